/*
 * Records a screen view named after the activity's simple class name, with path "/Name" and the
 * same title, only when tracking is allowed.
 */
package at.sollaria.knowledgepulse.feature.analytics

import android.app.Activity

import org.matomo.sdk.Tracker
import org.matomo.sdk.extra.TrackHelper

/**
 * A screen view: the activity that was opened.
 */
class ScreenOpen(activity: Activity) : KFoxTrackingEvent {
    private val screenName: String = activity.javaClass.simpleName

    override fun execute(tracker: Tracker, trackingAllowed: Boolean) {
        if (trackingAllowed) {
            TrackHelper.track().screen("/$screenName").title(screenName).with(tracker)
        }
    }

    override fun toString(): String = "ScreenOpen($screenName)"
}
