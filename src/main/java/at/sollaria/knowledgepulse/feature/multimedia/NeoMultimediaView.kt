/*
 * Shows one multimedia item at a time by switching between four children inflated from one layout:
 * an image view, an audio player, a video player and a broken-content placeholder. Every display
 * method first hides all four, then reveals the one it needs. Audio and video playback are stopped
 * and released when the view leaves its window or the window turns GONE. The last video shown is
 * kept so resetVideo can rebuild it. Fullscreen and rotation handling are passed on to the video
 * player.
 */
package at.sollaria.knowledgepulse.feature.multimedia

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.gui.NeoImageZoomScreen
import at.sollaria.knowledgepulse.gui.helpers.AudioPlayer

import timber.log.Timber

class NeoMultimediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    //we need this to store the currently displayed Multimedia
    private var currentMultimedia: Multimedia? = null

    // screen layout
    private var lastImageScaleType: ImageView.ScaleType? = null
    private var lastImageRatio = 0f

    private lateinit var root: View
    private lateinit var imageView: AppCompatImageView
    private lateinit var brokenView: AppCompatImageView
    private lateinit var audioPlayer: AudioPlayer
    private lateinit var neoVideoPlayer: NeoVideoPlayer

    init {
        createViews(context)
    }

    private fun createViews(context: Context) {
        // Attaching to this FrameLayout makes the inflated layout a child, so the findViewById
        // lookups below search inside it.
        root = LayoutInflater.from(context).inflate(R.layout.view_neo_multimedia_view, this, true)

        imageView = root.findViewById(R.id.multimedia_imageview)
        brokenView = root.findViewById(R.id.multimedia_broken)
        audioPlayer = root.findViewById(R.id.multimedia_audioplayer)
        neoVideoPlayer = root.findViewById(R.id.multimedia_neovideoplayer)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Releases both players so playback does not continue after the view is removed.
        stopAllMedia()
    }

    /** callback when view is changing visibility (called by framework)  */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Only GONE stops playback. INVISIBLE and VISIBLE leave it running.
        if (visibility == View.GONE) {
            //window was no longer visible, let's stop our playbacks
            stopAllMedia()
        }
    }

    fun displayImage(imageDrawable: Drawable, multimedia: Multimedia) {
        Timber.d("display multimedia " + multimedia.baseName)

        hideAllViews()

        imageView.setImageDrawable(imageDrawable)
        imageView.visibility = View.VISIBLE
        // adjustViewBounds together with FIT_CENTER keeps the image's aspect ratio while fitting
        // it inside the view.
        imageView.adjustViewBounds = true
        lastImageScaleType = ImageView.ScaleType.FIT_CENTER
        imageView.scaleType = lastImageScaleType
    }

    fun prepareListener(activity: Activity, multimedia: Multimedia) {
        // A click opens the zoom screen with a shared-element transition. The transition name set
        // here must match the one passed to makeSceneTransitionAnimation, or the image will not
        // animate across.
        imageView.setOnClickListener {
            // shared element transition name
            imageView.transitionName = "transitionMultimediaImage"

            val intent = Intent().apply {
                setClass(activity, NeoImageZoomScreen::class.java)

                putExtra("MULTIMEDIA_OBJECT", multimedia)
                putExtra("MULTIMEDIA_ID", multimedia.id)
            }
            val options = ActivityOptions.makeSceneTransitionAnimation(
                activity,
                imageView,
                "transitionMultimediaImage"
            )
            activity.startActivity(intent, options.toBundle())
        }
    }

    fun displayVideo(multimedia: Multimedia) {
        try {
            // This is stored before anything can throw, so resetVideo can retry even a video that
            // failed to show.
            currentMultimedia = multimedia
            hideAllViews()
            neoVideoPlayer.visibility = View.VISIBLE
            neoVideoPlayer.showVideo(multimedia)
        } catch (e: Exception) {
            //if this multimedia is somehow not valid or not displayable by the video player, show the broken graphic
            Timber.w(e, "Cannot display video with wrong provider")
            // After a failure in showVideo, the broken graphic takes the player's place and is the
            // only visible child.
            brokenView.visibility = View.VISIBLE
            neoVideoPlayer.visibility = View.GONE
        }
    }

    fun displayAudio(audioPath: String): Boolean {
        hideAllViews()
        // The player reports whether the source could be set. On false the player stays hidden,
        // and the same flag is returned to the caller.
        val started = audioPlayer.setAudioSourcePath(audioPath)

        if (started) {
            audioPlayer.visibility = View.VISIBLE
        } else {
            audioPlayer.visibility = View.GONE
        }

        return started
    }

    fun displayNone() {
        hideAllViews()
        //no views are shown!
    }

    fun stopAllMedia() {
        // The audio player is stopped before it is released, then the video player is released.
        // This runs on detach and when the window becomes GONE.
        audioPlayer.stopMediaPlayer()
        audioPlayer.release()
        neoVideoPlayer.release()
    }

    private fun releaseImage() {
        if (imageView.drawable != null) {
            if (imageView.drawable is BitmapDrawable) {
                val bitmapDrawable = imageView.drawable as BitmapDrawable
                imageView.setImageDrawable(null)
                imageView.visibility = GONE
                if (bitmapDrawable.bitmap != null && !bitmapDrawable.bitmap.isRecycled) {
                    //prevent memory leaks
                    try {
                        bitmapDrawable.bitmap.recycle()
                    } catch (t: Throwable) {
                        Timber.w(t, "Could not be recycled")
                    }
                }
            }
        }
    }

    /**
     * Every display method calls this, so earlier content never stays visible under new content.
     */
    private fun hideAllViews() {
        audioPlayer.visibility = GONE
        imageView.visibility = GONE
        neoVideoPlayer.visibility = GONE
        brokenView.visibility = GONE
    }

    /**
     *
     * Public actions
     */
    fun resetVideo() {
        // Runs displayVideo again for the stored item, which hides the other views and reloads the
        // video. It does nothing if no video has been shown yet.
        if (currentMultimedia != null) {
            displayVideo(currentMultimedia!!)
        }
    }

    fun hideFullscreen(): Boolean {
        // Returns true only when fullscreen was actually left, so the caller can tell whether
        // anything was handled.
        return if (neoVideoPlayer.isFullscreen()) {
            neoVideoPlayer.hideFullScreenForPortrait()
            true
        } else {
            false
        }
    }

    fun onRotationChanged(newConfig: Configuration) {
        // Passed on unchanged, because here only the video player reacts to configuration changes.
        neoVideoPlayer.onRotationChanged(newConfig)
    }

    companion object {
        private const val RATIO = 1.0
    }
}
