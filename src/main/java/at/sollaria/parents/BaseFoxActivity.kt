/*
 * Provides a common base for the app's activities: it forwards lifecycle events to the
 * EveryActivityUtil singleton, reports every screen opening to KFoxTracking, and finishes the
 * activity when a local logout broadcast arrives. It also turns network and general exceptions
 * into toasts or error dialogs, and gates actions behind an online check held by SettingsManager.
 * Back navigation is rewritten so that leaving the last screen of a task lands on the cockpit
 * instead of exiting, and the home/up button goes through the same path. Subclasses that want a
 * toolbar must set actWithToolbar before calling configureToolbar, because the toolbar is looked
 * up and bound only once.
 */
package at.sollaria.parents

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.feature.analytics.ScreenOpen
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen
import at.sollaria.knowledgepulse.feature.courses_further.NeoAvailableCoursesScreen
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview
import at.sollaria.knowledgepulse.feature.kmatch.KMResultScreen
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingScreen
import at.sollaria.knowledgepulse.gui.SplashScreen
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.tasks.IExceptionHandler
import at.sollaria.knowledgepulse.webservice.exception.KPNetworkCommunicationException
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Base class for Activities in KF.
 * <br></br>
 * This saves the basic onCreate() and onDestroy() methods.
 */
@Suppress("DEPRECATION")
abstract class BaseFoxActivity : AppCompatActivity(), IExceptionHandler {

    /**
     * Looked up lazily by the first configureToolbar call and cached; null means no view with id
     * neo_toolbar was found.
     */
    @JvmField protected var toolbar: Toolbar? = null
    /**
     * Set by subclasses before configureToolbar; it is forced to false when the layout has no
     * toolbar, which keeps the toolbar hidden.
     */
    @JvmField protected var actWithToolbar: Boolean = false

    /**
     * Created only in the single-argument onCreate, so onDestroy unregisters it only when that
     * path ran.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * The tagger class that holds the used Tractker method
     */
    var tracking: KFoxTracking? = null
        private set

    protected var networkFailed: Boolean = false
    /**
     * Default message for offline toasts, used unless a caller passes an override to
     * handleNetworkException.
     */
    protected var networkErrorResId = R.string.general_errors_offline_restricted

    /**
     * Koin's lazy inject delegate, so SettingsManager is resolved on first access rather than at
     * construction.
     */
    protected val settingsManager: SettingsManager by inject()

    /**
     * Checks the exception and only its direct cause: a wrapper whose cause is a
     * KPNetworkCommunicationException shows the toast and returns true, but one nested two levels
     * deep returns false, leaving the caller to handle it, for example via handleGeneralException.
     */
    override fun handleNetworkException(e: Throwable?, overrideErrorResId: Int?): Boolean {
        return if (e is KPNetworkCommunicationException || e?.cause is KPNetworkCommunicationException) {
            DialogHelper.showOfflineToast(
                this@BaseFoxActivity,
                getString(overrideErrorResId ?: networkErrorResId)
            )
            true
        } else {
            false
        }
    }

    override fun handleGeneralException(e: Throwable?, overrideErrorMessageResId: Int?) {
        // A resource override wins; otherwise the exception's toString is shown, and for a null
        // exception Kotlin's nullable toString yields "null".
        val message = overrideErrorMessageResId?.let { getString(it) } ?: e.toString()
        Timber.e(e)
        DialogHelper.showErrorDialog(this@BaseFoxActivity, message)
    }

    /**
     * The online decision and what runs afterwards are left to DialogHelper, which receives
     * checkOnline as the check and func as the action.
     */
    fun guardOnlineKMatchWithDialog(func: () -> Unit) {
        DialogHelper.guardOnlineWithRestrictedDialog(
            this,
            this::checkOnline,
            func,
            null,
            getString(R.string.general_errors_offline_restricted_kmatch)
        )
    }

    fun guardOnlineGeneralWithDialog(func: () -> Unit) {
        DialogHelper.guardOnlineWithRestrictedDialog(
            this,
            this::checkOnline,
            func,
            null,
            getString(R.string.general_errors_offline_restricted)
        )
    }

    /**
     * Toast variant: offlineCallback is handed on so callers can react when the check fails, in
     * addition to the KMatch-specific offline message.
     */
    fun guardOnlineKMatchWithToast(func: () -> Unit, offlineCallback: (() -> Unit)? = null) {
        DialogHelper.guardOnlineWithToast(
            this,
            this::checkOnline,
            func,
            getString(R.string.general_errors_offline_restricted_kmatch),
            offlineCallback
        )
    }

    fun guardOnlineGeneralWithToast(func: () -> Unit, offlineCallback: (() -> Unit)? = null) {
        DialogHelper.guardOnlineWithToast(
            this,
            this::checkOnline,
            func,
            getString(R.string.general_errors_offline_restricted),
            offlineCallback
        )
    }

    protected fun checkOnline(): Boolean {
        return settingsManager.checkOnline()
    }

