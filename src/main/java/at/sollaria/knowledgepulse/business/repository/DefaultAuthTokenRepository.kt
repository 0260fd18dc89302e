/*
 * Keeps the login token in SettingsManager and hands it to ApiBuilder so later API requests can
 * use it. A username and password login goes through UserSessionApi and maps each HTTP status code
 * to either a stored token or a RepositoryException. Migration reuses that login only when no
 * token is stored yet but both credentials are. Reading the token, logging out and clearing user
 * data are each written as a Single.create body and handed to wrap with their offline mode.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.annotations.Mockable
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.ApiBuilder
import at.sollaria.knowledgepulse.business.api.UserSessionApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.RepositoryException
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.business.model.dto.AuthTokenMessage
import at.sollaria.knowledgepulse.business.model.dto.AuthTokenRequest
import at.sollaria.knowledgepulse.helpers.Optional
import at.sollaria.knowledgepulse.webservice.exception.KPAuthenticationFailedErrorException
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers

import java.net.HttpURLConnection

import retrofit2.HttpException
import retrofit2.Response

import timber.log.Timber

@Mockable
open class DefaultAuthTokenRepository(
	open val apiBuilder: ApiBuilder,
	open var api: UserSessionApi,
	open val contextConstantsHelper: ContextConstantsHelper,
	open val settingsManager: SettingsManager
) : KFoxRepository(), AuthTokenRepository {
	/**
	 * Status codes matched in getUsernamePasswordAuthToken; CODE_401_NO_ENDPOINT is reported as
	 * KPAuthenticationFailedErrorException, not as a missing endpoint.
	 */
	companion object {
		private const val CODE_200_WITH_DATA = 200
		private const val CODE_400_WRONG_INPUT = 400
		private const val CODE_404_NO_ENDPOINT = 404
		private const val CODE_401_NO_ENDPOINT = 401
		private const val CODE_500_BAD_STATE = 500
		private const val CODE_204_NO_DATA = 204
	}

	@HasOfflineMode(OfflineMode.ONLINE_ONLY)
	override fun migrateCredentialsIfNecessary(): Single<AuthTokenMigrationInfo> {
		val authTokenMigrationInfoSingle = Single.create<AuthTokenMigrationInfo> {
			// A non-empty stored token means there is nothing to migrate, so false is emitted
			// without any network call.
			if(settingsManager.authToken.isNotEmpty()) {
				it.onSuccess(AuthTokenMigrationInfo(false))
			} else {
				val userName = settingsManager.userName
				val password = settingsManager.password

				// Both credentials must be non-empty to attempt a login; if either is empty, false
				// is emitted instead.
				if(userName.isNotEmpty() && password.isNotEmpty()) {
					//no token stored yet, get it from the backend and store it
					getUsernamePasswordAuthToken(userName, password)
						.subscribeOn(Schedulers.io())
						.observeOn(Schedulers.io())
						.subscribe(
							{ authToken ->
								it.onSuccess(AuthTokenMigrationInfo(true, authToken))
							},
							{ error ->
								Timber.e(error, "Migration failed: ${error.message}")
								// The login error, usually a RepositoryException from handleError,
								// is passed on unchanged.
								it.onError(error)
							}
						)
				} else {
					it.onSuccess(AuthTokenMigrationInfo(false))
				}
			}
		}

		return wrap(authTokenMigrationInfoSingle, OfflineMode.ONLINE_ONLY)
	}

	@HasOfflineMode(OfflineMode.UNIFORM)
	override fun getAuthToken(): Single<Optional<AuthToken>> {
		val authTokenSingle = Single.create<Optional<AuthToken>> {
			val expirationDate = settingsManager.authTokenExpirationDate
			val serverName = settingsManager.authTokenServerName
			val token = settingsManager.authToken
			val userName = settingsManager.userName

			// The token is rebuilt from the four values that storeAuthToken writes.
			val authToken = AuthToken(expirationDate, serverName, token, userName)
			if(authToken.token.isNotEmpty()) {
				// Each successful read hands the persisted token to ApiBuilder again, so the API
				// client holds it before any request that needs it.
				apiBuilder.refreshAuthToken(authToken.token)
				it.onSuccess(Optional.of(authToken))
			} else {
				// An empty stored token is not an error; it yields an empty Optional.
				it.onSuccess(Optional.ofNullable(null))
			}
		}

		return wrap(authTokenSingle, OfflineMode.UNIFORM)
	}

	@HasOfflineMode(OfflineMode.UNIFORM)
	override fun logout(): Single<Boolean> {
		val logoutSingle = Single.create<Boolean> {
			try {
				// blockingAwait rethrows a failed logout as an exception, which the catch below
				// turns into a false result.
				api.logout().blockingAwait()
				Timber.i("Logout successfully executed")
				it.onSuccess(true)
			} catch (e: Exception) {
				//the server may not support logout, which is acceptable
				if(e is HttpException && e.code() == HttpURLConnection.HTTP_NOT_FOUND) {
					Timber.i("Logout not implemented on that server, this is kind of OK...")
					it.onSuccess(false)
				} else {
					// Any other failure also emits false, so this Single never errors and true
					// means the server confirmed the logout.
					Timber.e(e, "Could not logout, but server did not send 404 ?")
					it.onSuccess(false)
				}
			}
		}

		return wrap(logoutSingle, OfflineMode.UNIFORM)
	}

	@HasOfflineMode(OfflineMode.UNIFORM)
	override fun clearUserData(keepServerData: Boolean): Single<Resource<Boolean>> {
		val resultObservable = Single.create<Resource<Boolean>> {
			settingsManager.clearUserData(keepServerData)
			// Runs after the settings are cleared, so ApiBuilder is handed null once the stored
			// token is gone.
			apiBuilder.refreshAuthToken(null)
			it.onSuccess(Resource.success(true))
		}

		return wrap(resultObservable, OfflineMode.UNIFORM)
	}

	/**
	 * Synchronized so two concurrent stores cannot interleave their four writes, such as one
	 * call's token ending up with another call's username.
	 */
	@Synchronized
	override fun storeAuthToken(authToken: AuthToken) {
		val token = authToken.token
		// A missing expiration date is stored as 0L.
		val expirationDate  = authToken.expirationDate ?: 0L
		val serverName = authToken.serverName
		val username = authToken.username

		settingsManager.authTokenExpirationDate = expirationDate
		settingsManager.authTokenServerName = serverName
		settingsManager.authToken = token
		settingsManager.userName = username

		apiBuilder.refreshAuthToken(token)
	}

	@HasOfflineMode(OfflineMode.ONLINE_ONLY)
	override fun getUsernamePasswordAuthToken(username: String, password: String): Single<AuthToken> {
		val authTokenSingle = Single.create<AuthToken> { emitter ->
			val authRequest = AuthTokenRequest(username, password, "android")
			// execute() is a blocking call; the subscribeOn(Schedulers.io()) at the end keeps it
			// off the subscriber's thread.
			val response: Response<AuthTokenMessage?> = api.getUsernamePasswordAuthToken(authRequest).execute()

			Timber.i("Retrieved response $response")
			val code = response.code()
			Timber.i("Retrieved response with code $code")

			// Codes are checked one at a time; for example, 401 ends in
			// KPAuthenticationFailedErrorException with an empty message, and 400 appends the
			// error body text.
			if (code == CODE_401_NO_ENDPOINT) {
				handleError(emitter, KPAuthenticationFailedErrorException(""))
			} else if (code == CODE_404_NO_ENDPOINT) {
				handleError(emitter, KPWebServiceException("Server has no matching endpoint "))
			} else if (code == CODE_400_WRONG_INPUT) {
				handleError(emitter, KPWebServiceException("Wrong Input data or format:" + response.errorBody()?.string()))
			} else if (code == CODE_500_BAD_STATE) {
				handleError(emitter, KPWebServiceException("Server is misbehaving:" + response.errorBody()?.string()))
			} else if (code == CODE_204_NO_DATA) {
				handleError(emitter, KPWebServiceException("Server is configured indifferently, Endpoint makes no sense:" + response.errorBody()))
			} else if (code == CODE_200_WITH_DATA) {
				val message: AuthTokenMessage? = response.body()
				Timber.i("Server request has succeed")
				if (message != null) {
					val authToken = AuthToken(message, username)
					// Stored before emitting, so a subscriber that calls getAuthToken right away
					// reads the new token.
					storeAuthToken(authToken)
					emitter.onSuccess(authToken)
				} else {
					handleError(emitter, KPWebServiceException("Content empty."))
				}
			} else {
				// Any code not listed above, such as 403, ends in this generic error.
				handleError(emitter, KPWebServiceException("invalid HTTP code"))
			}
		}

		return wrap(authTokenSingle, OfflineMode.ONLINE_ONLY)
			.subscribeOn(Schedulers.io())
	}

	/**
	 * Logs the error and emits it wrapped in a RepositoryException that keeps the message and the
	 * original cause.
	 */
	private fun handleError(emitter: SingleEmitter<AuthToken>, error: KPWebServiceException) {
		Timber.e(error)
		emitter.onError(RepositoryException(error.message, error))
	}
}
