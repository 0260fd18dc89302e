/*
 * A FrameLayout that plays a Multimedia item either inside an embedded WebView or natively through
 * ExoPlayer, picked from the item's extension. showVideo is the entry point: chooseMode sends
 * PROVIDER_WOWZA items to prepareExoplayer, which rebuilds the player, fetches a token on a worker
 * thread and starts a DASH source, while YOUTUBE and VIMEO items get a driver that loads HTML into
 * innerWebView. Two fullscreen paths share the isFullScreenActive flag: the native path moves
 * exoPlayerView into a dialog, and the WebView path shows the WebChromeClient custom view in a
 * container added through WindowManager. onRotationChanged, onDetachedFromWindow and release
 * adjust or undo these states according to the current mode.
 */
package at.sollaria.knowledgepulse.feature.multimedia

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.SdkVersionChecker
import at.sollaria.knowledgepulse.helpers.CrashHelper

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class NeoVideoPlayer(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), VideoPlayer {

    /**
     * Driver of the last WebView video; showFullScreen and hideFullScreenForPortrait act only when
     * it is set and reports fullscreen support. The native path never clears it, so it keeps the
     * previous WebView driver after a PROVIDER_WOWZA item is shown.
     */
    private var videoDriver: NeoVideoPlayerDriver? = null
    /**
     * Set only after a WebView video has been handed to its driver; the native path leaves it
     * unchanged.
     */
    private var lastVideo: Multimedia? = null
    /**
     * Window-level container for WebView fullscreen, created lazily in showFullScreen and set back
     * to null once hideFullScreenForPortrait has removed it from the window manager.
     */
    private var viewFullscreen: ViewGroup? = null
    /**
     * Shared by both fullscreen paths; the fullscreen button, rotation handling and
     * onDetachedFromWindow read it to decide what to open or undo.
     */
    private var isFullScreenActive = false
    /**
     * Kept so hideFullScreenForPortrait can tell the page that its custom view was hidden.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Created on first use and reused afterwards; closing fullscreen dismisses it but keeps the
     * instance.
     */
    private var exoFullscreenDialog: AppCompatDialog? = null
    /**
     * Null until the first non-null video is shown, then WEBVIEW or NATIVE_EXOPLAYER; rotation,
     * detach and error handling all branch on it.
     */
    private var mode: NeoVideoPlayerMode? = null
    /**
     * Replaced by createPlayer, and prepareExoplayer recreates it for each video, so a captured
     * reference can be compared with it to detect that a newer player exists.
     */
    private lateinit var exoPlayer: SimpleExoPlayer

    /**
     * Resolved from Koin while the view is constructed, so Koin has to be started before this view
     * is inflated.
     */
    private val multimediaUseCase : MultimediaUseCase = KoinJavaComponent.get(MultimediaUseCase::class.java)

    // DEBUG WOWZA: Set isDebugWowza to TRUE to debug using wowza only
    private var isDebugWowza = false

    /**
     * All views below are looked up in init; every id must exist in the inflated layout, otherwise
     * the assignment to these non-null properties fails during construction.
     */
    private lateinit var innerWebView: WebView
    private lateinit var viewEmbedded: FrameLayout
    private lateinit var neoVideoPlayerRoot: ViewGroup
    private lateinit var exoPlayerView: PlayerView
    /**
     * Home frame of exoPlayerView: closeFullscreenDialog puts the player view back here, and the
     * visibility switches in showVideo and onProgressError target this frame.
     */
    private lateinit var exoPlayerViewParent: ViewGroup
    private lateinit var exoFullScreenIcon: ImageView

    companion object {

        const val MIME_TYPE_HTTPTEXT = "text/html"
        const val MIME_ENCODING_UTF8 = "UTF-8"
        private const val HTML_META_ALLOW_IMAGE = "<meta http-equiv=\"Content-Security-Policy\" content=\"default-src * gap:; script-src * 'unsafe-inline' 'unsafe-eval'; connect-src *; img-src * data: blob: android-webview-video-poster:; style-src * 'unsafe-inline';\">"
        /**
         * When a template is passed through String.format, %% becomes a literal percent sign; the
         * zero height with percentage bottom padding keeps the iframe area at 56% of its width.
         */
        private const val HTML_STYLE = "<style>*{margin:0;padding:0;} .embed-container{position: relative; padding-bottom: 56%%; height: 0; overflow: hidden} .embed-container iframe {position: absolute; top: 0;   left: 0;    width: 100%%;    height: 100%%;}</style>"

        /**
         * The single %s in the embed URL path is the only format argument; the query enables
         * autoplay and looping.
         */
        const val YOUTUBE_PLAYER_TEMPLATE: String = "<!DOCTYPE html><HTML><HEAD>" + HTML_STYLE + "</HEAD><BODY><div class='embed-container'><iframe  allowtransparency='true' type='text/html'   src='https://www.youtube.com/embed/%s?modestbranding=1&rel=0&showinfo=0&fs=1&loop=1&controls=2&autoplay=1' frameBorder='0' allowFullScreen='true' webkitallowfullscreen='true' mozallowfullscreen='true' /></div></BODY></HTML>"
        const val VIMEO_PLAYER_TEMPLATE: String = "<!DOCTYPE html><HTML><HEAD>" + HTML_META_ALLOW_IMAGE + HTML_STYLE + "</HEAD><BODY><div class='embed-container'><iframe  allowtransparency='true' type='text/html'   src='https://player.vimeo.com/video/%s'                                                frameborder='0' allowFullScreen='true' webkitallowfullscreen='true' mozallowfullscreen='true' /></div></BODY></HTML>"

        /**
         * Compared exactly, including case, against Multimedia.extension by chooseMode and
         * getVideoDriver.
         */
        const val PROVIDER_YOUTUBE = "YOUTUBE"
        const val PROVIDER_VIMEO = "VIMEO"
        const val PROVIDER_WOWZA = "WOWZA"

    }

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.view_neo_video_player, this, true)

        innerWebView = findViewById(R.id.innerWebView)
        viewEmbedded = findViewById(R.id.viewEmbedded)
        neoVideoPlayerRoot = findViewById(R.id.neoVideoPlayerRoot)
        // The root must have a LayoutTransition already set, otherwise this call fails; enabling
        // CHANGING animates the size changes made by resizeAndRefresh.
        neoVideoPlayerRoot.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        exoPlayerView = findViewById(R.id.multimedia_exovideoplayer)
        exoPlayerViewParent = findViewById(R.id.multimedia_exovideoplayer_frame)
        // Must come after exoPlayerView is found, because createPlayer attaches the new player to
        // it.
        createPlayer()

        // The fullscreen button and icon live in the player's controller layout, so they are
        // searched through the PlayerControlView.
        val controlView = exoPlayerView.findViewById<PlayerControlView>(R.id.exo_controller)
        val fullScreenButton = controlView.findViewById<ViewGroup>(R.id.exo_fullscreen_button)
        exoFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon)

        fullScreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Toggles on the shared flag, which the WebView fullscreen path also sets and
                // clears.
                if (!isFullScreenActive)
                    openFullscreenDialog()
                else
                    closeFullscreenDialog()
            }
        })

    }

    /**
     * A released player cannot be prepared again; createPlayer has to follow before the next
     * native video, as prepareExoplayer does.
     */
    fun releasePlayer() {
        exoPlayer.release()
    }

    /**
     * Replaces exoPlayer without releasing the previous instance, so an existing player should be
     * released first.
     */
    fun createPlayer() {
        // Create a player instance.
        exoPlayer = SimpleExoPlayer.Builder(context).build()
        exoPlayerView.player = exoPlayer
    }

    /**
     * A null video is only logged and ignored; an unsupported extension makes chooseMode throw
     * IllegalArgumentException out of this method.
     */
    override fun showVideo(video: Multimedia?) {

        Timber.i("Preparing Video for display")

        if (video == null) {
            Timber.w("Video is null")
            return
        }

        mode = if (isDebugWowza) {
            NeoVideoPlayerMode.NATIVE_EXOPLAYER
        } else {
            chooseMode(video)
        }

        // The native branch returns early, so videoDriver, lastVideo and the WebView keep whatever
        // the previous WebView video left there.
        if (mode == NeoVideoPlayerMode.NATIVE_EXOPLAYER) {
            viewEmbedded.visibility = View.GONE
            exoPlayerViewParent.visibility = View.VISIBLE
            prepareExoplayer(video)
            return
        } else {
            // we're going to embed it with webview
            viewEmbedded.visibility = View.VISIBLE
            exoPlayerViewParent.visibility = View.GONE
        }

        // Null here means a YOUTUBE item without an id; the embedded area was already made
        // visible, so it stays on its previous content.
        val driver = getVideoDriver(video)
        if (driver == null) {
            Timber.w("Video cannot be played: " + video)
            return
        }

        // The WebView is paused while the driver is configured and loads the new video, then
        // resumed before the area is resized.
        webviewPause()

        videoDriver = driver
        videoDriver?.configureDriver(this, innerWebView)
        videoDriver?.download(innerWebView, video)

        webviewResume()

        lastVideo = video

        // Uses portrait proportions: on a 1080 px wide screen the area gets a height of 675 px.
        resizeAndRefresh(viewEmbedded)

    }

    //ExoPlayer Mehtods
    private fun prepareExoplayer(video: Multimedia) {
        // Releasing first stops the old playback; the fresh player also makes any still-running
        // token thread for an earlier video skip its start.
        releasePlayer()
        createPlayer()
        exoPlayerView.visibility = View.VISIBLE

        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "yourApplicationName"))

        val wowzaVideoUrl = video.contentUri
        // Only PROVIDER_WOWZA items fetch a token; other extensions reach this method only with
        // isDebugWowza set and start directly with their contentUri.
        if (video.extension == PROVIDER_WOWZA) {
            // Captured so the posted callback can tell whether the player was replaced while the
            // token was loading.
            val player = exoPlayer
            Thread {
                var wowzavideotoken = ""
                try {
                    wowzavideotoken = this.multimediaUseCase.downloadVideoTokenOfMultimedia(video).blockingGet()
                } catch (e: Exception) {
                    CrashHelper.getInstance().logException(e)
                    e.printStackTrace()
                }
                // The token is appended right after "/manifest.mpd", so it must carry its own query
                // separator. blockingGet waits on this worker thread, and if it fails the manifest is
                // requested without a token.
                post {
                    // Runs on the UI thread via post; if a newer video has replaced exoPlayer
                    // meanwhile, this stale result is dropped instead of starting an old video on
                    // the new player.
                    if (player === exoPlayer) startExoplayer(dataSourceFactory, "$wowzaVideoUrl/manifest.mpd$wowzavideotoken")
                }
            }.start()
            return
        }

        startExoplayer(dataSourceFactory, wowzaVideoUrl)
    }

    /**
     * Always builds a DASH source, so the URL has to point to an MPD manifest.
     */
    private fun startExoplayer(dataSourceFactory: DataSource.Factory, wowzaVideoUrl: String?) {
        // With isDebugWowza set, the given URL is ignored and the fixed manifest below is played
        // instead.
        val uri = if(isDebugWowza) {
            Uri.parse("https://stream.example:1433/media.example/smil:eff698bf-d8ab-4cc2-a609-47b2061cff13_spacex_launches_4k_demo.smil/manifest.mpd?kfvideotokenhash=VIDEO_TOKEN_HASH_PLACEHOLDER")
        } else {
            Uri.parse(wowzaVideoUrl)
        }
        // This is the MediaSource representing the media to be played.
        val videoSource: MediaSource = DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)

        exoPlayer.prepare(videoSource)
        // One listener is added per start; since every start follows a fresh createPlayer,
        // listeners don't pile up on one player.
        exoPlayer.addVideoListener(object : VideoListener {

            override fun onVideoSizeChanged(
                videoWidth: Int,
                videoHeight: Int,
                videoUnappliedRotationDegrees: Int,
                videoPixelWidthHeightRatio: Float
            ) {
                // Re-layout the player for the new video size
                exoPlayerView.requestLayout()
            }

            override fun onRenderedFirstFrame() {
            }

        })
    }

    //ExoPlayer Mehtods

    //ExoPlayer Fullscreen Mehtods

    private fun openFullscreenDialog() {
        if (exoFullscreenDialog == null) {
            exoFullscreenDialog =
                object : AppCompatDialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                    // Closing first returns exoPlayerView to its frame before the default back
                    // handling dismisses the dialog.
                    override fun onBackPressed() {
                        if (isFullScreenActive) closeFullscreenDialog()
                        super.onBackPressed()
                    }
                }
        }
        (exoPlayerView.parent as ViewGroup).removeView(exoPlayerView)
        exoFullscreenDialog!!.addContentView(exoPlayerView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        exoFullScreenIcon.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_fullscreen_skrink)
        )
        isFullScreenActive = true
        exoFullscreenDialog!!.show()
    }

    /**
     * Also called from rotation to portrait and from onDetachedFromWindow, so it works from the
     * shared flag rather than from a button press.
     */
    private fun closeFullscreenDialog() {
        (exoPlayerView.parent as ViewGroup).removeView(exoPlayerView)
        exoPlayerViewParent.addView(exoPlayerView)
        isFullScreenActive = false
        exoFullscreenDialog?.dismiss()
        exoFullScreenIcon.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_fullscreen_expand)
        )
    }
    //ExoPlayer Fullscreen Mehtods

    // Do we play video with WebView or via ExoPlayer?
    private fun chooseMode(video: Multimedia): NeoVideoPlayerMode {
        // Any extension other than the three provider constants throws, and the exception escapes
        // showVideo.
        return when (video.extension) {
            PROVIDER_YOUTUBE -> NeoVideoPlayerMode.WEBVIEW
            PROVIDER_VIMEO -> NeoVideoPlayerMode.WEBVIEW
            PROVIDER_WOWZA -> NeoVideoPlayerMode.NATIVE_EXOPLAYER
            else -> throw IllegalArgumentException("Video extension not supported: " + video.extension)
        }
    }

    private fun getVideoDriver(video: Multimedia): NeoVideoPlayerDriver? {

        when (video.extension) {
            // A YouTube driver needs the item's id; without it null is returned and showVideo
            // stops after logging.
            PROVIDER_YOUTUBE -> return if (video.id != null) NeoVideoPlayerYoutubeDriver(video) else null
            PROVIDER_VIMEO -> return NeoVideoPlayerVimeoDriver()
            else -> {
                Timber.w("No videoDriver for extension: " + video.extension)
                return null
            }
        }
    }

    override fun onRotationChanged(newConfig: Configuration) {

        if (this.mode == NeoVideoPlayerMode.WEBVIEW) {
            try {
                var doRefreshlayout = false

                // Outside fullscreen the WebView area is just resized; in fullscreen, landscape
                // re-adds the window container with new params, while portrait leaves fullscreen
                // and then resizes.
                if (!isFullScreenActive) {
                    doRefreshlayout = true
                } else {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        this.resetFullScreenForLandscape()

                    } else {

                        // We go from landscape mode to portrait mode
                        this.hideFullScreenForPortrait()
                        doRefreshlayout = true
                    }
                }

                if (doRefreshlayout) {
                    viewEmbedded.visibility = VISIBLE

                    val shouldAddMotionForPortrait = false
                    viewEmbedded.refreshDrawableState()

                    // Starts false and turns true only for a landscape configuration, which
                    // switches resizeAndRefresh to WRAP_CONTENT for both dimensions.
                    var landscape = shouldAddMotionForPortrait
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        landscape = true
                    }

                    this.resizeAndRefresh(viewEmbedded, landscape)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (this.mode == NeoVideoPlayerMode.NATIVE_EXOPLAYER) {
            // Turning to portrait leaves dialog fullscreen; turning to landscape keeps the current
            // state and only re-lays out the player.
            if (isFullScreenActive && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeFullscreenDialog()

            }
            exoPlayerView.requestLayout()
        }
    }

    override fun webviewPause() {
        try {
            // Called by reflection; any failure is logged through CrashHelper and otherwise
            // ignored, and webviewResume does the same.
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(innerWebView)
        } catch (e: Exception) {
            CrashHelper.getInstance().logException(e)
            e.printStackTrace()
        }
    }

    override fun webviewResume() {
        try {
            Class.forName("android.webkit.WebView").getMethod("onResume").invoke(innerWebView)
        } catch (e: Exception) {
            CrashHelper.getInstance().logException(e)
            e.printStackTrace()
        }
    }

    /**
     * Height is the screen width divided by 1.6 and truncated, for example 1440 px gives 900 px;
     * width is always WRAP_CONTENT.
     */
    private fun resizeAndRefresh(localView: FrameLayout, landscape: Boolean = false) {

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        val screenWidth = size.x

        val localParams = localView.layoutParams
        val height = (screenWidth / 1.6).toInt()

        if (landscape) {
            localParams.width = LayoutParams.WRAP_CONTENT
            localParams.height = LayoutParams.WRAP_CONTENT
        } else {
            localParams.width = LayoutParams.WRAP_CONTENT
            localParams.height = height
        }

        localView.layoutParams = localParams
        localView.visibility = VISIBLE
        localView.refreshDrawableState()

    }

    /**
     * Returns false and clears the flag when no driver supports fullscreen. On success the WebView
     * is detached from viewEmbedded and the custom view is shown in a window-level container.
     */
    override fun showFullScreen(customView: View, callback: WebChromeClient.CustomViewCallback): Boolean {
        if (videoDriver != null && videoDriver!!.isSupportingFullscreen()) {
            customViewCallback = callback
            if (viewFullscreen == null) {
                viewFullscreen = FrameLayout(context)
            }
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            val fullScreenLayoutParams = getFullScreenLayoutParams(wm)

            viewFullscreen!!.fitsSystemWindows = true
            // WindowManager throws if viewFullscreen is still attached from an earlier fullscreen
            // that was never hidden.
            wm.addView(viewFullscreen, fullScreenLayoutParams)
            viewEmbedded.removeView(innerWebView)
            viewFullscreen!!.addView(customView)

            isFullScreenActive = true
            return true
        } else {
            Timber.w("not supporting fullscreen")
        }
        isFullScreenActive = false
        return false
    }

    /**
     * Reverses showFullScreen: empties and removes the window container, notifies the page, and
     * puts the WebView back into viewEmbedded with portrait proportions.
     */
    override fun hideFullScreenForPortrait(): Boolean {
        if (videoDriver != null && videoDriver!!.isSupportingFullscreen()) {
            Timber.i("isFullscreen")
            if (viewFullscreen != null) {
                viewFullscreen!!.removeAllViews()
                viewFullscreen!!.visibility = GONE

                // Detach the fullscreen container from the window manager
                if (viewFullscreen != null) {
                    try {
                        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        wm.removeView(viewFullscreen)
                        // Cleared only when removal succeeded, so after a failure the same
                        // container is reused by the next showFullScreen.
                        viewFullscreen = null
                    } catch (e: Exception) {
                        Timber.w(" wm.removeView(viewFullscreen) failed " + e.message)
                    }

                }
            }
            if (customViewCallback != null) {
                customViewCallback!!.onCustomViewHidden()
            }
            try {
                // Throws if the WebView still has a parent; that failure is caught and only
                // logged.
                viewEmbedded.addView(innerWebView)
            } catch (e: Exception) {
                Timber.w("viewEmbedded.addView(innerWebView) failed " + e.message)
            }

            resizeAndRefresh(viewEmbedded)
            isFullScreenActive = false
            return true
        } else
            Timber.w("not supporting fullscreen")
        isFullScreenActive = false
        return false
    }

    // Removes and re-adds the fullscreen view to the window manager after rotating to landscape.
    private fun resetFullScreenForLandscape(): Boolean {
        // Called from onRotationChanged while WebView fullscreen is active; removal and re-adding
        // are tried separately, and each failure is only printed.
        if (!isFullScreenActive) {
            return false
        }
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Built before removal, so the params already carry the rotated display size.
        val fullScreenLayoutParams = getFullScreenLayoutParams(wm)

        try {
            wm.removeView(viewFullscreen)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            wm.addView(viewFullscreen, fullScreenLayoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isFullScreenActive = true
        return true
    }

    private fun getFullScreenLayoutParams(windowManager: WindowManager): WindowManager.LayoutParams {
        // FLAG_NOT_FOCUSABLE keeps key events, back included, going to the activity window rather
        // than this overlay.
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        val type: Int
        // Apps cannot add TYPE_TOAST windows from Android O on, hence the panel type there.
        if (SdkVersionChecker.minimum_26_O()) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST
        }
        val fullScreenLayoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            type,
            flags,
            PixelFormat.TRANSLUCENT
        )
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Replaces MATCH_PARENT with the display size in pixels, e.g. 1920 by 1080 after turning
        // to landscape.
        fullScreenLayoutParams.width = metrics.widthPixels
        fullScreenLayoutParams.height = metrics.heightPixels
        return fullScreenLayoutParams
    }

    fun onProgressError(error: String) {
        Timber.i("Progress error: $error")
        // Every mode other than WEBVIEW, including null before the first video, hides the native
        // frame.
        if (mode == NeoVideoPlayerMode.WEBVIEW) {
            innerWebView.visibility = INVISIBLE
        } else {
            exoPlayerViewParent.visibility = INVISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        if (isFullScreenActive) {
            // Fullscreen is left before detaching, so neither the dialog nor the window-level
            // container outlives this view.
            if (mode == NeoVideoPlayerMode.NATIVE_EXOPLAYER) closeFullscreenDialog() else hideFullScreenForPortrait()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Stops the WebView and stops and releases the current player; the native path in showVideo
     * creates a new player before its next use.
     */
    override fun release() {
        webviewPause()
        innerWebView.stopLoading()

        exoPlayerView.player?.stop()
        exoPlayerView.player?.release()
    }

    override fun isFullscreen(): Boolean {
        return isFullScreenActive;
    }
}