    /**
     * Used only for activities persisted across reboots; it sets up tracking and EveryActivityUtil
     * but does not register the logout receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

        // Must be assigned before trackOnCreate, which dereferences tracking with !!.
        tracking = KoinJavaComponent.get(KFoxTracking::class.java);
        trackOnCreate()
        EveryActivityUtil.getInstance().onCreate(this)
    }

    private fun trackOnCreate() {
        tracking!!.track(ScreenOpen(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tracking = KoinJavaComponent.get(KFoxTracking::class.java);
        trackOnCreate()
        EveryActivityUtil.getInstance().onCreate(this)

        // The action string must match the one sent on logout; every live BaseFoxActivity
        // registers for it, so one broadcast finishes all of them.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.package.ACTION_LOGOUT")

        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Timber.tag("onReceive").d("Logout in progress")
                finish()
            }
        }

        // From API 33 (Tiramisu), a receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app. Older versions use the
        // plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        broadcastReceiver?.let {
            unregisterReceiver(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Each lifecycle hook calls super first and only then notifies EveryActivityUtil.
        EveryActivityUtil.getInstance().onStart(this)
    }

    override fun onResume() {
        super.onResume()
        EveryActivityUtil.getInstance().onResume(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        EveryActivityUtil.getInstance().onPostResume(this)
    }

    override fun onPause() {
        super.onPause()
        EveryActivityUtil.getInstance().onPause(this)
    }

    /**
     * Decides where the user lands before the default back handling runs. Example: pressing back
     * in NeoMyCoursesScreen when it is the only activity in its task starts NeoCockpitScreen, and
     * super then finishes the current screen. Cockpit, splash and onboarding screens simply
     * finish. Task roots follow the same rule, but only cockpit and onboarding are exempt there.
     */
    public override fun onBackPressed() {
        if (!isTaskRoot) {
            try {
                supportFragmentManager.backStackEntryCount

                // getRunningTasks(10) returns at most ten tasks, most recent first; index 0 is
                // taken as this activity's own task, whose numActivities gives the stack depth.
                val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val recentTaskInfoList = am.getRunningTasks(10)
                val recentTaskInfo = recentTaskInfoList[0]

                val size = recentTaskInfo.numActivities

                if (size == 1) {
                    Timber.i("This is last activity in the stack")
                    if (this is NeoCockpitScreen || this is SplashScreen || this is OnboardingScreen) {
                        Timber.i("last activity is cockpit or launch, should finish.")
                    } else {
                        val i = Intent(this@BaseFoxActivity, NeoCockpitScreen::class.java)
                        startActivity(i)
                        Timber.i("last activity, should start Cockpit.")
                    }
                } else if (size > 1) {
                    // With more activities on the stack, returning from NeoMyCoursesScreen while
                    // NeoAvailableCoursesScreen is the task's top activity brings that screen
                    // forward. CLEAR_TOP with SINGLE_TOP reuses the existing instance instead of
                    // creating a new one.
                    val restoreActivity = recentTaskInfo.topActivity

                    if (restoreActivity?.className == NeoAvailableCoursesScreen::class.java.name && this is NeoMyCoursesScreen) {
                        val intent = Intent(this, NeoAvailableCoursesScreen::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                Timber.w("Backstack and ActivityManager malfunction")
                Timber.w(e)
            }
        } else {

            if (this is NeoCockpitScreen || this is OnboardingScreen) {
                Timber.i("last activity is NeoCockpitScreen or OnboardingScreen, should finish.")
            } else {
                val i = Intent(this@BaseFoxActivity, NeoCockpitScreen::class.java)
                startActivity(i)
                Timber.i("last activity, should start Cockpit.")
            }
        }

        // workaround for a bugged history stack after a KMatch game: go to KMOverview explicitly
        if (this is KMResultScreen) {
            Timber.i("Bugged KMIntroScreen history stack: explicitly go to KMOverview.")

            startActivity(Intent(this, KMOverview::class.java))
        }

        // Exceptions from the default back handling, such as an IllegalStateException from the
        // framework, are logged instead of crashing the app.
        try {
            super.onBackPressed()
        } catch (err: IllegalStateException) {
            Timber.w(err, "Could not process onBackPressed due to illegal state")
        } catch (err: Exception) {
            Timber.w(err, "Could not process onBackPressed due to unknown error")
        }
    }

    fun hideToolbar() {
        toolbar?.visibility = View.GONE
    }

    /**
     * The first call looks up and binds the toolbar; later calls only update the title and
     * visibility. The toolbar becomes visible only when both actWithToolbar and show are true, so
     * show=true has no effect on an activity that never set actWithToolbar.
     */
    fun configureToolbar(show: Boolean, title: String) {
        if (toolbar == null) {
            toolbar = findViewById<View>(R.id.neo_toolbar) as Toolbar?
            if (toolbar != null) {
                if (actWithToolbar) {
                    setSupportActionBar(toolbar)
                }
            } else {
                actWithToolbar = false
            }
            // Enables the up arrow on whichever support action bar exists, which may come from the
            // theme rather than from neo_toolbar.
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
                it.setHomeButtonEnabled(true)
            } ?: Timber.d(
                "No supportActionBar available in this BaseFoxActivity: %s",
                this@BaseFoxActivity.localClassName
            )
        }

        if (toolbar != null) {
            this.title = title
            if (actWithToolbar && show) {
                toolbar!!.visibility = View.VISIBLE
            } else {
                toolbar!!.visibility = View.GONE
            }
        } else {
            Timber.w(
                "No supportActionBar available in this BaseFoxActivity: %s",
                this@BaseFoxActivity.localClassName
            )
        }
    }

    /**
     * Resolves the string resource and delegates, so both overloads share the lazy toolbar setup.
     */
    fun configureToolbar(show: Boolean, title: Int) {
        val titleString = resources.getString(title)
        configureToolbar(show, titleString)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routes the home/up button through the custom onBackPressed, so the cockpit fallback also
        // applies to toolbar navigation.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.i("[D5521] Save instance state")
        // Marks the bundle so a recreated instance can tell its state came from
        // onSaveInstanceState.
        outState.putBoolean("isSavedInstance", true)
    }

    companion object {
        @JvmStatic
        fun triggerRebirth(context: Context) {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            context.startActivity(Intent.makeRestartActivityTask(intent.component))
            Runtime.getRuntime().exit(0)
        }
    }
}
