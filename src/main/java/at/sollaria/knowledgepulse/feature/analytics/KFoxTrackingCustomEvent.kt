package at.sollaria.knowledgepulse.feature.analytics

import org.matomo.sdk.Tracker
import org.matomo.sdk.extra.TrackHelper

/**
 * An event of a category and action; subclasses add name or value in prepareCustomEvent.
 */
open class KFoxTrackingCustomEvent(val category: String, val action: String) : KFoxTrackingEvent {

    open fun prepareCustomEvent(eventBuilder: TrackHelper.EventBuilder): TrackHelper.EventBuilder {
        return eventBuilder
    }

    override fun execute(tracker: Tracker, trackingAllowed: Boolean) {
        if (trackingAllowed) {
            prepareCustomEvent(TrackHelper.track().event(category, action)).with(tracker)
        }
    }

    override fun toString(): String = "${javaClass.simpleName}($category, $action)"
}
