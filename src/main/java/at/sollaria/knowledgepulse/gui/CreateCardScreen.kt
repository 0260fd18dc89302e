/*
 * Drives the screen for composing a new card: a title, a question, optional question and answer
 * contexts, answers shaped by the card type, a share flag and up to four images, one per location.
 * Saving validates the input, uploads each new image as a Base64 JPEG and counts the completions,
 * then sends a CreateCardRequest. After the card is created it stores the images through the
 * multimedia DAO, finishes and opens the new card. Picking an image passes the chosen location
 * index, 0 to 3, as the request code through the source dialog, the permission request and the
 * camera or gallery activity back to onActivityResult. Text watchers, the answer container
 * listener and the image-collection observer keep the Add and Multimedia buttons in step with what
 * their dialogs would offer.
 */
package at.sollaria.knowledgepulse.gui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.format.Time
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.CreateCardRequest
import at.sollaria.knowledgepulse.common.CardType
import at.sollaria.knowledgepulse.common.KPImage
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.gui.helpers.CreateCardAnswerContainer
import at.sollaria.knowledgepulse.gui.helpers.CreateCardConTextView
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.helpers.EditableTextview
import at.sollaria.knowledgepulse.gui.helpers.KPMultiImageView
import at.sollaria.knowledgepulse.gui.helpers.KPSingleChoiceListAdapter
import at.sollaria.knowledgepulse.gui.helpers.ToastManager
import at.sollaria.knowledgepulse.gui.iconbuttonbar.AddButton
import at.sollaria.knowledgepulse.gui.iconbuttonbar.MultimediaButton
import at.sollaria.knowledgepulse.helpers.Base64
import at.sollaria.knowledgepulse.helpers.CameraImageContentProvider
import at.sollaria.knowledgepulse.helpers.ImageOrientationUtil
import at.sollaria.knowledgepulse.rsa_legacy.ArabicUtilities
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.parents.FoxToolbarActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Observable
import java.util.Observer

import org.koin.android.ext.android.inject

import timber.log.Timber

/**
 * Implements java.util.Observer so the multi-image view registered in initViews can call update
 * when its image collection changes.
 */
class CreateCardScreen : FoxToolbarActivity(), Observer {

    private val coursesRepository by inject<CoursesRepository>()
    /**
     * Supplies the Rx streams for image upload and card creation; both are observed on the main
     * thread and held in disposables.
     */
    private val courseUseCase by inject<CourseUseCase>()

