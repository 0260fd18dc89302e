/*
 * Declares listing, finding and saving Multimedia items and downloading their files. Each download
 * is reported as a Resource of File on an Observable stream.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.common.Multimedia

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import java.io.File

interface MultimediaRepository {
    fun all(): Single<List<Multimedia>>
    fun findMultimedia(id: Long): Maybe<Multimedia>
    fun saveMultimedias(multimedias: List<Multimedia>): Completable
    fun downloadCourseFilesObservable(multimedias: List<Multimedia>): Observable<Resource<File>>
    /**
     * Unlike the other members, this returns its filtered list directly rather than through an
     * RxJava type.
     */
    fun reducedListNeedsDownload(
        multimedias: List<Multimedia>
    ): List<Multimedia>
}
