/*
 * Sets up a WebView to play one video through HTML supplied by a subclass. Each subclass provides
 * the chrome client, the URL override policy, the page markup and whether it supports fullscreen.
 * configureDriver wires these into the WebView with JavaScript and DOM storage enabled, and
 * download then loads the subclass HTML into it. configureDriver has to run before download, so
 * that load errors reach the NeoVideoPlayer.
 */
package at.sollaria.knowledgepulse.feature.multimedia

import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import at.sollaria.knowledgepulse.common.Multimedia

abstract class NeoVideoPlayerDriver {

    abstract fun specificWebChromeClient(parent: NeoVideoPlayer): WebChromeClient
    abstract fun specificShouldOverrideUrlLoading(
        webView: WebView,
        url: String
    ): Boolean

    abstract fun specificFormattedWebViewHtml(video: Multimedia): String
    abstract fun isSupportingFullscreen(): Boolean

    fun configureDriver(neoVideoPlayer: NeoVideoPlayer, webView: WebView) {
        val webSettings = webView.settings

        webSettings.builtInZoomControls = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.useWideViewPort = false
        webSettings.loadWithOverviewMode = true
        webSettings.saveFormData = true
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        // A transparent background lets the player's own background show around the video.
        webView.setBackgroundColor(Color.TRANSPARENT)

        webView.webChromeClient = specificWebChromeClient(neoVideoPlayer)
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                return specificShouldOverrideUrlLoading(webView, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures are reported to the player, and sub-resource errors are
                // ignored. A null request still reaches onProgressError, and a null error becomes
                // the text "null".
                if (request?.isForMainFrame == false) return
                neoVideoPlayer.onProgressError(error.toString())
            }
        }
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }

    fun download(webView: WebView, video: Multimedia) {
        // The page comes entirely from the subclass markup, passed as a text/html string in UTF-8.
        webView.loadDataWithBaseURL(
            "",
            specificFormattedWebViewHtml(video),
            "text/html",
            "UTF-8",
            ""
        )
    }
}
