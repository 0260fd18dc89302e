/*
 * Keeps Multimedia records in the database and their content as files on the device. Reads and
 * saves go to MultimediaDao through Rx sources that run only on subscription.
 * downloadCourseFilesObservable first asks the web service for a URL per multimedia id in one
 * call, then downloads and stores each file in turn, emitting one result per item.
 * reducedListNeedsDownload picks out the items whose files are still absent, to choose what to
 * download.
 */
package at.sollaria.knowledgepulse.business.repository

import android.content.Context

import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import timber.log.Timber

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Multimedia objects in the database (MultimediaDao) and their files on the device
 * (IMultimediaFileDao). Files are downloaded from the URLs that the server's multimedia service
 * gives for their ids.
 */
class DefaultMultimediaRepository(
    private val context: Context,
    private val multimediaFileDao: IMultimediaFileDao,
    private val multimediaDao: MultimediaDao,
    private val webServiceHandler: WebServiceHandler
) : KFoxRepository(), MultimediaRepository {

    /**
     * Runs findAll on each subscription, not when this method is called.
     */
    override fun all(): Single<List<Multimedia>> =
        wrap(Single.fromCallable { multimediaDao.findAll() }, OfflineMode.UNIFORM)

    /**
     * If findById returns null, the Maybe completes empty instead of emitting.
     */
    override fun findMultimedia(id: Long): Maybe<Multimedia> =
        wrap(Maybe.fromCallable<Multimedia> { multimediaDao.findById(id) }, OfflineMode.UNIFORM)

    override fun saveMultimedias(multimedias: List<Multimedia>): Completable =
        wrap(Completable.fromAction { multimediaDao.saveAllWithData(multimedias) }, OfflineMode.UNIFORM)

    /**
     * One Resource per multimedia, in list order: the stored file, or the error of its download.
     * Fails as a whole only when the download URLs can't be had.
     */
    override fun downloadCourseFilesObservable(multimedias: List<Multimedia>): Observable<Resource<File>> {
        // The body runs on subscription, on the subscribing thread, and performs blocking network
        // and file work there.
        val observable = Observable.create<Resource<File>> { emitter ->
            val urls = try {
                // Items without an id are left out of the request. If this call throws, the stream
                // ends with that error and nothing is downloaded.
                webServiceHandler.getMultimediaServletUrls(multimedias.mapNotNull { it.id }, null, null, null)
            } catch (e: Exception) {
                emitter.onError(e)
                // Returning here ensures no onNext or onComplete follows the error.
                return@create
            }
            for (multimedia in multimedias) {
                emitter.onNext(
                    try {
                        // An id with no URL in the map becomes a FileNotFoundException, which is
                        // emitted as an error result for that item only.
                        val url = urls[multimedia.id]
                            ?: throw FileNotFoundException("No download url for multimedia ${multimedia.id}")
                        multimediaFileDao.saveMultimediaObject(download(url), multimedia, "")
                        // The `!!` throws when no filename can be computed. The catch below turns
                        // that into an error result, as it does any download or save failure, so
                        // the remaining items still get processed.
                        Resource.success(File(multimediaFileDao.calculateMultimediaFilename("", multimedia)!!))
                    } catch (e: Exception) {
                        Timber.w(e, "Download of multimedia %s failed", multimedia.id)
                        Resource.error(e)
                    }
                )
            }
            // Completes only after every item has produced exactly one result.
            emitter.onComplete()
        }
        return wrap(observable, OfflineMode.UNIFORM)
    }

    /** Those with an id whose file is not on the device yet. */
    override fun reducedListNeedsDownload(multimedias: List<Multimedia>): List<Multimedia> =
        multimedias.filter { it.id != null && !multimediaFileDao.doesMultimediaFileExists("", it) }

    /**
     * Fetches the whole body into memory. A non-2xx status, for example 404, throws an IOException
     * naming the code and URL. disconnect runs in finally, on success and on failure alike.
     */
    private fun download(url: String): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            // Reading responseCode is what opens the connection and sends the request.
            if (connection.responseCode !in 200..299) {
                throw IOException("HTTP ${connection.responseCode} for $url")
            }
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        /**
         * 30 seconds, applied separately to connecting and to each read.
         */
        private const val TIMEOUT_MILLIS = 30_000
    }
}
