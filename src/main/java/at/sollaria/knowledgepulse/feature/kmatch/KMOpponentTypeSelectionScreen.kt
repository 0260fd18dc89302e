/*
 * Lets the user pick how to find an opponent for a knowledge match in one subscribed course: a
 * random player, a previous opponent, a fellow course subscriber, or an invitation link. onCreate
 * finds the views, wires the four choices and loads the course from the intent's course id.
 * onResume loads the previous-opponent and subscriber id lists and shows each choice only when its
 * list has entries. Random and chosen opponents open KMIntroScreen; the invitation path creates a
 * match, loads its invitation, swaps the choice panel for share controls and opens a share
 * chooser. Every Rx subscription goes into one CompositeDisposable that onDestroy disposes.
 */
package at.sollaria.knowledgepulse.feature.kmatch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Longs
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.common.knowledgematch.OpponentType
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaView
import at.sollaria.knowledgepulse.gui.dialogs.OpponentPickerDialogFragment
import at.sollaria.knowledgepulse.gui.helpers.FancyCourseListColorUtil
import at.sollaria.knowledgepulse.gui.helpers.FinishActivityExceptionHandler
import at.sollaria.knowledgepulse.gui.helpers.KMOpponentTypeSelectionView
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper
import at.sollaria.knowledgepulse.gui.helpers.OnOpponentSelectedListener
import at.sollaria.knowledgepulse.gui.widgets.HTMLTextView
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.koin.android.ext.android.inject

class KMOpponentTypeSelectionScreen : AbstractKMScreen() {

    companion object {
        /**
         * Fragment tags passed to show, so the two picker dialogs are told apart in
         * supportFragmentManager.
         */
        private const val PREVIOUS_OPPONENT_PICKER_DIALOG = "previous_opponent_picker_dialog"
        private const val SUBSCRIBER_OPPONENT_PICKER_DIALOG = "subscriber_opponent_picker_dialog"
    }

    private val multimediaFileDao: IMultimediaFileDao by inject()
    private val coursesRepository: CoursesRepository by inject()
    private val multimediaDao: MultimediaDao by inject()
    private val matchManager: KnowledgeMatchManager by inject()
    /**
     * Holds each subscription started here, including the nested invitation load, so that
     * disposing it in onDestroy stops their callbacks from running on a destroyed activity.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set in init; onResume and every action read course.id with !!, so they all rely on init
     * having run first.
     */
    private lateinit var course: Course
    private lateinit var multimediaView: NeoMultimediaView
    private lateinit var mIntroductionView: HTMLTextView
    private lateinit var mGradientView: View
    private lateinit var mTitleView: TextView
    private lateinit var mOpponentSelectionView: KMOpponentTypeSelectionView

    /**
     * Built on first use and then reused, with the id list copied into its arguments at creation,
     * so a later reload of previousOpponentIds in onResume does not change an already built
     * dialog.
     */
    private var mPreviousOpponentsDialog: OpponentPickerDialogFragment? = null
    private var mCourseSubscriberOpponentsDialog: OpponentPickerDialogFragment? = null

    /**
     * Stays null until the onResume load succeeds; showPreviousOpponents dereferences it with !!,
     * and its button stays GONE until that load makes it visible.
     */
    private var previousOpponentIds: List<Long>? = null
    private var courseSubscriberIds: List<Long>? = null

    /**
     * Set once startMatch returns in createMatchForInvitation; startSpecifiedMatch does nothing
     * while it is null.
     */
    private var match: Match? = null
    private var invitation: Invitation? = null

    override fun createRootLayout(): Int = R.layout.activity_km_opponenttypeselection

