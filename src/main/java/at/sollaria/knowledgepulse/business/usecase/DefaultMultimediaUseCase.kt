/*
 * Downloads course multimedia and streams progress, after a helper cuts each list down to media
 * still needing a download. A video token is fetched online instead. Download failures come back
 * inside a DownloadInfo rather than as a stream error, and results pass through wrap with an
 * offline mode.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.business.repository.MultimediaRepository
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.gui.helpers.MultimediaObjectsManager
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class DefaultMultimediaUseCase(
    private val multimediaRepository: MultimediaRepository,
    private val generalApi: GeneralApi
) : KFoxUseCase(), MultimediaUseCase {

    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    override fun downloadVideoTokenOfMultimedia(multimedia: Multimedia): Single<String> {
        // getVideoToken blocks on the subscribing thread, and any throwable goes to onError. This
        // includes the NullPointerException from id!! when the multimedia has no id.
        val single = Single.create<String> { emitter ->
            try {
                emitter.onSuccess(generalApi.getVideoToken(multimedia.id!!).blockingGet().queryString)
            } catch (throwable: Throwable) {
                emitter.onError(throwable)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun downloadFullMediaOfCourse(course: Course): Observable<DownloadInfo> {
        val multimedias = MultimediaObjectsManager.filterIncludeDownloadableMedia(course.multimedias)
        Timber.i("Prepare multimedia download for course $course: $multimedias")
        return downloadMediaOfList(multimedias)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun downloadIntroductionMediaOfCourses(courses: List<Course>): Observable<DownloadInfo> {
        // Courses without intro multimedia are dropped, so there can be fewer items than courses.
        val introMultimedias = courses.mapNotNull { NeoCourseViewHelper.getIntroMultimedia(it) }
        Timber.i("Prepare introduction multimedia download for ${courses.size}: $introMultimedias")
        val multimedias = MultimediaObjectsManager.filterIncludeDownloadableMedia(introMultimedias)
        // The save runs on an io thread without being awaited, so the download below does not wait
        // for it.
        if (multimedias.isNotEmpty()) {
            multimediaRepository.saveMultimedias(multimedias)
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
        return downloadMediaOfList(multimedias)
    }

    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun downloadMediaOfList(multimediaList: List<Multimedia>?): Observable<DownloadInfo> {
        // A null list becomes empty and ends in the Observable.just branch.
        val downloadableMediaList = multimediaRepository.reducedListNeedsDownload(multimediaList.orEmpty())
        Timber.i("Reduced ${multimediaList?.size} indifferent multimedias to ${downloadableMediaList.size} not-existing downloadable multimedias")

        val ids = mutableSetOf<Long?>()
        val downloadableMedias =
            downloadableMediaList.filter { ids.add(it.id) } // remove duplicates
        Timber.i("Fix duplicates: ${downloadableMediaList.size} to ${downloadableMedias.size}")

        // One DownloadInfo is mutated and re-emitted for every resource, so every emission is the
        // same object. With total 3, two successes and one failure end at succeeded 2 and failed
        // 1.
        val downloadInfo = DownloadInfo()
        downloadInfo.total = downloadableMedias.size

        val observable =
                if (downloadableMedias.isNotEmpty()) {
                    Timber.i("Prepare multimedia list download for ${downloadableMedias.size}: $downloadableMedias")
                    multimediaRepository.downloadCourseFilesObservable(downloadableMedias)
                        .map { resource ->
                            if (resource.state.isSuccess) {
                                downloadInfo.succeeded += 1
                            } else if (resource.state.isFailed) {
                                downloadInfo.failed += 1
                            }
                            Timber.d("updated DownloadInfo: $downloadInfo")
                            downloadInfo
                        }
                        .onErrorReturn {
                            it.printStackTrace()
                            Timber.w(it)
                            downloadInfo.errors = downloadInfo.errors + it
                            downloadInfo
                        }
                } else {
                    Timber.i("Return empty downloadinfo for empty list:  $downloadableMedias")
                    // Emits a single DownloadInfo with total 0, then completes.
                    Observable.just(downloadInfo)
                }
        return wrap(observable.subscribeOn(Schedulers.io()), OfflineMode.UNIFORM)
    }
}
