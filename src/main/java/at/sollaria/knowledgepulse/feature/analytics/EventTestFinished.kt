/*
 * Learning-category event for a finished test that overrides prepareCustomEvent to send the course
 * title as name and a scaled value.
 */
package at.sollaria.knowledgepulse.feature.analytics

import org.matomo.sdk.extra.TrackHelper

class EventTestFinished(val courseTitle: String, val testStrategyTimeLeft: Float) : KFoxTrackingCustomEvent(KFoxCustomEventConstants.CATEGORY_LEARNING, KFoxCustomEventConstants.EVENT_LEARNING_TEST_FINISHED) {
    override fun prepareCustomEvent(eventBuilder: TrackHelper.EventBuilder): TrackHelper.EventBuilder {
        // Dividing by 1000 turns 45000 into 45.0, which becomes the event value.
        return eventBuilder.name(courseTitle).value(testStrategyTimeLeft/1000f)
    }
}