    /**
     * createViews must run before init, because init writes into the views it finds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.match_chooseOpponent)
        createViews()

        init()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private fun createViews() {
        multimediaView =
            findViewById(R.id.multimediaView)
        mIntroductionView = findViewById(R.id.km_opponentTypeSelection_description)
        mGradientView = findViewById(R.id.km_opponentselection_image_gradient)
        mTitleView = findViewById(R.id.km_opponentTypeSelection_title)

        mTitleView.setTextAppearance(this, R.style.KPTextViewHeadline_Big_Invert)

        mOpponentSelectionView = findViewById(R.id.km_opponentTypeSelection_selection)
        // Each of the four callbacks hands its action and redirectToOverview to
        // guardOnlineKMatchWithToast, which decides which one runs.
        mOpponentSelectionView.onRandomClicked = {
            guardOnlineKMatchWithToast(::startRandomMatch, ::redirectToOverview)
        }
        mOpponentSelectionView.onPreviousClicked = {
            guardOnlineKMatchWithToast(::showPreviousOpponents, ::redirectToOverview)
        }
        mOpponentSelectionView.onSubscribersClicked = {
            guardOnlineKMatchWithToast(::showCourseSubscriberOpponents, ::redirectToOverview)
        }
        mOpponentSelectionView.onInvitationClicked = {
            guardOnlineKMatchWithToast(::createMatchForInvitation, ::redirectToOverview)
        }

        // Both list-based choices start hidden and appear only after onResume reports a non-empty
        // list.
        mOpponentSelectionView.setPreviousOpponentVisibility(View.GONE)
        mOpponentSelectionView.setSubscriberOpponentVisibility(View.GONE)
    }

    private fun init() {
        // Falls back to -1 when the extra is absent, and that value is passed to the repository
        // unchanged.
        val courseId = intent.getLongExtra("EXTRA_COURSE_ID", -1)
        // blockingGet holds the main thread until the course arrives.
        course = coursesRepository.getSingleSubscribedCourse(courseId, false).blockingGet()

        // Checked before showMultimediaInWidget below runs, so the gradient gets the title-derived
        // colour when the multimedia view is not visible in the layout at this point.
        if (multimediaView.visibility != View.VISIBLE) {
            mGradientView.setBackgroundColor(FancyCourseListColorUtil.getColor(course.title))
        }

        // finish() only requests the close, so the title, introduction and multimedia lines below
        // still run for this course.
        if (!course.isMatchable) {
            Toast.makeText(applicationContext, R.string.course_not_matchable, Toast.LENGTH_LONG)
                .show()
            finish()
        }

        mTitleView.text = course.title
        mIntroductionView.setHtmlFormattedText(course.introduction)

        val introMultimedia = NeoCourseViewHelper.getIntroMultimedia(course)
        val helper =
            NeoMultimediaDisplayHelper(
                NeoMultimediaHelper(multimediaFileDao, multimediaDao)
            )
        helper.showMultimediaInWidget(this, multimediaView, introMultimedia)
    }

    override fun onResume() {
        super.onResume()
        val disposable: Disposable
        // Runs on every resume, so returning to this screen reloads both lists; a failed load goes
        // to FinishActivityExceptionHandler.
        disposable = matchManager.loadPreviousOpponents(course.id!!, true)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { opponentIds ->
                    previousOpponentIds = opponentIds
                    // For example, an empty list sets the choice to GONE, while a list of three
                    // ids sets it to VISIBLE.
                    mOpponentSelectionView.setPreviousOpponentVisibility(if (previousOpponentIds!!.isEmpty()) View.GONE else View.VISIBLE)
                }
            ) { throwable -> FinishActivityExceptionHandler(this).handleNetworkException(throwable) }
        disposables.add(disposable)

        disposables.add(
            matchManager.loadCourseSubscriberOpponents(course.id!!, true)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { subscriberIds ->
                        courseSubscriberIds = subscriberIds
                        mOpponentSelectionView.setSubscriberOpponentVisibility(if (courseSubscriberIds!!.isEmpty()) View.GONE else View.VISIBLE)
                    }
                ) { throwable -> FinishActivityExceptionHandler(this).handleNetworkException(throwable) }
        )
    }

    /**
     * The intro screen is started with NO_HISTORY and this screen finishes, so Back returns to
     * neither.
     */
    fun startRandomMatch() {
        val i = Intent()
        i.setClass(this, KMIntroScreen::class.java)
        i.putExtra("EXTRA_COURSE_ID", course.id)
        i.putExtra("opponent_type", OpponentType.RANDOM.name)
        i.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivity(i)
        finish()
    }

    /**
     * The opponent id and SELECTED type go along with the course id; unlike startRandomMatch this
     * screen is not finished.
     */
    private fun startMatchForOpponent(opponentId: Long) {
        val i = Intent()
        i.setClass(this, KMIntroScreen::class.java)
        i.putExtra("EXTRA_COURSE_ID", course.id)
        i.putExtra("opponent_type", OpponentType.SELECTED.name)
        i.putExtra("opponent_id", opponentId)
        i.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivity(i)
    }

    fun showPreviousOpponents() {
        // With no ids an alert is shown instead of the picker.
        if (previousOpponentIds!!.isEmpty()) {
            showCurrentlyNoSuchOpponentsAlert()
        } else {
            if (mPreviousOpponentsDialog == null) {
                mPreviousOpponentsDialog = OpponentPickerDialogFragment()
                val b = Bundle()
                // The List<Long> is turned into a long array under the "opponentIds" key, which
                // the picker reads from its arguments.
                b.putLongArray("opponentIds", Longs.toArray(previousOpponentIds))
                mPreviousOpponentsDialog!!.arguments = b
                // Choosing an entry in the picker starts a match against that opponent id.
                mPreviousOpponentsDialog!!.setOnOpponentSelectedListener(
                    OnOpponentSelectedListener { opponentId ->
                        startMatchForOpponent(
                            opponentId
                        )
                    })
            }
            mPreviousOpponentsDialog!!.show(supportFragmentManager, PREVIOUS_OPPONENT_PICKER_DIALOG)
        }
    }

