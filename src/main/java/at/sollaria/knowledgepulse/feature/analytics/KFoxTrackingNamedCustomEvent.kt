package at.sollaria.knowledgepulse.feature.analytics

import org.matomo.sdk.extra.TrackHelper

/**
 * A custom event that also carries a name, where one is given.
 */
open class KFoxTrackingNamedCustomEvent(category: String, action: String, val name: String? = null) :
    KFoxTrackingCustomEvent(category, action) {

    override fun prepareCustomEvent(eventBuilder: TrackHelper.EventBuilder): TrackHelper.EventBuilder {
        return if (name != null) eventBuilder.name(name) else eventBuilder
    }
}
