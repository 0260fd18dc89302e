/*
 * Shows a Multimedia item in a NeoMultimediaView, choosing the display path by media type.
 * Pictures and audio are first loaded locally through neoMultimediaHelper. If that fails,
 * fetchDelayedMultimedia asks MultimediaUseCase to download just that item, then reruns the load
 * and display in a callback on the main thread. Video is handed straight to the view, but only
 * when autoStartVideo is set. When the multimedia is null, the view is cleared with displayNone.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaView
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class NeoMultimediaDisplayHelper(val neoMultimediaHelper: NeoMultimediaHelper) {
    /**
     * Resolved from Koin when the helper is constructed, so Koin must already be started before
     * any instance is created.
     */
    private val multimediaUseCase: MultimediaUseCase = KoinJavaComponent.get(MultimediaUseCase::class.java)

    /**
     * Explicit three-argument overload that always delegates with autoStartVideo true, so
     * three-argument callers need not rely on the default parameter.
     */
    fun showMultimediaInWidget(activity: FragmentActivity?, multimediaView: NeoMultimediaView?, multimedia: Multimedia?) {
        showMultimediaInWidget(activity, multimediaView, multimedia, true)
    }

    fun showMultimediaInWidget(activity: FragmentActivity?, multimediaView: NeoMultimediaView?, multimedia: Multimedia?, autoStartVideo: Boolean = true) {
        if (multimedia != null && multimediaView != null) {
            when (multimedia.mediaType) {
                Multimedia.Type.PICTURE -> {
                    // A null drawable means the file is not available locally yet, which triggers
                    // a download instead of an empty display.
                    val image: Drawable? = neoMultimediaHelper.loadImageDrawable(multimedia)

                    if (image != null) {
                        multimediaView.displayImage(image, multimedia)
                        // The listener needs an Activity, so without one the image is still shown
                        // but not prepared for interaction.
                        if (activity != null) {
                            multimediaView.prepareListener(activity as Activity, multimedia)
                        }
                    } else {
                        // The callback reloads the drawable after the download; if it is still
                        // null, the view is left unchanged.
                        fetchDelayedMultimedia(multimedia) {
                            val lateLoadedImage = neoMultimediaHelper.loadImageDrawable(multimedia)

                            if (lateLoadedImage != null) {
                                Timber.w("Multimedia was downloaded: $multimedia")
                                multimediaView.displayImage(lateLoadedImage, multimedia)
                                multimediaView.prepareListener(activity!! as Activity, multimedia)
                            }
                        }
                    }
                }
                Multimedia.Type.AUDIO -> {
                    val path = neoMultimediaHelper.loadAudioPath(multimedia)
                    // A missing path is ignored; an empty path or a failed display triggers a download
                    if (path != null && (path.isEmpty() || !multimediaView.displayAudio(path))) {
                        fetchDelayedMultimedia(multimedia) {
                            val audioPath = neoMultimediaHelper.loadAudioPath(multimedia)
                            multimediaView.displayAudio(audioPath!!)
                        }
                    }
                }
                Multimedia.Type.VIDEO -> {
                    // Video is not preloaded here; with autoStartVideo false the view is left
                    // untouched for this item.
                    Timber.i("Video is present, autoStartVideo: $autoStartVideo")
                    if (autoStartVideo) {
                        multimediaView.displayVideo(multimedia)
                    }
                }
                else -> {
                }
            }
        } else {
            multimediaView!!.displayNone()
        }
    }

    /**
     * Wraps the item in a one-element list for the batch download. The callback runs for each
     * finished, problem-free DownloadInfo and once more when the stream completes. A callback can
     * therefore run more than once and must tolerate repeated calls.
     */
    private fun fetchDelayedMultimedia(multimedia: Multimedia, lambda: Runnable) {
        Timber.w("Image is null, but should not")
        val list: MutableList<Multimedia> = ArrayList()
        list.add(multimedia)
        multimediaUseCase.downloadMediaOfList(list)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                Timber.i("Complete")

                try {
                    // Exceptions from the callback at completion are logged here rather than
                    // passed on to the stream.
                    lambda.run()
                } catch (e: Exception) {
                    Timber.w(e)
                }
            }
            .subscribe({ downloadInfo: DownloadInfo ->
                Timber.i(downloadInfo.toString())

                // Intermediate progress events are only logged; display work waits for a finished
                // state.
                if (downloadInfo.isFinished) {
                    if (downloadInfo.hasProblems()) {
                        Timber.w(downloadInfo.toString())
                        Timber.w("Multimedia is not downloaded: $multimedia")
                    } else {
                        lambda.run()
                    }
                }
            }) { throwable: Throwable ->
                Timber.w(throwable, throwable.message)
            }
    }
}