    fun showCourseSubscriberOpponents() {
        if (courseSubscriberIds!!.isEmpty()) {
            showCurrentlyNoSuchOpponentsAlert()
        } else {
            if (mCourseSubscriberOpponentsDialog == null) {
                mCourseSubscriberOpponentsDialog = OpponentPickerDialogFragment()
                val b = Bundle()
                b.putLongArray("opponentIds", Longs.toArray(courseSubscriberIds))
                mCourseSubscriberOpponentsDialog!!.arguments = b
                mCourseSubscriberOpponentsDialog!!.setOnOpponentSelectedListener(
                    OnOpponentSelectedListener { opponentId ->
                        startMatchForOpponent(
                            opponentId
                        )
                    })
            }
            // Same build-once-then-show pattern as the previous-opponents dialog, under its own
            // tag.
            mCourseSubscriberOpponentsDialog!!.show(
                supportFragmentManager,
                SUBSCRIBER_OPPONENT_PICKER_DIALOG
            )
        }
    }

    private fun showCurrentlyNoSuchOpponentsAlert() {
        KPAlertDialog.Builder(this)
            .setTitle(R.string.error_dialog_title)
            .setMessage(R.string.match_currentlyNoSuchOpponent)
            .setNeutralButton(R.string.btn_ok) { dialog, which -> dialog.dismiss() }
            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
    }

    fun createMatchForInvitation() {
        // The match sent to startMatch carries only the course id and the INVITE type.
        val m = Match()
        m.courseId = course.id!!
        m.opponentType = OpponentType.INVITE
        // The invitation is loaded only after startMatch returns, using the new match's id. No
        // scheduler is set on these chains, so error handling and control activation go through
        // runOnUiThread.
        val disposable =
            matchManager.startMatch(m).subscribe({ match ->
                this.match = match
                disposables.add(
                    matchManager.loadInvitationByMatchId(this.match!!.matchId!!)
                        .subscribe({ invitation ->
                            this.invitation = invitation
                            openInvitationShareChooser()
                            runOnUiThread { activateSharingControls() }
                        }) { throwable ->
                            runOnUiThread { FinishActivityExceptionHandler(this).handleNetworkException(throwable) }
                        }
                )
            }) { throwable ->
                runOnUiThread { FinishActivityExceptionHandler(this).handleNetworkException(throwable) }
            }
        disposables.add(disposable)

        // The panel swap starts at once, without waiting for either request, and the share
        // controls stay inactive until activateSharingControls runs.
        changeControlsForSharingAnimated()
    }

    fun activateSharingControls() {
        // The reshare and to-match controls are enabled, and given their click handlers, only
        // after an invitation has loaded.
        val textView: TextView = findViewById(R.id.km_opponent_reshareButton)
        textView.isEnabled = true
        textView.setOnClickListener { openInvitationShareChooser() }

        val button = findViewById<Button>(R.id.km_opponent_toMatch)
        button.isEnabled = true
        button.setOnClickListener { startSpecifiedMatch() }
    }

    private fun startSpecifiedMatch() {
        // Does nothing until a match has been created.
        if (match != null) {
            val i = Intent()
            i.setClass(this, KMIntroScreen::class.java)
            // Only the match id is passed; the course id and opponent type are not sent on this
            // path.
            i.putExtra("match_id", match!!.matchId)
            i.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(i)
            finish()
        }
    }

    private fun changeControlsForSharingAnimated() {
        val shareControlsView = findViewById<View>(R.id.km_opponentType_shareControls)
        // The share controls start collapsed. The choice panel shrinks to zero height, and when
        // that ends it is hidden and the share controls grow back to full height.
        shareControlsView.scaleY = 0f
        mOpponentSelectionView.animate().scaleY(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)

                mOpponentSelectionView.visibility = View.GONE

                shareControlsView.visibility = View.VISIBLE
                shareControlsView.animate().scaleY(1f)
            }
        })
    }

    fun openInvitationShareChooser() {
        // Does nothing while no invitation has loaded.
        if (invitation != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The invitation link is the shared text, with a subject taken from resources.
            intent.putExtra(Intent.EXTRA_TEXT, invitation!!.linkUrl)
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.match_invitationSubject))
            startActivity(
                Intent.createChooser(
                    intent,
                    getString(R.string.match_shareInvitationTitle)
                )
            )
            // This screen finishes as soon as the chooser is launched, both on the first share and
            // on a reshare.
            finish()
        }
    }
}
