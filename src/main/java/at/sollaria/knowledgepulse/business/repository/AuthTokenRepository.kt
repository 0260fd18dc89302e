/*
 * Declares the auth token operations, most returning RxJava Singles: reading a stored token as
 * Optional, getting one for a username and password, migrating credentials, storing a token,
 * clearing user data and logging out.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.helpers.Optional

import io.reactivex.Single

interface AuthTokenRepository {
    fun getAuthToken(): Single<Optional<AuthToken>>
    fun getUsernamePasswordAuthToken(username: String, password: String): Single<AuthToken>
    fun migrateCredentialsIfNecessary(): Single<AuthTokenMigrationInfo>
    fun storeAuthToken(authToken: AuthToken)
    /**
     * Callers that omit keepServerData pass false.
     */
    fun clearUserData(keepServerData: Boolean = false): Single<Resource<Boolean>>
    fun logout(): Single<Boolean>
}
