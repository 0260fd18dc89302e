/*
 * Wraps the Firebase instance-ID task in an RxJava Single that emits the token string. Both
 * subscription and delivery run on the IO scheduler.
 */
package at.sollaria.knowledgepulse.business.helper

import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class FirebaseHelper {
    fun getInstanceId(): Single<String> {
        // A failed task and a synchronous throw both end in onError; a null result gives an empty
        // token rather than an error.
        return Single.create<String> { emitter ->
            try {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener {
                    if (!it.isSuccessful) {
                        Timber.tag("FirebaseMessaging").w(it.exception, "getInstanceId failed")
                        emitter.onError(it.exception!!)
                    } else {
                        val token = it.result?.token ?: ""
                        emitter.onSuccess(token)
                    }
                }
            } catch (exception: Exception) {
                Timber.tag("FirebaseMessaging").w(exception, "getInstanceId failed")
                emitter.onError(exception)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }
}
