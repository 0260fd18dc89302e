package at.sollaria.knowledgepulse.gui.helpers

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics

object DisplaySizeHelper {

    /** The display metrics of the activity's window; the system's when there is no activity. */
    @JvmStatic
    fun getSize(activity: Activity?): DisplayMetrics {
        val metrics = DisplayMetrics()
        if (activity == null) {
            metrics.setTo(Resources.getSystem().displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(metrics)
        }
        return metrics
    }
}
