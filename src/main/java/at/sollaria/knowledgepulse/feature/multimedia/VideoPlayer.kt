package at.sollaria.knowledgepulse.feature.multimedia

import android.content.res.Configuration
import android.view.View
import android.webkit.WebChromeClient

import at.sollaria.knowledgepulse.common.Multimedia

/*
Interface to isolate common functionality across various Player Providers. Do not use in PlaygroundScreens directly
as this Interface represents a potentially unstable API...

 */
interface VideoPlayer {

    fun webviewResume()

    fun webviewPause()

    /**
     * Method has to be called after instantiating the Player
     */
    fun showVideo(video: Multimedia?)

    fun hideFullScreenForPortrait(): Boolean

    /**
     * If the player supports media triggered fullscreen player
     */
    fun isFullscreen(): Boolean

    /**
     * Takes the view and callback that WebChromeClient.onShowCustomView passes when the page asks
     * for media-triggered fullscreen.
     */
    fun showFullScreen(customView: View, callback: WebChromeClient.CustomViewCallback): Boolean

    /**
     * Method to handle a rotation event.
     */
    fun onRotationChanged(newConfig: Configuration)

    /**
     * Unloads the video and clears the webview cache. Called if player should be re-initialised.
     */
    fun release()
}
