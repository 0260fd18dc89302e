/*
 * Gives repository subclasses shorthand for passing RxJava Maybe, Single, Observable and
 * Completable streams to RxHelper.wrap, together with an OfflineMode and a log tag. The extension
 * forms just call the matching overload with their receiver.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.RxHelper

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

open class KFoxRepository {

    protected fun <T: Any> wrap(stream: Maybe<T>, offlineMode: OfflineMode): Maybe<T> {
        return RxHelper.wrap(stream, logTag(), offlineMode)
    }

    protected fun <T: Any> wrap(stream: Single<T>, offlineMode: OfflineMode): Single<T> {
        return RxHelper.wrap(stream, logTag(), offlineMode)
    }

    protected fun <T: Any> wrap(stream: Observable<T>, offlineMode: OfflineMode):Observable<T> {
        return RxHelper.wrap(stream, logTag(), offlineMode)
    }

    protected fun wrap(stream: Completable, offlineMode: OfflineMode):Completable {
        return RxHelper.wrap(stream, logTag(), offlineMode)
    }

    /**
     * Without JvmName these extensions would compile to the same JVM signature as the member
     * overloads, such as wrap(Single, OfflineMode), and clash.
     */
    @JvmName("wrapSingle")
    protected fun <T: Any> Single<T>.wrap(offlineMode: OfflineMode): Single<T> = wrap(this, offlineMode)

    @JvmName("wrapMaybe")
    protected fun <T: Any> Maybe<T>.wrap(offlineMode: OfflineMode): Maybe<T> = wrap(this, offlineMode)

    @JvmName("wrapCompletable")
    protected fun Completable.wrap(offlineMode: OfflineMode): Completable = wrap(this, offlineMode)
    
    /**
     * Uses the runtime class, so a subclass such as DefaultTestRepository tags logs with its own
     * name.
     */
    protected fun logTag(): String =
        this.javaClass.simpleName
}
