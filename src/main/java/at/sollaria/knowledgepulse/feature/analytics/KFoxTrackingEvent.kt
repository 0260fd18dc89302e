package at.sollaria.knowledgepulse.feature.analytics

import org.matomo.sdk.Tracker

/**
 * Something the app tracks; execute sends it to the tracker when tracking is allowed.
 */
interface KFoxTrackingEvent {
    fun execute(tracker: Tracker, trackingAllowed: Boolean)
}
