/*
 * Shows the user's own profile area: a collapsing app bar with an avatar widget above a two-tab
 * pager holding a profile page and a preferences page. onCreate builds the toolbar and widgets and
 * preloads the shared KfoxProfileModel. The first onResume subscribes to the model's LiveData,
 * which refreshes the avatar widget, rebuilds an open avatar picker and turns update errors into
 * dialogs. Tapping the avatar opens a picker whose dismissal sends any chosen avatar to the model.
 * Camera or gallery results come back through onActivityResult and are validated, compressed and
 * uploaded via the model. A restrictView flag, recomputed from each profile, can hide up
 * navigation and block the back button.
 */
package at.sollaria.knowledgepulse.feature.my_kfox

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.business.exceptions.ValidationException
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.PublicUserProfile
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteViewModel
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingScreen
import at.sollaria.knowledgepulse.gui.dialogs.UserProfileImagePickerDialogFragment
import at.sollaria.knowledgepulse.gui.helpers.ToastManager
import at.sollaria.knowledgepulse.gui.helpers.UserProfileWidget
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.webservice.exception.KPResourceConflictedException
import at.sollaria.parents.FoxHeadlessActivity
import at.sollaria.parents.IntentBundleArgs
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.abs
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class NeoMyKFoxScreen : FoxHeadlessActivity() {

    /**
     * Recomputed in refreshUserProfile; while true, the home/up buttons are hidden and
     * onBackPressed ignores the press.
     */
    private var restrictView = false

    /**
     * Lets onResume register observers only once per activity instance; each lambda is a new
     * Observer, so without this flag every resume would add another set and each update would be
     * handled repeatedly.
     */
    private var observersAttached = false

    /**
     * Makes the ARG_START_FRAGMENT jump happen on the first resume only, so later resumes keep
     * whatever tab the user chose.
     */
    private var startFragmentApplied = false

    private lateinit var viewPager: ViewPager

    private lateinit var tabLayout: TabLayout

    private lateinit var mProfileWidget: UserProfileWidget

    private lateinit var viewModel : NoteViewModel

    private lateinit var imageHelper: ImageAvatarCameraHelper

    /**
     * Kept between calls so showProfileImageDialog reuses the same picker and onActivityResult can
     * read its camera image URI.
     */
    private var mUserProfileImageDialog: UserProfileImagePickerDialogFragment? = null

    /**
     * Resolved from Koin when the activity is constructed; every observer, the upload path and
     * cleanup go through this one instance.
     */
    var model : KfoxProfileModel = KoinJavaComponent.get(KfoxProfileModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(NoteViewModel::class.java)
        imageHelper = ImageAvatarCameraHelper(this)

        // The layout must be set before initToolbar and initWidgets, because both look up views by
        // id.
        setContentView(R.layout.activity_neo_mykfox)

        initToolbar()
        initWidgets()
        // Observers attach later in onResume; LiveData hands a new observer its latest value, so
        // results that arrive before then are not lost.
        model.preload()
    }

    private fun initToolbar() {
        var toolbar = findViewById<Toolbar>(R.id.neo_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    private fun initWidgets() {
        viewPager = findViewById<ViewPager>(R.id.myfoxViewPager)
        tabLayout = findViewById<TabLayout>(R.id.myfoxTabs)

        mProfileWidget = findViewById<UserProfileWidget>(R.id.profile_profileImg)
        mProfileWidget.setOnClickListener {
            showProfileImageDialog()
        }

        val appBarLayout = findViewById<AppBarLayout>(R.id.activity_root_appbar_layout)
        // Hides the avatar once the bar is fully collapsed, e.g. offset -240 with totalScrollRange
        // 240, and shows it again only at offset 0. Offsets in between leave the visibility as it
        // was.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if(abs(verticalOffset) == appBarLayout.totalScrollRange){
                mProfileWidget.visibility = View.GONE
            } else if (verticalOffset == 0) {
                mProfileWidget.visibility = View.VISIBLE
            }
        })
        val adapter = SimpleFragmentPagerAdapter(supportFragmentManager)
        viewPager.setAdapter(adapter)

        tabLayout.setupWithViewPager(viewPager)

        // Any scroll-state change, drag or page selection closes the soft keyboard, so a keyboard
        // opened on one tab does not stay over the other.
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                IntentBundleArgs.hideKeyboard(this@NeoMyKFoxScreen)
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                IntentBundleArgs.hideKeyboard(this@NeoMyKFoxScreen)
            }

            override fun onPageSelected(position: Int) {
                IntentBundleArgs.hideKeyboard(this@NeoMyKFoxScreen)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (!observersAttached) {
        observersAttached = true
        // If avatars change while the picker is showing, it is dismissed and reopened so it is
        // rebuilt with the new list. The dismiss runs the listener set in showProfileImageDialog,
        // so any avatar already selected is sent to the model first.
        model.liveAvatars.observe(this, Observer { avatars ->
            if (mUserProfileImageDialog != null && mUserProfileImageDialog!!.isVisible) {
                mUserProfileImageDialog?.dismiss()
                mUserProfileImageDialog = null
                showProfileImageDialog()
            }
        })
        model.liveUserProfile.observe(this, Observer { profile ->
            refreshUserProfile(profile)
        })
        model.liveThrowable.observe(this, Observer {throwable ->
            RxGuiHelper.handleOfflineErrorJava(this, throwable)
        })
        // A false return from the offline handler means the error is still unhandled. Validation
        // errors map to nickname messages, a resource conflict means the nickname is taken, and
        // anything else is shown as a networking error.
        model.liveUpdateThrowable.observe(this, Observer {throwable ->
            if (!RxGuiHelper.handleOfflineErrorJava(this, throwable)) {
                if (throwable is ValidationException) {

                    // The validation path picks the message; any path other than the three
                    // nickname keys falls back to the general error text.
                    when (throwable.validationPath) {
                        "nickname.minlength" -> {
                            RxGuiHelper.handleGeneralErrorJava(this,
                                getString(R.string.error_nickname_minlength),
                                throwable,
                                getString(R.string.error_dialog_title_oops))
                        }
                        "nickname.maxlength" -> RxGuiHelper.handleGeneralErrorJava(this,
                            getString(R.string.error_nickname_maxlength),
                            throwable,
                            getString(R.string.error_dialog_title_oops))
                        "nickname.pattern" -> RxGuiHelper.handleGeneralErrorJava(this,
                            getString(R.string.error_nickname_invalid),
                            throwable,
                            getString(R.string.error_dialog_title_oops))
                        else -> RxGuiHelper.handleGeneralErrorJava(this,
                            getString(R.string.error_dialog_general_text),
                            throwable,
                            getString(
                                R.string.error_dialog_title_oops))
                    }
                } else if (throwable is KPResourceConflictedException) {
                    RxGuiHelper.handleGeneralErrorJava(this,
                        getString(R.string.Error_NicknameAlreadyExists),
                        throwable,
                        getString(R.string.error_dialog_title_oops))
                } else {
                    RxGuiHelper.handleGeneralErrorJava(this,
                        getString(R.string.Error_Networking),
                        throwable)
                }
            }
        })
        }

        val intent = getIntent()
        val extras: Bundle? = intent.getExtras()
        if (extras != null && !startFragmentApplied) {
            startFragmentApplied = true
            val start = extras.getString("ARG_START_FRAGMENT")
            // Only the profile fragment id moves the pager, to index ID_PROFILE; any other value
            // or a missing extra leaves the current tab.
            if (start != null && start == MyFoxProfileFragment.FOX_FRAGMENT_ID) {
                viewPager.setCurrentItem(ID_PROFILE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the model release its resources when the screen is destroyed.
        model.cleanup()
    }

    private fun showProfileImageDialog() {
        // Taps before avatars have loaded do nothing. The liveAvatars observer only reopens a
        // picker that is already visible, so the user has to tap again.
        val currentAvatars = model.liveAvatars.value
        if (currentAvatars == null) {
            Timber.i("Avatars not ready right now")
            return
        }
        // Only an explicit true blocks the picker; a null value is treated like false.
        val isSocialUser = model.isSocialUser.value
        if (isSocialUser == true) {
            Timber.i("Dont show dialog for social users -> cannot change image")
            return
        }
        if (mUserProfileImageDialog == null) {
            mUserProfileImageDialog = UserProfileImagePickerDialogFragment()
        }
        mUserProfileImageDialog?.setAvatars(currentAvatars)
        // Clears any preselection, so a later selectedAvatar reflects a choice made in this
        // session.
        mUserProfileImageDialog?.setCurrentAvatar(null)

        val dialogTag = UserProfileImagePickerDialogFragment::class.java.simpleName
        mUserProfileImageDialog?.show(fragmentManager, dialogTag)
        // On dismiss, the picker's selection (if any) is passed to model.updateAvatar; a dismiss
        // without a selection sends nothing.
        mUserProfileImageDialog!!.setOnDismissListener(object :
            DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                val selectedAvatar = mUserProfileImageDialog?.selectedAvatar
                if (selectedAvatar != null) {
                    //update profile related items
                    model.updateAvatar(selectedAvatar)
                }
            }
        })
    }

    /**
     * Null profiles are ignored. For example, if the settings require a completed profile and
     * auxData is null or empty, restrictView becomes true and the up buttons are hidden. Otherwise
     * restrictView is reset to false and they are shown.
     */
    private fun refreshUserProfile(privateUserProfile: PrivateUserProfile?) {
        if (privateUserProfile == null)
            return

        val restrictViewEnabled = settingsManager.requiresCompletedProfile()
        restrictView = false

        if (restrictViewEnabled) {
            if (privateUserProfile.auxData == null || privateUserProfile.auxData!!.isEmpty())
                restrictView = true
        }
        if (restrictView) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
        } else {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        //apply user related items to the ui
        mProfileWidget.setUserProfile(privateUserProfile as PublicUserProfile)
    }

    /**
     * Compresses the picked image, converts the stream to bytes and passes them to updatePicture.
     * Any exception is logged with the URI and shown as an error toast.
     */
    private fun uploadImage(imageUri: Uri) {
        try {
            //perform compression

            val compressedImageStream = imageHelper.getCompressedImageStream(imageUri)
            val imageData = compressedImageStream.toByteArray()

            model.updatePicture(imageData)
        } catch (ex : Exception) {
            Timber.e(ex, "Error uploading image $imageUri")
            ToastManager.showError(this@NeoMyKFoxScreen, R.string.error_dialog_general_text_another_item)
        }
    }

    val activity: Activity
        get() = this

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only image results carrying RESULT_FIRST_USER with RESULT_OK. The picker's
        // dismiss listener is removed before dismissing, so closing it here does not also push an
        // avatar selection.
        if (requestCode == Activity.RESULT_FIRST_USER && resultCode == Activity.RESULT_OK) {
            val currentCameraImageUri = mUserProfileImageDialog?.currentCameraImageUri
            mUserProfileImageDialog?.setOnDismissListener(null)
            mUserProfileImageDialog?.dismissAllowingStateLoss()
            // The camera URI stored by the picker takes priority over the returned data URI. If
            // neither exists, an alert is shown and the URI stays null, so nothing is uploaded.
            val imageUri: Uri? =
                if (currentCameraImageUri != null) {
                    currentCameraImageUri
                } else {
                    if (data != null && data.data != null) {
                        data.data
                    } else {
                        KPAlertDialog.Builder(this)
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(R.string.CCard_CameraNotSupported_Message)
                            .setNeutralButton(R.string.btn_ok, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
                        null
                    }
                }
            if (imageUri != null) {
                // When os.name is "qnx" and a camera URI was used, the thumbnail bitmap from the
                // "data" extra is written as a JPEG at quality 100 to the file behind the URI
                // before validation.
                if (System.getProperty("os.name") == "qnx" && currentCameraImageUri != null) {
                    val extra = data!!.extras
                    val bitmap = extra!!["data"] as Bitmap?
                    try {
                        val path = imageHelper.getPath(imageUri)
                        val file = File(path)
                        val fOutputStream = FileOutputStream(file)
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream)
                        fOutputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                val errorMsg = StringBuilder()
                // validateImage writes its reason into errorMsg on failure, and that text becomes
                // the alert message.
                val validImage = imageHelper.validateImage(imageUri, errorMsg)
                if (validImage) {
                    uploadImage(imageUri)
                } else {
                    KPAlertDialog.Builder(this)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(errorMsg.toString())
                        .setNeutralButton(R.string.btn_ok) { dialog, which -> }
                        .show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
        // Cleared after every result, including ones passed to super, so a later result cannot
        // pick up a stale camera URI.
        mUserProfileImageDialog?.currentCameraImageUri = null
    }
    /**
     * Two pages: position 0 is the profile fragment and 1 is the preferences fragment. Any other
     * position falls back to preferences for both the fragment and the title.
     */
    private inner class SimpleFragmentPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getCount(): Int {
            return TABS
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                ID_PROFILE -> MyFoxProfileFragment()
                ID_SETTINGS -> MyFoxPreferencesFragment()
                else -> MyFoxPreferencesFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Generate title based on item position
            return when (position) {
                ID_PROFILE -> applicationContext.getText(R.string.myfox_pager_profile)
                ID_SETTINGS -> applicationContext.getText(R.string.myfox_pager_settings)
                else -> applicationContext.getText(R.string.myfox_pager_settings)
            }
        }
    }

    /**
     * Broadcasts a logout action, finishes the task and deletes all note items through the view
     * model. It then starts OnboardingScreen with the cleanup_vm extra set.
     */
    fun logout() {
        val logoutIntent = Intent();
        logoutIntent.action = "com.package.ACTION_LOGOUT";
        sendBroadcast(logoutIntent);
        finishAndRemoveTask()
        viewModel.deleteAllItem()
        val startIntent = Intent(this, OnboardingScreen::class.java)
        startIntent.putExtra("cleanup_vm", true)
        startActivity(startIntent)
    }

    companion object {
        /**
         * The position constants are shared by the adapter, the start-fragment jump and getCount.
         */
        const val ID_PROFILE = 0
        const val ID_SETTINGS = 1
        const val TABS = 2
    }

    override fun onBackPressed() {
        // While restrictView is true the back press is consumed, so the user cannot leave until
        // the profile data is complete.
        if (!restrictView) {
            super.onBackPressed()
        }
    }
}
