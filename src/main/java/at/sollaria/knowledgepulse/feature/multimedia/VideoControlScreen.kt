package at.sollaria.knowledgepulse.feature.multimedia

import android.content.res.Configuration

/**
 * Interface for Playground Screen that can handle Video Controls.
 */
interface VideoControlScreen {
    /**
     * Intercept back pressed.
     *
     * @return True, if the screen schould prevent the navigation controller from being called
     */
    fun interceptOnBackPressed(): Boolean

    /**
     * React on a back or up navigation and decide if Navigation Controller should continue.
     * @return True, if the screen handled the Event and will prevent the navigation controller to pop
     */
    fun backOrUpAction(): Boolean

    /**
     * Method can be called from a parent if the device was rotated
     *
     * @param newConfig the updated configuration
     */
    fun onConfigurationChanged(newConfig: Configuration)

    /**
     * Handling screen rotation
     *
     * @param newConfig the configuration
     */
    fun handleRotationChange(newConfig: Configuration): Boolean
}
