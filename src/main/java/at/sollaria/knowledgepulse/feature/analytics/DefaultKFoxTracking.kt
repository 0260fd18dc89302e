/*
 * Wraps one Matomo tracker whose setup depends on a server-supplied analytics provider and on
 * consent flags kept in SettingsManager. reset picks the first MATOMO provider and reruns
 * configureStart only when it differs from the last one; reconfigure stores the user's choice and
 * reruns the same setup. configureStart caches the organisation and opt-in flags, builds a fresh
 * tracker, starts a session, adds visit dimensions and registers download and uncaught-exception
 * tracking. track and trackException send only when a tracker exists and trackingIsAllowed, which
 * combines the cached organisation flag with consent read live from settings.
 */
package at.sollaria.knowledgepulse.feature.analytics

import android.content.Context

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.model.domain.AnalyticsProvider

import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.DimensionQueue
import org.matomo.sdk.extra.MatomoExceptionHandler
import org.matomo.sdk.extra.TrackHelper

import timber.log.Timber

class DefaultKFoxTracking(
        val context: Context,
        val settingsManager: SettingsManager
) : KFoxTracking {

    /**
     * These flags stay false until configureStart has applied a config, so trackingIsAllowed
     * returns false before that.
     */
    private var allowedOrg: Boolean = false
    private var allowedConfidental: Boolean = false
    private var explicitUserOptInNeeded: Boolean = false
    /**
     * True only when the config demands explicit opt-in and the user has not been asked yet;
     * exposed through hasPendingTrackingOptin.
     */
    private var pendingUserPermission: Boolean = false

    /**
     * Null until configureStart runs, or when tracker creation fails; replaced on every
     * configureStart.
     */
    private var matomoTracker: Tracker? = null

    /**
     * Compared with == in reset to skip redundant setup, so the skip depends on
     * AnalyticsProvider's equality.
     */
    private var lastConfig: AnalyticsProvider? = null

    override fun hasPendingTrackingOptin(): Boolean {
        return pendingUserPermission
    }

    /**
     * An empty list or a list without a MATOMO entry returns early and leaves the current tracker
     * and flags untouched.
     */
    override fun reset(analyticsProviders: List<AnalyticsProvider>) {
        if (analyticsProviders.isEmpty()) {
            Timber.w("No AnalyticsProviders found in this ServerInfo")
            return
        }

        val matomoConfigs = analyticsProviders.filter { it.providerType == AnalyticsProvider.AnalyticsProviderType.MATOMO }
        if (matomoConfigs.isEmpty()) {
            Timber.w("AnalyticsProviders does not contain a configuration for MATOMO!")
            return
        }

        // Only the first MATOMO provider is used; any further ones are ignored.
        val matomoConfig = matomoConfigs[0]

        if (matomoConfig == lastConfig) {
            Timber.i("New config is same as last config, skip")
            return
        }

        lastConfig = matomoConfig
        configureStart()
    }

    /**
     * The settings are saved even when no config has arrived yet, in which case configureStart
     * returns without building a tracker.
     */
    override fun reconfigure(enabled: Boolean, asked: Boolean) {
        Timber.i("Tracking configured by User: enabled:$enabled & asked:$asked")

        settingsManager.userTrackingAllowed = enabled
        settingsManager.userTrackingAsked = asked

        configureStart()
    }

    private fun configureStart() {

        if (lastConfig == null) {
            Timber.w("Cannot configure Tracking with empty config: ")
            return
        } else if (!lastConfig!!.isValid()) {
            Timber.w("matomoConfig is not valid, as some properties dont exist in Map:" + lastConfig!!.properties)
        }

        allowedOrg = lastConfig!!.organisationEnabled()
        allowedConfidental = lastConfig!!.trackConfidentialValuesAllowed()
        explicitUserOptInNeeded = lastConfig!!.explicitUserOptInNeeded()

        // Example: opt-in required and userTrackingAsked false gives pendingUserPermission true;
        // after reconfigure stores asked = true, the next run sets it false.
        if (explicitUserOptInNeeded) {
            pendingUserPermission = !settingsManager.userTrackingAsked
            Timber.i("User must be asked via a dialog: pendingUserPermission $pendingUserPermission")
        } else {
            pendingUserPermission = false
            Timber.i("Implicit tracking is allowed for this organisation: $explicitUserOptInNeeded")
        }

        // The result is discarded here; the call only logs the current permission state.
        trackingIsAllowed()

        // A new tracker is built on each run and the previous instance is no longer referenced by
        // this class.
        matomoTracker = createMatomoTrackerFromSettings(lastConfig!!)
        matomoTracker?.also {
            // Start new Matomo session
            it.startNewSession()

            // Because the check runs per request, a later change to userTrackingAllowed applies
            // without rebuilding, while allowedOrg changes only on configureStart.
            it.addTrackingCallback { trackRequest ->
                Timber.i(trackRequest.toString())
                // the SDK's own hits (the download, uncaught exceptions) are dropped while tracking is not allowed
                trackRequest.takeIf { trackingIsAllowed() }
            }

            //add permanent dimensions
            val queue = DimensionQueue(it)
            // The !! throws if getDimensionId returns null for the constant; the values are the
            // active server URL and the fixed app name.
            queue.add(KFoxCustomEventConstants.getDimensionId(KFoxCustomEventConstants.DIM_VISIT_ORG)!!, settingsManager.activeServerUrl)
            queue.add(KFoxCustomEventConstants.getDimensionId(KFoxCustomEventConstants.DIM_VISIT_APP)!!, "knowledgefox")

            //Track the app download
            TrackHelper.track().download().with(it)
            //Track uncaught exceptions with the TrackHelper helper, on this tracker instead of an earlier one (the SDK won't wrap its own handler)
            (Thread.getDefaultUncaughtExceptionHandler() as? MatomoExceptionHandler)?.also { old -> Thread.setDefaultUncaughtExceptionHandler(old.defaultExceptionHandler) }
            TrackHelper.track().uncaughtExceptions().with(it)
        }
    }

    /**
     * Returns null when the URL is blank, the site id does not parse as an Int, or anything thrown
     * while building.
     */
    private fun createMatomoTrackerFromSettings(matomoConfig: AnalyticsProvider): Tracker? {
        try {
            Timber.i("Using matomoConfig: $matomoConfig")

            val trackerUrl = matomoConfig.trackerUrl()
            if (trackerUrl.isNotBlank()) {
                Timber.i("Init KFoxTracking with valid remote config for tracker_url: $trackerUrl")

                // "7" becomes 7, while "abc" or an empty value becomes null and no tracker is
                // built.
                val siteId = try {
                    matomoConfig.trackerSiteId().toInt()
                } catch (e: Exception) {
                    null
                }

                Timber.i("Using siteId: $siteId")

                if (siteId != null) {
                    val matomoTracker = TrackerBuilder.createDefault(trackerUrl, siteId).build(Matomo.getInstance(context))
                    Timber.i("Successfully created TrackerBuilder for $trackerUrl with siteId $siteId")
                    return matomoTracker
                } else {
                    Timber.w("TrackerUrl specified, but no siteId found for current serverUrl")
                }
            } else {
                Timber.w("TrackerUrl not specified, assume that no Tracking should be possible")
            }
        } catch (e: Throwable) {
            Timber.w(e, "Could not create KFoxTracking because of Error: " + e.message)
        }
        return null
    }

    /**
     * Calls made before a tracker exists are only logged and dropped, not queued.
     */
    override fun track(customEvent: KFoxTrackingEvent) {
        Timber.i("Tracking customEvent: $customEvent")
        if (matomoTracker == null) {
            Timber.i("Tracking will not happen due to deactivated Tracking Instance: $customEvent")
        } else if (trackingIsAllowed()) {
            matomoTracker?.also {
                customEvent.execute(it, true);
            };
        }
    }

    /**
     * Without a tracker this does nothing; the description falls back to the exception's message
     * when text is null.
     */
    override fun trackException(e: Throwable, text: String?, isFatal: Boolean) {
        Timber.i("Tracking exception: $text -> $e")
        if (trackingIsAllowed()) {
            matomoTracker?.also {
                TrackHelper.track().exception(e).description(text ?: e.message).fatal(isFatal).with(it)
            }
        }
    }

    /**
     * Example: opt-in required and userTrackingAllowed false gives false even when allowedOrg is
     * true; without opt-in only allowedOrg decides.
     */
    override fun trackingIsAllowed(): Boolean {
        val allowedUser = !explicitUserOptInNeeded || settingsManager.userTrackingAllowed
        Timber.i("Tracking is allowed:  allowedOrg:$allowedOrg && allowedUser:$allowedUser")
        return allowedOrg && allowedUser
    }
}
