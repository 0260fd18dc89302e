package at.sollaria.knowledgepulse.business.usecase

import android.net.Uri

import at.sollaria.knowledgepulse.business.common.Resource

import io.reactivex.Single

/**
 * Start of the app: server info, auth token, user profile and the optional steps after them.
 */
interface InitAppUseCase {
    fun prepareApp(
        fetchSkin: Boolean,
        fetchCourses: Boolean,
        extraStartIntent: String? = null,
        extraStartIntentQuery: Uri? = null
    ): Single<InitAppLog>

    /**
     * doLoadOfflineCache keeps the stored server data; removeAuth also logs the user out.
     */
    fun deleteSessionAndCache(doLoadOfflineCache: Boolean, removeAuth: Boolean): Single<Resource<Boolean>>

    fun sentUnsentCardFeedback(): Single<Resource<Boolean>>
}
