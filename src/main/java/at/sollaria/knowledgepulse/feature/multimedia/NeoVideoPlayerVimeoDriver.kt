package at.sollaria.knowledgepulse.feature.multimedia

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import at.sollaria.knowledgepulse.common.Multimedia

import timber.log.Timber

/**
 * Vimeo specific configuration: the embedded player page, and fullscreen inside the app through
 * the player's own fullscreen container.
 */
class NeoVideoPlayerVimeoDriver : NeoVideoPlayerDriver() {

    override fun isSupportingFullscreen() = true

    /**
     * The video's base name is the Vimeo id that follows /video/ in the player URL.
     */
    override fun specificFormattedWebViewHtml(video: Multimedia): String =
        String.format(NeoVideoPlayer.VIMEO_PLAYER_TEMPLATE, video.baseName)

    override fun specificShouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        return false
    }

    override fun specificWebChromeClient(parent: NeoVideoPlayer): WebChromeClient {
        return object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                Timber.i("Vimeo enters fullscreen")
                parent.showFullScreen(view, callback)
            }

            override fun onHideCustomView() {
                Timber.i("Vimeo leaves fullscreen")
                parent.hideFullScreenForPortrait()
            }
        }
    }
}
