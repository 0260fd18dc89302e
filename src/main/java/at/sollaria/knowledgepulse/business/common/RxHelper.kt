/*
 * Wraps RxJava streams of four kinds so that each one subscribes on the IO scheduler, logs how it
 * ended through Timber, and has its errors mapped. Every wrap overload follows the same path. An
 * error goes to handleErrorWithMode, which uses isNetworkErrorRecursive and isNetworkError to look
 * for a network failure in the throwable and its cause chain. A network failure is replaced by an
 * OfflineModeException built from the caller's OfflineMode. Any other error is logged as a warning
 * and re-emitted unchanged.
 */
package at.sollaria.knowledgepulse.business.common

import at.sollaria.knowledgepulse.business.exceptions.OfflineModeException
import at.sollaria.knowledgepulse.webservice.exception.KPNetworkCommunicationException
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

object RxHelper {

    /**
     * For an Observable only the final onComplete is logged, not each item. A mapped network error
     * is re-emitted without the warning log, so only unmapped errors reach logError.
     */
    fun <T> wrap(
        stream: Observable<T>,
        logTag: String? = null,
        offlineMode: OfflineMode
    ): Observable<T> {
        return stream
            .subscribeOn(defaultScheduler())
            .doOnComplete {
                logCompletion(logTag)
            }
            .onErrorResumeNext { error: Throwable ->
                val handledError = handleErrorWithMode(logTag, error, offlineMode)

                if (handledError != null) {
                    Observable.error(handledError)
                } else {
                    logError(logTag, error)

                    Observable.error(error)
                }
            }
    }

    /**
     * A Completable carries no item, so only its completion is logged.
     */
    fun wrap(
        stream: Completable,
        logTag: String? = null,
        offlineMode: OfflineMode
    ): Completable {
        return stream
            .subscribeOn(defaultScheduler())
            .doOnComplete {
                logCompletion(logTag)
            }
            .onErrorResumeNext { error: Throwable ->
                val handledError = handleErrorWithMode(logTag, error, offlineMode)

                if (handledError != null) {
                    Completable.error(handledError)
                } else {
                    logError(logTag, error)

                    Completable.error(error)
                }
            }
    }

    /**
     * A Single ends with a success item or an error, so its item is logged and there is no
     * separate completion log.
     */
    fun <T> wrap(
        stream: Single<T>,
        logTag: String? = null,
        offlineMode: OfflineMode
    ): Single<T> {
        return stream
            .subscribeOn(defaultScheduler())
            .doOnSuccess { logItem(logTag, it) }
            .onErrorResumeNext { error: Throwable ->
                val handledError = handleErrorWithMode(logTag, error, offlineMode)

                if (handledError != null) {
                    Single.error(handledError)
                } else {
                    logError(logTag, error)

                    Single.error(error)
                }
            }
    }

    /**
     * A Maybe ends with one item or empty, so both success and completion are logged, and at most
     * one of them fires per subscription.
     */
    fun <T> wrap(
        stream: Maybe<T>,
        logTag: String? = null,
        offlineMode: OfflineMode
    ): Maybe<T> {
        return stream
            .subscribeOn(defaultScheduler())
            .doOnSuccess { logItem(logTag, it) }
            .doOnComplete { logCompletion(logTag) }
            .onErrorResumeNext { error: Throwable ->
                val handledError = handleErrorWithMode(logTag, error, offlineMode)

                if (handledError != null) {
                    Maybe.error(handledError)
                } else {
                    logError(logTag, error)

                    Maybe.error(error)
                }
            }
    }

    /**
     * Returns a replacement only for network failures. For anything else it logs at info level and
     * returns null, which tells the wrap methods to rethrow the original error. ONLINE_ONLY and
     * CACHED keep the original as the cause, but UNIFORM drops it. A null logTag is interpolated
     * as "null" in the message.
     */
    internal fun handleErrorWithMode(logTag: String? = null, error: Throwable, offlineMode: OfflineMode): Throwable? {
        if (isNetworkErrorRecursive(error)) {
            return when(offlineMode) {
                OfflineMode.ONLINE_ONLY -> OfflineModeException(
                    mode = OfflineMode.ONLINE_ONLY,
                    message = "$logTag-ONLINE_ONLY: UseCase or business case is not allowed to be executed while device is offline!",
                    throwable = error
                )
                OfflineMode.CACHED -> OfflineModeException(
                    mode = OfflineMode.CACHED,
                    message = "$logTag-CACHED: UseCase or business case delivered an empty result while being offline!",
                    throwable = error
                )
                OfflineMode.UNIFORM -> OfflineModeException(
                    mode = OfflineMode.UNIFORM,
                    message = "$logTag-UNIFORM: Optional UseCase call cannot work offline, this is okay"
                )
            }
        } else {
            Timber.i("Will not handle this error for now: $error, ${error.message}")
        }

        return null
    }

    /**
     * At most 11 throwables are tested: depth 0 is the error itself and depths 1 to 10 are its
     * causes. A null cause ends the walk with false.
     */
    fun isNetworkErrorRecursive(error: Throwable, currentRecursionDepth: Int = 0): Boolean {
        if (isNetworkError(error)) {
            return true
        }

        // the cause chain is searched up to a depth of 10
        if (currentRecursionDepth < 10) {
            error.cause?.let { cause ->
                return isNetworkErrorRecursive(cause, currentRecursionDepth+1)
            }
        }

        return false
    }

    /**
     * The check uses is, so subclasses of these exception types also count as network failures.
     */
    fun isNetworkError(error: Throwable): Boolean {
        return error is KPNetworkCommunicationException ||
                error is UnknownHostException ||
                error is ConnectException ||
                error is TimeoutException ||
                error is SocketTimeoutException
    }

    /**
     * Subscription work runs on RxJava's shared IO thread pool.
     */
    private fun defaultScheduler(): Scheduler = Schedulers.io()

    internal fun logCompletion(logTag: String? = null) {
        Timber.d("RX Complete: ${logTag ?: ""}")
    }

    /**
     * The item is rendered through string templating, so a null item prints as "null".
     */
    internal fun <T> logItem(logTag: String? = null, item: T) {
        Timber.d("RX Complete: ${logTag ?: ""} $item")
    }

    internal fun logError(logTag: String? = null, error: Throwable) {
        Timber.w(error, "RX Error: ${logTag ?: ""} ${error.message}")
    }
}