    /**
     * The getter reads straight from the answer container, so the type set from the intent in
     * initViews is the one used by the button-state and dialog checks.
     */
    private var cardType: CardType
        get() = answerContainerView.cardType
        private set(cardType) {
            if (cardType != CardType.INFO) {
                answerContainerView.cardType = cardType
                answerContextView.text = answerContextView.text.toString()
            } else {
                val discardedItems = StringBuilder()
                if (answerImage != null) {
                    discardedItems.append("\t")
                        .append(getString(R.string.CCard_Answer))
                        .append("\n")
                }
                if (answerContextImage != null) {
                    discardedItems.append("\t")
                        .append(getString(R.string.explanation))
                        .append("\n")
                }

                if (discardedItems.toString().isNotEmpty()) {
                    KPAlertDialog.Builder(this)
                        .setPositiveButton(getString(R.string.btn_ok)) { dialog, which ->
                            answerContainerView.cardType = CardType.INFO
                            multiImageView.removeImage(MultimediaLinkedBy.MultimediaLocation.ANSWER)
                            multiImageView.removeImage(MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT)
                            answerContextView.visibility = android.view.View.GONE
                            updateAddDialogButtonState()
                        }
                        .setNegativeButton(getString(R.string.btn_cancel)) { dialog, which -> }
                        .setTitle(getString(R.string.CCard_DiscardPicturesDialog_Title))
                        .setMessage(getString(R.string.CCard_DiscardPicturesDialog_Text, discardedItems.toString()))
                        .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
                } else {
                    answerContainerView.cardType = CardType.INFO
                    answerContextView.visibility = android.view.View.GONE
                }
            }
            updateAddDialogButtonState()
            updateMultimediaButtonState()
        }
    /**
     * The enum name, not the enum itself, is what goes into the CreateCardRequest.
     */
    private val cardTypeName: String
        get() = answerContainerView.cardType.name
    private val questionContext: String
        get() = questionContextView.text.toString()
    /**
     * Yields an empty string while the answer context view is hidden, so a hidden explanation
     * counts as unset in showAddDialog and updateAddDialogButtonState and is sent empty on save.
     */
    private val answerContext: String
        get() = if (answerContextView.visibility == android.view.View.VISIBLE)
            answerContextView.text.toString()
        else
            ""
    private val cardTitle: String
        get() = cardTitleTextView.text.toString()
    private val question: String
        get() = questionTextView.text.toString()
    private val answers: List<String>
        get() = answerContainerView.answers
    private val answerCorrectness: List<Boolean>?
        get() = answerContainerView.answerCorrectness
    /**
     * Each image getter returns null when no image sits at that location; these values go
     * unchanged into the CreateCardRequest.
     */
    private val questionImage: KPImage?
        get() = multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION)
    private val questionContextImage: KPImage?
        get() = multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION_CONTEXT)
    private val answerImage: KPImage?
        get() = multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.ANSWER)
    private val answerContextImage: KPImage?
        get() = multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT)
    val activity: Activity
        get() = this

    /**
     * Counts uploads that came back with a multimedia id; handleUploadedImage saves the card once
     * it equals numImagesToUpload.
     */
    private var uploadedImagesCount: Int = 0
    /**
     * Number of images collected by uploadImages for the current save attempt.
     */
    private var numImagesToUpload: Int = 0
    /**
     * Set by any failed or id-less upload; while true, handleUploadedImage does not save the card.
     * saveClick clears it.
     */
    var uploadError: Boolean = false

    /**
     * Set by triggerCamera and read by onActivityResult to tell a camera result from a gallery
     * pick; it is cleared after every activity result.
     */
    private var currentCameraImageUri: Uri? = null
    /**
     * Created in onCreate and dereferenced with !! everywhere else, so no save, upload or destroy
     * may run before onCreate.
     */
    private var disposables: CompositeDisposable? = null


    /**
     * All six views are assigned in initViews; the derived properties above read them, so they are
     * only valid after onCreate.
     */
    private lateinit var cardTitleTextView: EditableTextview
    private lateinit var questionTextView: EditableTextview
    private lateinit var answerContextView: CreateCardConTextView
    private lateinit var questionContextView: CreateCardConTextView
    private lateinit var answerContainerView: CreateCardAnswerContainer
    private lateinit var multiImageView: KPMultiImageView

    /**
     * Disposables must exist before initViews, because view listeners may trigger code that later
     * uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposables = CompositeDisposable()

        initViews()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        val cardType = getIntent().getSerializableExtra(CreateCardScreen.EXTRA_CARDTYPE) as CardType

        setTitle(R.string.SB_CreateNewCard)
    }

    /**
     * Wires the fields to their views, sets placeholder text, dialog titles and length limits, and
     * registers the listeners that keep the Add and Multimedia buttons current.
     */
    private fun initViews() {
        val res = getResources()
        val addButton = findViewById<AddButton>(R.id.btn_add)
        val multimediaButton = findViewById<MultimediaButton>(R.id.btn_multimedia)
        addButton.setLegacyMode(false)
        multimediaButton.setLegacyMode(false)

        /*  Set up the input views; the card type comes from the intent  */
        cardTitleTextView = findViewById(R.id.createcard_cardtitletextview)
        cardTitleTextView.editDialogTitle = res.getString(R.string.CCard_EditCardTitle)
        cardTitleTextView.text = res.getString(R.string.CCard_AddYourCardTitleHere)
        // Each editable view gets its own limit from the companion constants: 100 for the title,
        // 250 for the question, and 3500 for each context.
        cardTitleTextView.limit = TITLE_LENGTH_LIMIT

        questionTextView = findViewById(R.id.createcard_questiontextview)
        questionTextView.editDialogTitle = res.getString(R.string.CCard_EditQuestion)
        questionTextView.text = res.getString(R.string.CCard_AddYourQuestionHere)
        questionTextView.limit = QUESTION_LENGTH_LIMIT

        multiImageView = findViewById(R.id.createcard_multiimageview)
        // Registers this activity as observer, so adding or removing an image reaches update and
        // refreshes the Multimedia button.
        multiImageView.addImageCollectionObserver(this)

        answerContainerView = findViewById(R.id.answercontainer)
        // Precondition: the starting intent must carry a CardType under EXTRA_CARDTYPE; casting a
        // missing extra to the non-null CardType throws.
        answerContainerView.cardType = (getIntent().getSerializableExtra(CreateCardScreen.EXTRA_CARDTYPE) as CardType)

        // The container calls back whenever its answers change, so the Add button is disabled once
        // a multiple-choice card reaches five answers.
        answerContainerView.setUpdateListener(View.OnClickListener { updateAddDialogButtonState() })

        questionContextView = findViewById(R.id.createcard_questioncontextview)
        questionContextView.setDescription(res.getString(R.string.hint))
        questionContextView.editDialogTitle = res.getString(R.string.CCard_EditQuestionContext)
        questionContextView.deleteDialogTitle = res.getString(R.string.CCard_deleteQuestionContext)
        questionContextView.limit = QUESTIONCONTEXT_LENGTH_LIMIT
        // Only afterTextChanged matters; setting or clearing a context decides whether the Add
        // dialog still has an entry to offer.
        questionContextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                updateAddDialogButtonState()
            }
        })
        answerContextView = findViewById(R.id.createcard_answercontextview)
        answerContextView.setDescription(res.getString(R.string.explanation))
        answerContextView.editDialogTitle = res.getString(R.string.CCard_EditAnswerContext)
        answerContextView.deleteDialogTitle = res.getString(R.string.CCard_deleteAnswerContext)
        answerContextView.limit = ANSWERCONTEXT_LENGTH_LIMIT
        answerContextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                updateAddDialogButtonState()
            }
        })

        // This checkbox is the same one isShared reads when the card is saved.
        val checkBox = findViewById<TextView>(R.id.checkbox)
        ArabicUtilities.getArabicEnabledTextView(this, checkBox)
    }


    /* Multimedia Button clicked  */
    fun multimediaClick(view: View) {
        // Opens the location dialog whose choice starts the image source flow.
        showMultimediaDialog()
    }

    /* Add Button clicked  */
    fun addClick(view: View) {
        // Opens the dialog listing the items that can still be added.
        showAddDialog()
    }

    /**
     * Back button pressed: asks for confirmation if the user changed any input.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var consumed = false
        // Only the back key gets special handling; any other key goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userInputChanged()) {
                val builder = KPAlertDialog.Builder(this)

                builder.setIcon(android.R.drawable.ic_dialog_info)
                builder.setTitle(R.string.CCard_CancelDialog_Title)
                builder.setMessage(R.string.CCard_CancelDialog_Message)
                builder.setCancelable(false)
                builder.setPositiveButton(R.string.btn_yes) { dialog, which -> finish() }
                builder.setNegativeButton(R.string.btn_no, null)
                builder.show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)

                // The key is reported as consumed so the activity stays open until the user
                // confirms with Yes, which calls finish.
                consumed = true
            } else {
                consumed = super.onKeyDown(keyCode, event)
            }
        } else {
            consumed = super.onKeyDown(keyCode, event)
        }

        return consumed
    }

    /**
     * Checks if the user has changed user input elements on a CreatedCard.
     * @return true if user has changed any input value inside the activity. false otherwise
     */
    private fun userInputChanged(): Boolean {
        var changed = false


        val isVirgin = cardTitleTextView.isVirgin() && questionTextView.isVirgin()
        val noImages = multiImageView.getImageCount() <= 0
        val noAnswers = answerContainerView.getAnswerCount() <= 0
        val noContexts = questionContextView.isVirgin() && answerContextView.isVirgin()

        // The input counts as unchanged only if all four checks hold; for example one attached
        // image alone makes noImages false and so changed true.
        changed = !(isVirgin && noImages && noAnswers && noContexts)

        return changed
    }

    fun saveClick(view: View) {
        // Pending uploads are dropped and the upload counters are reset on every save attempt, so
        // counts from an earlier attempt cannot trigger a save.
        disposables!!.clear()
        uploadError = false
        numImagesToUpload = 0
        uploadedImagesCount = 0

        /*  validate the card  */
        val valMsgBuilder = StringBuilder()
        // Uses the infix and, which evaluates both sides, so the container's validation messages
        // are collected even when the title or question already failed.
        val validatedCard = validate(valMsgBuilder) and answerContainerView.validate(valMsgBuilder)
        if (!validatedCard) {
            val alertDialogBuilder = KPAlertDialog.Builder(this)

            // Each message ends with a newline; trimming removes the trailing one before the
            // dialog shows them.
            alertDialogBuilder.setMessage(valMsgBuilder.toString().trim { it <= ' ' }).setTitle(
                resources
                    .getString(R.string.error_dialog_title)
            )
            alertDialogBuilder.setNeutralButton(R.string.btn_ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)

            return
        }

        // Saving continues asynchronously: uploadImages either calls saveCard directly or leaves
        // it to handleUploadedImage.
        uploadImages()
    }

    /**
     * Validates the card
     *
     * @return true if the card is valid, false otherwise
     */
    private fun validate(valMsgBuilder: StringBuilder): Boolean {
        var err = false
        val res = getResources()

        // An untouched placeholder and an emptied text both give the same message; the else-if
        // keeps it from being added twice for one field.
        if (cardTitleTextView.isVirgin()) {
            valMsgBuilder.append(res.getString(R.string.CCard_ValidationMsg_UnsetCardTitle) + "\n")
            err = true
        } else if (cardTitleTextView.text == "") {
            valMsgBuilder.append(res.getString(R.string.CCard_ValidationMsg_UnsetCardTitle) + "\n")
            err = true
        }

        if (questionTextView.isVirgin()) {
            valMsgBuilder.append(res.getString(R.string.CCard_ValidationMsg_UnsetQuestion) + "\n")
            err = true
        } else if (questionTextView.text == "") {
            valMsgBuilder.append(res.getString(R.string.CCard_ValidationMsg_UnsetQuestion) + "\n")
            err = true
        }

        return !err
    }

    /**
     * Shares the confirmation dialog with the back key: unchanged input finishes at once,
     * otherwise only Yes finishes.
     */
    fun cancelClick(view: View) {
        if (userInputChanged()) {
            val builder = KPAlertDialog.Builder(this)

            builder.setIcon(android.R.drawable.ic_dialog_info)
            builder.setTitle(R.string.CCard_CancelDialog_Title)
            builder.setMessage(R.string.CCard_CancelDialog_Message)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.btn_yes) { dialog, id -> finish() }
            builder.setNegativeButton(R.string.btn_no, null)
            builder.show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
        } else {
            finish()
        }
    }

    /**
     * Offers up to three actions: add an answer (multiple-choice types below five answers), add a
     * question context (when empty), add an answer context (when empty and not an INFO card);
     * unavailable slots stay null and are packed out below.
     */
    private fun showAddDialog() {
        val choiceItems = arrayOfNulls<CharSequence>(3)

        if (answerContainerView.cardType == CardType.MCMS || answerContainerView.cardType == CardType.MCSS) {
            if (answerContainerView.getAnswerCount() < 5) {
                /*  MCMS and MCSS items allow adding a maximum of 5 answers */
                choiceItems[0] = resources
                    .getString(R.string.CCard_AddDialog_AddAnswer)
            }
        }

        if (questionContext == "") {
            choiceItems[1] = resources
                .getString(R.string.CCard_AddDialog_AddQuestionContext)
        }

        if (answerContext == "" && cardType !== CardType.INFO) {
            choiceItems[2] = resources
                .getString(R.string.CCard_AddDialog_AddAnswerContext)
        }

        // Maps each fixed slot to its position in the packed list or -1; for example with slot 0
        // null and slots 1 and 2 set, codes is [-1, 0, 1], k is 2 and choices holds the two
        // context entries.
        val codes = IntArray(choiceItems.size)
        var k = 0
        codes[0] = if (choiceItems[0] != null) k++ else -1
        codes[1] = if (choiceItems[1] != null) k++ else -1
        codes[2] = if (choiceItems[2] != null) k++ else -1

        val choices = arrayOfNulls<CharSequence>(k)
        for (i in codes.indices) {
            if (codes[i] != -1) {
                choices[codes[i]] = choiceItems[i]
            }
        }
        KPAlertDialog.Builder(this)
            .setSingleChoiceItems(
                KPSingleChoiceListAdapter(this, choices),
                -1
            ) { dialog, which ->
                var index: Int
                // Finds the fixed slot whose packed position equals the clicked row; in the
                // example above which = 1 gives index 2. A row with no match leaves index at 3,
                // and none of the branches runs.
                index = 0
                while (index < codes.size) {
                    if (codes[index] == which) {
                        break
                    }
                    index++
                }
                // Adding a context reuses the view's own click handling, which opens its edit
                // dialog.
                if (index == 0) {
                    answerContainerView.doAddAnswer()
                } else if (index == 1) {
                    questionContextView.performClick()
                } else if (index == 2) {
                    answerContextView.performClick()
                }
                dialog.dismiss()
            }.setTitle(resources.getString(R.string.CCard_AddDialog_AddItem))
            .setNegativeButton(
                resources
                    .getString(R.string.btn_cancel)
            ) { dialog, which -> }
            .setIcon(
                NeoSkinningHelper.getInstance()
                    .getNeoIconDrawable(this, NeoIconKey.IC_BB_ADD, NeoIconColorType.ON_PRIMARY)
            )
            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    /**
     * Lists one entry per image location still free; the answer and explanation entries are left
     * out for INFO cards. Slot order 0 to 3 matches the request codes handled in onActivityResult.
     */
    private fun showMultimediaDialog() {
        val choices = arrayOfNulls<CharSequence>(4)

        if (multiImageView
                .getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION) == null
        ) {
            choices[0] = resources
                .getString(R.string.CCard_AddMultimedia_Question)
        }

        if (multiImageView
                .getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION_CONTEXT) == null
        ) {
            choices[1] = resources
                .getString(R.string.CCard_AddMultimedia_Hint)
        }

        if (multiImageView
                .getImageForLocation(MultimediaLinkedBy.MultimediaLocation.ANSWER) == null && cardType !== CardType.INFO
        ) {
            choices[2] = resources
                .getString(R.string.CCard_AddMultimedia_Answer)
        }

        if (multiImageView
                .getImageForLocation(MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT) == null && cardType !== CardType.INFO
        ) {
            choices[3] = resources
                .getString(R.string.CCard_AddMultimedia_Explanation)
        }

        // Packs the free slots the same way as showAddDialog; for example with only the question
        // image set, codes is [-1, 0, 1, 2] and three rows appear.
        val codes = IntArray(choices.size)
        var k = 0
        codes[0] = if (choices[0] != null) k++ else -1
        codes[1] = if (choices[1] != null) k++ else -1
        codes[2] = if (choices[2] != null) k++ else -1
        codes[3] = if (choices[3] != null) k++ else -1

        val items = arrayOfNulls<CharSequence>(k)
        for (i in codes.indices) {
            if (codes[i] != -1) {
                items[codes[i]] = choices[i]
            }
        }

        KPAlertDialog.Builder(this)
            .setSingleChoiceItems(
                KPSingleChoiceListAdapter(this, items),
                -1
            ) { dialog, which ->
                dialog.dismiss()

                // The recovered slot index becomes the request code, which onActivityResult later
                // turns back into a MultimediaLocation.
                var index: Int
                index = 0
                while (index < codes.size) {
                    if (codes[index] == which) {
                        break
                    }
                    index++
                }
                // With no matching row, index is 4 and is still passed on; onActivityResult only
                // handles codes up to 3.
                showImageSourceDialog(index)
            }.setTitle(resources.getString(R.string.CCard_AddMultimedaDialog_Title))
            .setNegativeButton(
                resources
                    .getString(R.string.btn_cancel)
            ) { dialog, which -> }
            .setIcon(
                NeoSkinningHelper.getInstance().getNeoIconDrawable(
                    this,
                    NeoIconKey.CREATECARD_MULTICAMERA,
                    NeoIconColorType.SECONDARY
                )
            )
            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    /**
     * requestCode carries the image location through every following step: the camera permission
     * request, the camera or gallery activity, and onActivityResult.
     */
    fun showImageSourceDialog(requestCode: Int) {
        val options = arrayOf(
            getString(R.string.CCard_ImageSourceSelection_Camera),
            getString(R.string.CCard_ImageSourceSelection_Gallery)
        )
        val builder = KPAlertDialog.Builder(this)
        builder.setTitle(R.string.CCard_ImageSourceSelection_Title)
        builder.setSingleChoiceItems(
            KPSingleChoiceListAdapter(this, options),
            -1,
            DialogInterface.OnClickListener { sourceSelectionDialog, which ->
                sourceSelectionDialog.dismiss()

                // The pick intent is only started for the gallery branch; the camera branch builds
                // its own intent in triggerCamera.
                val intent = Intent(Intent.ACTION_PICK)
                // The branch is chosen by comparing the row's text with the same string resources
                // used to build the options.
                if (options[which] == getString(R.string.CCard_ImageSourceSelection_Camera)) {

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        triggerCamera(requestCode)
                    } else {
                        // Requesting with the location as request code lets
                        // onRequestPermissionsResult start the camera for the same location once
                        // access is granted.
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), requestCode)
                    }
                } else if (options[which] == getString(R.string.CCard_ImageSourceSelection_Gallery)) {
                    // Limits the picker to image MIME types; the selected content uri comes back
                    // in data.data.
                    intent.type = "image/*"
                    startActivityForResult(intent, requestCode)
                }
            })
        builder.show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    /**
     * Starts the camera with a fresh target uri and stores it in currentCameraImageUri so
     * onActivityResult can find the captured image.
     */
    private fun triggerCamera(requestCode: Int) {

        /*  temporary file name based on the current time */
        val time = Time()
        time.setToNow()
        // The name is the current time in milliseconds plus .jpg, so each capture gets its own
        // file.
        val tmpFilename = time.toMillis(false).toString() + ".jpg"

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The content uri is handed to the camera as EXTRA_OUTPUT, so the camera writes the full
        // image there.
        currentCameraImageUri = CameraImageContentProvider.getContentUri(tmpFilename)

        // When os.name is qnx, a plain path under filesDir is used and EXTRA_OUTPUT is not set;
        // onActivityResult then writes the returned bitmap to that path.
        if (System.getProperty("os.name") == "qnx") {
            currentCameraImageUri = Uri.parse(filesDir.absolutePath + "/" + tmpFilename)
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, currentCameraImageUri)
        }

        startActivityForResult(intent, requestCode)
    }

    /**
     * Mirrors showAddDialog: the button is enabled exactly when that dialog would list at least
     * one entry.
     */
    private fun updateAddDialogButtonState() {
        val addButton = findViewById<View>(R.id.btn_add)
        var disabled = false

        // A multiple-choice card with fewer than five answers can always add an answer, so the
        // context checks are skipped.
        if (answerContainerView.cardType == CardType.MCMS || answerContainerView.cardType == CardType.MCSS) {
            if (answerContainerView.getAnswerCount() < 5) {
                addButton.isEnabled = true
                return
            }
        }

        // Disabled only when the question context is set and the answer context is either set or
        // not allowed (INFO card); for example an INFO card with a hint is disabled even with no
        // explanation.
        if (questionContext != "" && (answerContext != "" || cardType === CardType.INFO)) {
            disabled = true
        }

        addButton.isEnabled = !disabled
    }

    /**
     * Mirrors showMultimediaDialog: the button starts disabled and is enabled as soon as any
     * location the current card type allows is still without an image.
     */
    private fun updateMultimediaButtonState() {
        val multimediaButton = findViewById<View>(R.id.btn_multimedia)
        var disabled = true

        if (multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION) == null) {
            disabled = false
        }
        if (multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.QUESTION_CONTEXT) == null) {
            disabled = false
        }
        if (multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.ANSWER) == null
            && cardType !== CardType.INFO
        ) {
            disabled = false
        }
        if (multiImageView.getImageForLocation(MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT) == null
            && cardType !== CardType.INFO
        ) {
            disabled = false
        }

        multimediaButton.isEnabled = !disabled
    }

    /**
     * Receives data from the multimedia dialog and adds
     * an imageview with that image to the view
     **/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request codes 0 to 3, the image locations, with a successful result are handled
        // here; anything else, including a cancelled camera, goes to the parent.
        if (requestCode <= 3 && resultCode == Activity.RESULT_OK) {

            var location = MultimediaLinkedBy.MultimediaLocation.QUESTION
            // Codes follow the slot order of showMultimediaDialog: 0 question, 1 question context,
            // 2 answer, 3 answer context.
            when (requestCode) {
                0 -> location = MultimediaLinkedBy.MultimediaLocation.QUESTION
                1 -> location = MultimediaLinkedBy.MultimediaLocation.QUESTION_CONTEXT
                2 -> location = MultimediaLinkedBy.MultimediaLocation.ANSWER
                3 -> location = MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT
            }

            val errMsgBuilder = StringBuilder()
            var imageUri: Uri? = null

            // A pending camera uri wins over the returned data; a gallery pick has no camera uri
            // and uses data.data, and a missing uri on both sides shows the camera-not-supported
            // error.
            if (currentCameraImageUri != null) {
                imageUri = currentCameraImageUri
            } else {
                if (data != null && data.data != null) {
                    imageUri = data.data
                } else {
                    val alertDialogBuilder = KPAlertDialog.Builder(this)
                    alertDialogBuilder.setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.CCard_CameraNotSupported_Message)
                    alertDialogBuilder.setNeutralButton(R.string.btn_ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
                }
            }

            if (imageUri != null) {
                // Only on qnx for a camera result: the image arrives as the bitmap in the data
                // extra and is saved as a quality-100 JPEG at the target path before validation
                // reads it.
                if (System.getProperty("os.name") == "qnx" && currentCameraImageUri != null) {
                    /*  On QNX the camera image comes back as bitmap extra, which is
                     * written to the temporary file */
                    val extras = data!!.extras
                    val imageBitmap = extras?.get("data") as Bitmap
                    try {
                        val fos = FileOutputStream(File(getPath(imageUri)))
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }

                // A valid image is added to the view, which notifies update and so refreshes the
                // Multimedia button; otherwise the collected messages are shown.
                if (validateImage(imageUri, errMsgBuilder)) {
                    addImageToView(imageUri, location)
                } else {
                    val builder = KPAlertDialog.Builder(this)
                    builder.setTitle(R.string.error_dialog_title).setMessage(errMsgBuilder.toString())
                        .setNeutralButton(
                            R.string.btn_ok
                        ) { dialog, which -> }
                        .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
        // Cleared on every result, including cancellations and other request codes, so a later
        // gallery pick is not mistaken for a camera capture.
        currentCameraImageUri = null
    }

    /**
     * Resolves the file path of an image uri. On QNX a uri that is not a
     * content uri is returned as it is.
     *
     * @param uri uri stemming from ActivityResult
     */
    fun getPath(uri: Uri): String {

        if (System.getProperty("os.name") == "qnx" && !uri.toString().contains(
                "content://"
            )
        ) {
            return uri.toString()
        } else {
            // Other uris are resolved through MediaStore by querying the DATA column and reading
            // it from the first row.
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = managedQuery(uri, projection, null, null, null)
            val column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(column_index)
        }
    }

    /***
     * Validate a file contained in uri
     * @param uri Uri to be validated
     * @param msgBuilder Stringbuilder containing error messages
     * @return true if the aspect ratio of the image is acceptable
     */
    private fun validateImage(uri: Uri, msgBuilder: StringBuilder): Boolean {
        var opts = BitmapFactory.Options()
        // Only the bounds are decoded, so outWidth and outHeight get filled without allocating
        // pixels.
        opts.inJustDecodeBounds = true

        val outPadding = Rect()

        try {
            contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, outPadding, opts)
            }
            // The sample size comes from the longer side; for example a 3000x2000 image gives
            // getSampleSize(3000) = 4.
            opts.inSampleSize = getSampleSize(
                if (opts.outHeight > opts.outWidth)
                    opts.outHeight
                else
                    opts.outWidth
            )
            contentResolver.openInputStream(uri)?.use {
                BitmapFactory.decodeStream(it, outPadding, opts)
            }
        } catch (fnf: FileNotFoundException) {
        }

        // Width over height: 4000x1000 gives 4.0, which passes; 5000x1000 gives 5.0 and is
        // rejected as 5.0:1 (5000x1000).
        val aspectRatio = opts.outWidth.toDouble() / opts.outHeight.toDouble()


        // The accepted range is 0 to 4, so only wide images are limited; a tall 1000x5000 image
        // gives 0.2 and passes.
        if (!(aspectRatio >= 0 && aspectRatio <= 4)) {
            val aspectRatioStr = StringBuilder()
            // Ratios above 1 print as w:1 and the rest as 1:h, using the reciprocal.
            if (aspectRatio > 1) {
                aspectRatioStr.append(aspectRatio)
                    .append(":1")
            } else {
                aspectRatioStr.append("1:").append(1.0 / aspectRatio)
            }
            aspectRatioStr.append(" (").append(opts.outWidth)
                .append("x").append(opts.outHeight).append(")")

            msgBuilder
                .append(
                    (resources
                        .getString(R.string.CCard_error_ImageValidation) + "\n" + (resources
                        .getString(
                            R.string.CCard_error_ImageRatio,
                            aspectRatioStr
                                .toString()
                        )))
                )

            return false
        }

        return true
    }

    /**
     * Creates the pseudopath for the image in KP and adds it to the multi image view
     * @param uri uri to be added
     * @param location location of image inside card
     */
    private fun addImageToView(uri: Uri, location: MultimediaLinkedBy.MultimediaLocation) {
        val absPath = getPath(uri)
        // Splits on either slash or backslash and takes the last piece; for example a path ending
        // in /DCIM/123.jpg yields 123.jpg, which is passed as both file-name arguments of KPImage.
        val fragments = Regex("""[\\/]""").split(absPath)
        val filename = fragments[fragments.size - 1]

        multiImageView.putImage(KPImage(uri, filename, filename, location, null))
    }

    /**
     * Only the first result is checked, which fits the single CAMERA permission requested; on
     * grant the camera starts for the location carried in requestCode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            triggerCamera(requestCode)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Builds the request from the current view state, so the views must not change between the
     * last upload and this call; on success handleSaveCard gets the new card id.
     */
    private fun saveCard() {
        disposables!!.add(
            courseUseCase
                .createCard(
                    CreateCardRequest(
                        cardTitle,
                        cardTypeName,
                        question,
                        questionContext,
                        answers,
                        answerCorrectness,
                        answerContext,
                        questionImage,
                        questionContextImage,
                        answerImage,
                        answerContextImage,
                        isShared
                    )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { cardId -> handleSaveCard(cardId) },
                    { e ->
                        Timber.e(e, "Error saving card")
                        // An error without a message shows an empty string instead of null.
                        DialogHelper.showErrorDialog(this, e.localizedMessage ?: "")
                    }
                )
        )

    }

    /**
     * Uploads each new image, then lets handleUploadedImage start saveCard once every upload has
     * reported back.
     */
    private fun uploadImages() {

        val imagesToUpload = ArrayList<KPImage>()

        /*  collect the images without a multimedia_id, up to the first one that has one */
        for (kpImage in multiImageView.getImages()) {

            if (kpImage.getMultimediaId() == null) {
                imagesToUpload.add(kpImage)
            } else {
                break
            }
        }
        // The loop stops at the first image that already has a multimedia id, so images after it
        // are not uploaded in this attempt.
        numImagesToUpload = imagesToUpload.size

        if (numImagesToUpload > 0) {

            for (currentKPImage in imagesToUpload) {
                /*  pass image by image now.  */
                try {
                    // Each image is compressed and Base64-encoded here on the calling thread
                    // before its upload stream is subscribed.
                    disposables!!
                        .add(
                            courseUseCase
                                .uploadMultimediaResponse(
                                    currentKPImage,
                                    Base64.encodeBytes(
                                        getCompressedImageStream(
                                            currentKPImage
                                        ).toByteArray()
                                    )
                                )
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { item -> handleUploadedImage(item) },
                                    { e ->
                                        Timber.e(e, "Error Uuploading image " + currentKPImage.getFilename())
                                        uploadError = true
                                        DialogHelper.showErrorDialog(this, e.localizedMessage ?: "")
                                    }
                                )
                        )

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    uploadError = true
                    DialogHelper.showErrorDialog(this, e.localizedMessage ?: "")
                }

            }
        } else {
            /*  This means there're no new images to be uploaded. Bypass uploading
                   * and go straight to cardsave */
            saveCard()
        }
    }

    /**
     * Produces the bytes sent to the server and stored locally: a downsampled, EXIF-rotated JPEG
     * at quality 50.
     */
    private fun getCompressedImageStream(img: KPImage): ByteArrayOutputStream {
        val uri = img.getSrcUri()

        val filename = getPath(uri)
        // The EXIF orientation is read from the file path resolved by getPath.
        val orientation = ImageOrientationUtil.getExifOrientation(filename)

        var opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true

        val outPadding = Rect()

        var bmp: Bitmap? = null
        val baos = ByteArrayOutputStream()

        contentResolver.openInputStream(img.getSrcUri())?.use {
            BitmapFactory.decodeStream(it, outPadding, opts)
        }
        // Same sampling rule as validateImage, based on the longer side.
        opts.inSampleSize = getSampleSize(
            if (opts.outHeight > opts.outWidth)
                opts.outHeight
            else
                opts.outWidth
        )
        // Switches from the bounds-only pass to a real decode at the chosen sample size.
        opts.inJustDecodeBounds = false

        bmp = contentResolver.openInputStream(img.getSrcUri())?.use {
            BitmapFactory.decodeStream(it, outPadding, opts)
        }

        // Orientation 1 (normal) and 0 (undefined) are left alone; larger values are rotated or
        // flipped by the matrix from ImageOrientationUtil.
        if (orientation > ExifInterface.ORIENTATION_NORMAL) {
            val orientationMatrix = ImageOrientationUtil.getTransformationMatrixFromExifOrientation(orientation)

            val correctedBmp = Bitmap.createBitmap(
                bmp!!, 0, 0, bmp!!.width, bmp!!.height,
                orientationMatrix, true
            )
            // The original bitmap is recycled once the corrected copy exists, so only one full
            // bitmap is kept.
            if (bmp != null) {
                bmp!!.recycle()
            }
            bmp = correctedBmp
        }

        // A null bitmap compresses nothing and the returned stream stays empty.
        bmp?.compress(Bitmap.CompressFormat.JPEG, 50, baos)

        return baos
    }

    /**
     * Doubles the sample size and halves the side until the side is at most MAX_IMG_UPLOAD_SIZE;
     * for example 3000 gives 2 (1500), then 4 (750), so 4. Sizes at or below 1000, and zero, give
     * 1.
     */
    private fun getSampleSize(size: Int): Int {
        var sampleSize = 1
        var s = size
        while (s > MAX_IMG_UPLOAD_SIZE) {
            sampleSize += sampleSize
            s /= 2
        }

        return sampleSize
    }

    /**
     * Reads the share checkbox at save time; it is passed as the last field of CreateCardRequest.
     */
    val isShared: Boolean
        get() {
            val shareCheckBox = findViewById<CheckBox>(R.id.checkbox)
            return shareCheckBox.isChecked
        }

    /**
     * Called once per finished upload on the main thread; a result without a multimedia id counts
     * as an error rather than a completed upload.
     */
    private fun handleUploadedImage(result: KPImage) {

        if (result.getMultimediaId() != null) {
            /*  maintain upload counter to ensure all uploads will be finished before
               * creating the card  */
            uploadedImagesCount++
        } else {
            uploadError = true
        }

        // With two images, the second successful callback brings the count to 2 and triggers the
        // save; if either failed, the count or the error flag stops it.
        if (uploadedImagesCount == numImagesToUpload) {
            /*  Save card only if no error occurred.  */
            if (!uploadError) {
                saveCard()
            }

        }
    }

    /**
     * Runs after the card exists: stores each image locally under the multimedia id from its
     * upload, then shows the card.
     */
    private fun handleSaveCard(cardId: Long) {

        val multimediaDao = (application as KnowledgePulseApplication).getMultimediaDao()

        /*  finally save the images through the multimedia dao  */
        for (image in multiImageView.getImages()) {
            // Each image is stored with extension .jpg, its multimedia id, and bytes compressed
            // again from the source uri.
            val m = Multimedia()
            m.extension = ".jpg"
            m.id = image.getMultimediaId()

            try {
                multimediaDao.saveMultimediaObject(
                    getCompressedImageStream(image)
                        .toByteArray(), m, ""
                )
            } catch (fnfe: FileNotFoundException) {
                fnfe.printStackTrace()
            }

        }

        /* Redirect to cardview */
        val intentUri = Uri.parse(CreateCardScreen.CARD_URI_PREFIX + cardId)
        // The view intent's uri is CARD_URI_PREFIX followed by the new id, for example the prefix
        // plus 42.
        val intent = Intent(
            Intent.ACTION_VIEW,
            intentUri
        )
        ToastManager.showInfo(this, R.string.CCard_saveSuccess)
        // The screen finishes before the card view starts, so back from the card view does not
        // return here.
        finish()
        startActivity(intent)
    }

    /**
     * Only notifications that pass a collection refresh the Multimedia button; other payloads are
     * ignored.
     */
    override fun update(observable: Observable, data: Any) {
        if (data is Collection<*>) {
            updateMultimediaButtonState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here drops pending uploads and saves, so their callbacks never reach this
        // destroyed activity.
        disposables!!.clear()
    }

    /**
     * The parent inflates this layout, which must contain every view id looked up in this class.
     */
    override fun createRootLayout(): Int {
        return R.layout.activity_createcard
    }

    companion object {

        /**
         * handleSaveCard appends the new card id to this prefix to build the uri it opens.
         */
        protected const val CARD_URI_PREFIX = "at.sollaria.knowledgepulse://card:"

        const val EXTRA_CARDTYPE = "cardtype"
        /**
         * Upper bound for the longer image side used by getSampleSize; sides are reduced only by
         * powers of two.
         */
        private const val MAX_IMG_UPLOAD_SIZE = 1000
        /**
         * These limits are handed to the matching views in initViews.
         */
        private const val QUESTION_LENGTH_LIMIT = 250
        private const val QUESTIONCONTEXT_LENGTH_LIMIT = 3500
        private const val ANSWERCONTEXT_LENGTH_LIMIT = 3500
        private const val TITLE_LENGTH_LIMIT = 100
    }
}
