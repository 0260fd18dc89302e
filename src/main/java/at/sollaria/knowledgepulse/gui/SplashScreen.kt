/*
 * Shows the launch screen while the app is prepared, then routes the user to the right first
 * screen. onCreate fetches its collaborators from Koin and reads any deep link through
 * handleIntent. It then either takes a push-message shortcut straight to the course list, or
 * migrates a stored old server URL before calling prepareInitApp. prepareInitApp runs the init use
 * case and hands its outcome to onInitializationDone, which sets up notifications and reminders
 * and posts a delayed navigation so the splash stays up at least MIN_SPLASHSCREEN_TIME from
 * onStart. toNextScreen starts the chosen activity in a fresh task and finishes this one, and a
 * back press before the routing check suppresses navigation.
 */
package at.sollaria.knowledgepulse.gui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.Explode
import android.transition.Fade
import android.transition.Visibility
import android.view.KeyEvent
import android.view.Window
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.architecture.ioc.koin.plusAssign
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.usecase.InitAppActionResult
import at.sollaria.knowledgepulse.business.usecase.InitAppUseCase
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase
import at.sollaria.knowledgepulse.common.SdkVersionChecker
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingScreen
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.logic.reminders.NotificationChannels
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.parents.BaseFoxActivity
import at.sollaria.parents.FoxHeadlessActivity

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class SplashScreen: FoxHeadlessActivity() {
    companion object {
        /**
         * Values stored in extraStartIntent by handleIntent; the overview and invitation ones are
         * compared in prepareInitApp to pick the first screen, while EXTRA_INTENT_VERIFY is only
         * passed on to prepareApp.
         */
        const val EXTRA_INTENT_KMATCH_OVERVIEW = "EXTRA_INTENT_KMATCH_OVERVIEW"
        const val EXTRA_INTENT_VERIFY = "EXTRA_INTENT_VERIFY"

        const val EXTRA_INTENT_KM_INVITATION = "EXTRA_INTENT_KM_INVITATION"

        /**
         * Minimum splash duration in milliseconds, measured from onStart; onInitializationDone
         * delays navigation by whatever part of it is left.
         */
        private const val MIN_SPLASHSCREEN_TIME = 3000L
    }

    /**
     * Holds every Rx subscription started here so onDestroy can dispose them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Bound to the main looper, so the delayed navigation runs on the UI thread; onDestroy drops
     * its pending callbacks.
     */
    private val splashHandler = Handler(Looper.getMainLooper())

    private lateinit var initAppUseCase: InitAppUseCase
    private lateinit var onboardingUseCase: OnboardingUseCase
    private lateinit var contextConstantsHelper: ContextConstantsHelper

    /**
     * Set by a back key press; if it is true when onInitializationDone runs, no next screen is
     * started.
     */
    private var splashScreenCanceled = false

    /**
     * Wall-clock time of the latest onStart; while it is still zero, timePassed is huge and the
     * navigation delay becomes zero.
     */
    private var start: Long = 0

    private lateinit var mUpMgr: UserProfileManager
    private lateinit var mKpAppMgr: KnowledgePulseAppManager
    private lateinit var mApp: KnowledgePulseApplication
    private var
            userProfileManager: UserProfileManager? = null
    /**
     * Deep-link target and full link URI set by handleIntent; both stay null unless an ACTION_VIEW
     * intent with data arrived.
     */
    private var extraStartIntent: String? = null
    private var extraStartIntentQuery: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content transitions must be requested before any content is added to the window, and
        // toNextScreen relies on them on the same SDK range.
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        }

        super.onCreate(savedInstanceState)

        mApp = application as KnowledgePulseApplication
        mKpAppMgr = KoinJavaComponent.get(KnowledgePulseAppManager::class.java)
        mUpMgr = KoinJavaComponent.get(UserProfileManager::class.java)
        initAppUseCase = KoinJavaComponent.get(InitAppUseCase::class.java)
        onboardingUseCase = KoinJavaComponent.get(OnboardingUseCase::class.java)
        contextConstantsHelper = KoinJavaComponent.get(ContextConstantsHelper::class.java)
        userProfileManager = KoinJavaComponent.get(UserProfileManager::class.java)

        val firebaseIntentExtras = intent.extras
        handleIntent(getIntent())

        // A push message with a logged-in user takes a shortcut: the app is prepared with the
        // second flag true and the course list opens in place of the normal routing. The early
        // return skips the server migration, layout and token logging; a user who is not logged in
        // falls through to the normal path.
        if (firebaseIntentExtras != null && firebaseIntentExtras.containsKey("google.message_id")) {
            for (key in firebaseIntentExtras.keySet()) {
                Timber.tag("FirebaseMessaging").d("Received data: $key : " + (firebaseIntentExtras.get(key) ?: "NULL"))
            }

            val settingsManager = settingsManager!!
            if (settingsManager.checkIsLoggedin()) {
                disposables.add(initAppUseCase.prepareApp(!contextConstantsHelper.isKApp, true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ initAppLog ->
                            if (initAppLog != null) {
                                Timber.tag("FirebaseMessaging").i("Initialized app")
                                val intentFirebase = Intent(this@SplashScreen, NeoMyCoursesScreen::class.java)
                                intentFirebase.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intentFirebase)
                                finish()
                            }
                        }, { t ->
                            Timber.tag("FirebaseMessaging").e(t, "Error initializing app")
                            // On failure the normal routing runs with no account, which leads to
                            // onboarding.
                            onInitializationDone(false)
                        })
                )

                return
            }
        }

        val settingsManager = settingsManager!!
        // A stored old server URL that differs from the active one is migrated first, and it is
        // cleared whether that succeeds or fails, so init always continues and the migration is
        // tried only once. Example: an old URL equal to the active one takes the else branch and
        // is just cleared.
        if (settingsManager.oldServerUrl.isNotEmpty() && settingsManager.activeServerUrl != settingsManager.oldServerUrl) {
            disposables.add(onboardingUseCase.changeServer(settingsManager.oldServerUrl, true)
                    .subscribe(
                            { serverInfo ->
                                settingsManager.oldServerUrl = ""

                                prepareInitApp()
                            },
                            { t ->
                                Timber.w("Error migrating old server URL %s, using default url!", settingsManager.oldServerUrl)
                                settingsManager.oldServerUrl = ""

                                prepareInitApp()
                            }
                    )
            )
        } else {
            settingsManager.oldServerUrl = ""

            prepareInitApp()
        }

        // Restores the cancel flag stored under the key canceled, defaulting to false when it is
        // absent.
        if (savedInstanceState != null) {
            splashScreenCanceled = savedInstanceState.getBoolean("canceled", false)
        }

        setContentView(R.layout.activity_splashscreen)

        // Fetches the push token asynchronously only to log it; a failed task is logged and
        // ignored.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.tag("FirebaseMessaging").w(task.exception, "getInstanceId failed")
                        return@OnCompleteListener
                    }

                    // Get new Instance ID token
                    val token = task.result!!.token

                    // Log
                    val msg = "Currently assigned token: $token"
                    Timber.tag("FirebaseMessaging").d(msg)
                })

        checkTestVersion()
    }

    /**
     * A link delivered to an existing instance only updates the start fields. The delayed
     * navigation reads extraStartIntentQuery when it runs, and prepareInitApp compares whichever
     * target is current when its result arrives.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Maps the last path segment of an ACTION_VIEW link to a start target. Example: a link ending
     * in emailVerification yields EXTRA_INTENT_VERIFY, while one ending elsewhere but containing
     * invitation anywhere yields EXTRA_INTENT_KM_INVITATION; anything else clears the target. The
     * URI itself is kept in every ACTION_VIEW case, for prepareApp and InvitationScreen.
     */
    private fun handleIntent(intent: Intent) {
        val action = intent.action
        val data = intent.data

        if (Intent.ACTION_VIEW == action && data != null) {
            val host = data.lastPathSegment

            when(host) {
                "matchOverview" -> extraStartIntent = EXTRA_INTENT_KMATCH_OVERVIEW
                // a bare invitation link opens the match overview
                "invitation" -> extraStartIntent = EXTRA_INTENT_KMATCH_OVERVIEW
                "emailVerification" -> extraStartIntent = EXTRA_INTENT_VERIFY
                else -> extraStartIntent = if (data.toString().contains("invitation")) EXTRA_INTENT_KM_INVITATION else null
            }

            extraStartIntentQuery = data
        }

    }

    /**
     * Runs the regular init with the deep-link target and URI, delivering results on the main
     * thread; an error routes as if no account exists.
     */
    private fun prepareInitApp() {
        disposables += (initAppUseCase.prepareApp(!contextConstantsHelper.isKApp, false, extraStartIntent, extraStartIntentQuery)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { initAppLog ->
                                if (initAppLog != null) {
                                    Timber.i("Skin loaded: %s", initAppLog)

                                    val accountAvailable = initAppLog.accountAvailable()

                                    if(!accountAvailable) {
                                        Timber.w("Account not available")
                                    }

                                    if (initAppLog.actionResults.contains(InitAppActionResult.EMAIL_VERIFIED)) {
                                        Toast.makeText(this@SplashScreen, R.string.onboarding_verification_loginstart_text, Toast.LENGTH_LONG).show()
                                    }

                                    onInitializationDone(accountAvailable, extraStartIntent == EXTRA_INTENT_KMATCH_OVERVIEW,
                                            extraStartIntent == EXTRA_INTENT_KM_INVITATION)
                                }
                            },
                            { t ->
                                Timber.e(t, "Error in prepareInitApp")
                                onInitializationDone(false)
                            }
                    ))
    }

    override fun onStart() {
        // Set before super so the minimum splash time is counted from each start, including a
        // restart.
        start = System.currentTimeMillis()
        super.onStart()
    }

    override fun onRestart() {
        // Reinstalls the splash layout when the activity returns from the stopped state.
        setContentView(R.layout.activity_splashscreen)
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscriptions and removing the handler callbacks keeps an init result or a
        // delayed navigation from reaching a destroyed activity.
        disposables.clear()
        splashHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets up notification channels and reminders, then, unless canceled, posts the routing
     * decision after the remaining splash time. Example: if init finishes 1200 ms after onStart
     * the delay is 1800 ms; if it finishes after 4000 ms the delay is 0.
     */
    fun onInitializationDone(accountAvailable: Boolean, startKMOverview: Boolean = false,
                             startInvitation: Boolean = false) {
        val notificationChannels = NotificationChannels(this)
        notificationChannels.setupChannels()

        val mRm = KoinJavaComponent.get(IReminderManager::class.java)
        val settingsManager = KoinJavaComponent.get(SettingsManager::class.java)
        mRm.updateReminders(mRm.learningReminderSettings)

        // The KMatch job is only updated from API 23 on, and any error there is printed and
        // ignored so routing still proceeds.
        try {
            Timber.i("Build.VERSION.SDK_INT: %s", Build.VERSION.SDK_INT)
            if (SdkVersionChecker.minimum_23_M()) {
                mRm.updateKMatchJob()
            }
        } catch(ex: Throwable) {
            ex.printStackTrace()
        }

        // The flag is read only here, before the delayed navigation is posted. A back press after
        // this point ends the activity, and onDestroy removes the pending navigation. When the flag is set, nothing is
        // started and the splash is not finished.
        if (splashScreenCanceled) {
            Timber.d("no actitvity will be started --> user has canceled splash screen")
            // this is not closing the app
        } else {
            val timePassed = System.currentTimeMillis() - start
            var cutoff = 0L

            if (timePassed < MIN_SPLASHSCREEN_TIME) {
                cutoff = MIN_SPLASHSCREEN_TIME - timePassed
            }

            // Routing needs both the init result and a stored token and user; a mismatch is logged
            // and leads to onboarding.
            val workingAccount = settingsManager.hasTokenAndUser()
            if(accountAvailable && !workingAccount) {
                Timber.w("accountAvailable was true but there is no workingAccount")
            }

            splashHandler.postDelayed({
                // Checks run in priority order: onboarding, match overview, invitation with its
                // link URI, then the profile-dependent screens, and otherwise the cockpit.
                if (!accountAvailable || !workingAccount) {
                    toNextScreen(OnboardingScreen::class.java)
                } else if(startKMOverview) {
                    toNextScreen(KMOverview::class.java)
                } else if(startInvitation) {
                    toNextScreen(InvitationScreen::class.java, extraStartIntentQuery)
                } else if (settingsManager.requiresCompletedProfile()) {
                    try {
                        // Waits synchronously for the profile inside the handler callback. A null
                        // manager, a failed lookup or empty auxData all count as no private
                        // profile and lead to NeoMyKFoxScreen.
                        val hasPrivateUserProfile = !userProfileManager?.getMyUserProfile()?.blockingGet()?.getOrNull()?.auxData.isNullOrEmpty()
                        if (hasPrivateUserProfile) {
                            toNextScreen(NeoCockpitScreen::class.java)
                        } else {
                            toNextScreen(NeoMyKFoxScreen::class.java)
                        }
                    } catch (e: Throwable) {
                        // On an exception nothing is started and the splash is not finished.
                        // handleNetworkException gets the first chance, and handleGeneralException
                        // runs only when it returns false.
                        if (!handleNetworkException(e)) {
                            handleGeneralException(e)
                        }
                    }
                } else {
                    toNextScreen(NeoCockpitScreen::class.java)
                }
            }, cutoff)
        }
    }

    /**
     * Starts the given screen as the root of a new task, clearing the existing task so back does
     * not return here, then finishes the splash.
     */
    private fun toNextScreen(screenClass: Class<out BaseFoxActivity>, dataUri: Uri? = null) {
        val i = Intent()
        i.data = dataUri // this might set data even if it is null
        i.setClass(this, screenClass)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Scene transitions are tried on the SDK range where content transitions were requested;
        // if setting them up or starting with them throws, a plain start is used.
        if (SdkVersionChecker.foregroundWorksAfterSDK23()) {
            try {
                window.allowEnterTransitionOverlap = true
                window.exitTransition = Fade(Visibility.MODE_OUT)
                window.enterTransition = Explode()

                startActivity(i, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle())
            } catch (e: Exception) {
                Timber.w("Android cannot Android..")
                startActivity(i)
            }
        } else {
            startActivity(i)
        }
        finish()
    }

    /**
     * Only records the back press, and super still performs the default key handling. The flag has
     * an effect only if it is set before onInitializationDone reads it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            splashScreenCanceled = true
            // this is not closing the app
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows a cancellable dialog titled with the literal when the literal carries a DEV or RC
     * marker; any exception is logged so the splash flow continues.
     */
    private fun checkTestVersion() {
        try {
            if ("5.7.3-b1".contains("DEV") || "5.7.3-b1".contains("RC")) {
                val alert = KPAlertDialog.Builder(this@SplashScreen)

                alert.setTitle("5.7.3-b1")
                alert.setMessage(R.string.clientDebugVersionDialogText)

                alert.setPositiveButton(R.string.clientDebugVersionDialogButtonText) { dialog, which -> dialog.dismiss() }
                alert.setCancelable(true)

                alert.show(SkinDialogHelper.getInstance())
            }
        } catch (e: Exception) {
            Timber.w("Error checking for test version: %s", e.message)
        }
    }
}
