/*
 * Drives YouTube playback in a WebView for the shared player driver base. It builds an HTML page
 * that embeds the YouTube iframe for the video's base name, and it lets the WebView load every URL
 * itself. Fullscreen is not supported inside the page, so the chrome client sends a fullscreen
 * request to an external view intent on the watch URL instead. The HTML builder uses its own
 * parameter, while the fullscreen URL uses the constructor's video.
 */
package at.sollaria.knowledgepulse.feature.multimedia

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import at.sollaria.knowledgepulse.common.Multimedia

import timber.log.Timber

/**
 * Youtube specific configuration and functionality...
 */
class NeoVideoPlayerYoutubeDriver(val video: Multimedia) : NeoVideoPlayerDriver() {

    val PROVIDER_YOUTUBE_FULLSCREEN_URL = "https://www.youtube.com/watch?v="

    override fun isSupportingFullscreen() = false

    /**
     * Only an extension of exactly "YOUTUBE" is accepted; anything else throws. The doubled %%
     * prints a literal percent sign in the CSS, and %s takes baseName as the embed id, so "abc"
     * gives src .../embed/abc?... The 56% bottom padding with zero height keeps a box near 16:9
     * (9/16 = 56.25%) that scales with the width.
     */
    override fun specificFormattedWebViewHtml(video: Multimedia): String = if (video.extension == "YOUTUBE") {
        String.format(
            "<!DOCTYPE html><HTML><HEAD>"
                    + "<style>*{margin:0;padding:0;}"
                    + " .embed-container{position: relative; padding-bottom: 56%%; height: 0; overflow: hidden}"
                    + " .embed-container iframe {position: absolute; top: 0;   left: 0;    width: 100%%;    height: 100%%;}"
                    + "</style></HEAD><BODY>"
                    + "<div class='embed-container'>"
                    + "<iframe "
                    + " allowtransparency='true' type='text/html'  "
                    + " src='https://www.youtube.com/embed/%s?modestbranding=1&rel=0&showinfo=0&fs=1&loop=1&controls=2&autoplay=1'"
                    + " frameBorder='0' allowFullScreen='true' webkitallowfullscreen='true' mozallowfullscreen='true' />"
                    + "</div>"
                    + "</BODY></HTML>",
            video.baseName
        )
    } else {
        throw IllegalArgumentException("No support for ${video.extension}")
    }

    /**
     * Returning false lets the WebView load the URL normally.
     */
    override fun specificShouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        //Youtube shouldn't need anything specifically
        return false
    }

    override fun specificWebChromeClient(parent: NeoVideoPlayer): WebChromeClient {
        return object : WebChromeClient() {
            /**
             * Runs when the iframe asks for fullscreen. It opens the watch page instead of showing
             * the view, so the callback is never invoked.
             */
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                Timber.i("onShowCustomView not implemented for Youtube")
                try {
                    // The prefix plus baseName, so "abc" gives ...watch?v=abc. Any exception, such
                    // as no activity to handle the intent, is only logged.
                    val uri = Uri.parse(PROVIDER_YOUTUBE_FULLSCREEN_URL + video.baseName)
                    Intent(Intent.ACTION_VIEW, uri).apply {
                        putExtra("force_fullscreen", true)
                        parent.context.startActivity(this)
                    }
                } catch (e: Exception) {
                    Timber.w(e.message, e)
                }
            }

            /**
             * Nothing to undo, because onShowCustomView never shows a custom view.
             */
            override fun onHideCustomView() {
                //NO-OP
                Timber.i("onHideCustomView not implemented for Youtube")
            }
        }
    }

}
