/*
 * Declares media downloads: a multimedia's video token as one string, and the files of a whole
 * course, of several courses' introductions or of a given list, each as a stream of DownloadInfo
 * items.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Multimedia

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Downloads of the media files that courses, lessons and cards show.
 */
interface MultimediaUseCase {
    fun downloadVideoTokenOfMultimedia(multimedia: Multimedia): Single<String>

    fun downloadFullMediaOfCourse(course: Course): Observable<DownloadInfo>

    fun downloadIntroductionMediaOfCourses(courses: List<Course>): Observable<DownloadInfo>

    fun downloadMediaOfList(multimediaList: List<Multimedia>?): Observable<DownloadInfo>
}
