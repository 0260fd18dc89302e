package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.RxHelper

import io.reactivex.Observable
import io.reactivex.Single

import timber.log.Timber

/**
 * Base for use cases, as KFoxRepository is for repositories: each wrap hands the stream to
 * RxHelper with this class's log tag and the chosen offline mode.
 */
abstract class KFoxUseCase {

    protected fun <T : Any> wrap(stream: Single<T>, offlineMode: OfflineMode): Single<T> {
        return RxHelper.wrap(stream, logTag(), offlineMode)
    }

    protected fun <T : Any> wrap(stream: Observable<T>, offlineMode: OfflineMode): Observable<T> {
        return RxHelper.wrap(stream, logTag(), offlineMode)
    }

    protected fun logTag(): String =
        this.javaClass.simpleName
}

/**
 * The block's result, or null when it throws; the exception is logged.
 */
fun <T> tryGet(block: () -> T): T? {
    return try {
        block()
    } catch (e: Exception) {
        Timber.w(e, "tryGet failed: ${e.message}")
        null
    }
}
