/*
 * Runs onboarding as a single activity that observes the view model's state and swaps a matching
 * fragment into one container for each state. Loading state changes are forwarded to the most
 * recently shown fragment. The final state opens either the profile screen or the cockpit,
 * depending on settings and the fetched profile. The view model gets the first say on back
 * presses, and login activity results are passed on to the login fragment. A banner helper chooses
 * between the launch and cockpit skin bitmaps, with a text-and-icon fallback when neither exists.
 */
package at.sollaria.knowledgepulse.feature.onboarding

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.common.SdkVersionChecker
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen
import at.sollaria.knowledgepulse.feature.courses_my.ImageTransition
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.parents.FoxHeadlessActivity
import at.sollaria.parents.IntentBundleArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class OnboardingScreen : FoxHeadlessActivity() {
    private val viewModel: OnboardingViewModel by viewModel()
    private val userProfileManager: UserProfileManager by inject()
    /**
     * Holds the fragment from the latest showFragment call. It is null until the first fragment is
     * shown, and it receives loading updates and activity results.
     */
    private var lastFragment: OnboardingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        configureToolbar(false, R.string.tutorialTitle)

        setContentView(R.layout.activity_neo_onboarding)

        // Observers are attached before enterWelcome, so the welcome state triggers a fragment
        // change.
        setupViewModel()

        viewModel.enterWelcome()
    }

    private fun setupViewModel() {
        viewModel.init(this)
        viewModel.liveState.observe(this, Observer<OnboardingViewModel.State> { s ->
            when (s) {
                OnboardingViewModel.State.WELCOME -> showWelcome()
                // Both server states show ChangeServerFragment, and each emission creates a new
                // instance.
                OnboardingViewModel.State.CONFIRM_SERVER -> showChangeServer()
                OnboardingViewModel.State.CHANGING_SERVER -> showChangeServer()
                OnboardingViewModel.State.SELECTING_PLATFORM -> showSelectPlatform()
                OnboardingViewModel.State.LOGIN_REGISTER -> showLoginRegister()
                OnboardingViewModel.State.VERIFIED -> showVerifiedFinished()
                OnboardingViewModel.State.AFTER_FINISHED -> startCockpit()
                OnboardingViewModel.State.EXIT -> finish()
                else -> Timber.w("Undefined OnboardingViewModel.State used!")
            }
        })
        // The indicator is on only for LOADING; every other loading state turns it off.
        viewModel.liveLoadingState.observe(this, Observer { s -> indicatorState(OnboardingViewModel.LoadingState.LOADING == s) })
    }

    private fun startCockpit() {
        // When a completed profile is required, the profile is fetched synchronously with
        // blockingGet. A null profile, or null or empty auxData, counts as incomplete and opens
        // NeoMyKFoxScreen with the after-login flag set.
        if (settingsManager.requiresCompletedProfile()) {
            try {
                val profile = userProfileManager.getMyUserProfile().blockingGet().getOrNull() as PrivateUserProfile?
                if (profile == null || profile.auxData == null || profile.auxData?.length == 0) {
                    startActivity(Intent(this, NeoMyKFoxScreen::class.java).putExtra(IntentBundleArgs.EXTRA_IS_AFTER_LOGIN, true))
                } else {
                    startActivity(Intent(this, NeoCockpitScreen::class.java))
                }
            } catch (e: Throwable) {
                // The network handler gets the exception first; the general handler runs only when
                // it returns false.
                if (!handleNetworkException(e)) handleGeneralException(e)
            }

        } else {
            startActivity(Intent(this, NeoCockpitScreen::class.java))
        }
    }

    private fun indicatorState(b: Boolean) {
        // Does nothing if no fragment has been shown yet.
        lastFragment?.indicateLoading(b)
    }


    private fun showVerifiedFinished() {
        showFragment(VerificationFinishedFragment(), true)
        // prepareInitApp runs after the verification fragment's transaction is committed.
        viewModel.prepareInitApp()
    }

    private fun showLoginRegister() {
        showFragment(LoginRegisterFragment(), true)
    }

    private fun showChangeServer() {
        showFragment(ChangeServerFragment(), true)
    }

    private fun showSelectPlatform() {
        showFragment(SelectPlatformFragment(), true)
    }

    private fun showWelcome() {
        // Welcome is kept off the back stack, so it stays the root screen.
        showFragment(WelcomeFragment(), false)

    }

    override fun onBackPressed() {
        // A true result means the view model consumed the back press, so the default handling is
        // skipped.
        val state = viewModel.handleBackPressedState()
        if (!state) {
            super.onBackPressed()
        }

    }

    private fun showFragment(newFragment: OnboardingFragment, addToBackStack: Boolean = false, transitionImage: View? = null) {
        // Before the welcome screen is shown, every existing fragment is removed, each in its own
        // commit.
        if (newFragment is WelcomeFragment) {
            for (fragment in supportFragmentManager.fragments) {
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newFragment)

        // A shared-element transition is set up only when a transition view is passed and the SDK
        // check passes; both fragment transitions use ImageTransition.
        if (transitionImage != null && SdkVersionChecker.foregroundWorksAfterSDK23()) {
            transitionImage.transitionName = "transitionSharedImage"
            transaction.addSharedElement(transitionImage, "transitionSharedImage")
            newFragment.sharedElementEnterTransition = ImageTransition()
            newFragment.sharedElementReturnTransition = ImageTransition()
        }

        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()

        // This is set right after commit, so loading updates go to the new fragment even while the
        // transaction is pending.
        lastFragment = newFragment
    }

    fun loadImageBanner(imageBanner: ImageView, loadCockpit: Boolean = true, bannerTextHolder: TextView? = null, bannerTextHolderImage: ImageView? = null) {
        val launchBitmap = NeoSkinningHelper.getInstance().getLaunchBanner(this)
        val cockpitBitmap = NeoSkinningHelper.getInstance().getCockpitBanner(this)

        // With neither banner present, the text holder replaces the image view. The app icon is
        // shown beside it only if the skin returns a Bitmap.
        if (launchBitmap == null && cockpitBitmap == null) {
            bannerTextHolder?.visibility = View.VISIBLE
            imageBanner.visibility = View.GONE
            val iconImage = NeoSkinningHelper.getInstance().getImageBitmap(ImageKey.IMG_APP_ICON)
            if (iconImage is Bitmap) {
                bannerTextHolderImage?.setImageBitmap(iconImage)
                bannerTextHolderImage?.visibility = View.VISIBLE
            } else {
                bannerTextHolderImage?.visibility = View.GONE
            }
        } else {
            // loadCockpit decides which banner is preferred, and the other acts as fallback. For
            // example, with loadCockpit false and only a cockpit bitmap present, the cockpit
            // bitmap is shown.
            if (loadCockpit) {
                if (cockpitBitmap != null) {
                    imageBanner.setImageBitmap(cockpitBitmap)
                } else {
                    //in case no cockpit present, we will use launch as fallback
                    if (launchBitmap != null) {
                        imageBanner.setImageBitmap(launchBitmap)
                    }
                }
            } else {
                if (launchBitmap != null) {
                    imageBanner.setImageBitmap(launchBitmap)
                } else {
                    //in case no launch present, we will use cockpit as fallback
                    if (cockpitBitmap != null) {
                        imageBanner.setImageBitmap(cockpitBitmap)
                    }
                }
            }
            bannerTextHolder?.visibility = View.GONE
            imageBanner.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view model is cleaned up after the superclass teardown.
        viewModel.cleanup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results are forwarded only while the login fragment is the last one shown, and
        // before the superclass handling.
        if (lastFragment is LoginRegisterFragment) {
            (lastFragment as LoginRegisterFragment).handleFacebookResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

}
