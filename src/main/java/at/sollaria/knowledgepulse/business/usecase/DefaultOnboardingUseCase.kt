/*
 * Handles onboarding against the server: password login, password-strength and policy lookups,
 * password reset, registration by credentials, by social account or by OIDC token swap, and
 * switching servers. Every remote flow builds an RxJava Single and moves its work onto the IO
 * scheduler, and most of them pass through wrap with ONLINE_ONLY. Registration by credentials or
 * social account chains into loginUser, so success ends with an auth token. The OIDC swap instead
 * stores the returned token itself, refreshes the device registration token and then loads the
 * user's profile. changeServer fetches server info, makes that server active and deploys a skin.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.api.ServerInfoApi
import at.sollaria.knowledgepulse.business.api.UserSessionApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode.ONLINE_ONLY
import at.sollaria.knowledgepulse.business.exceptions.RegisterException
import at.sollaria.knowledgepulse.business.exceptions.UseCaseException
import at.sollaria.knowledgepulse.business.helper.FirebaseHelper
import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider
import at.sollaria.knowledgepulse.business.model.dto.DeviceRegistrationTokenRequest
import at.sollaria.knowledgepulse.business.model.dto.PasswordPolicyMessage
import at.sollaria.knowledgepulse.business.model.dto.PasswordStrengthResult
import at.sollaria.knowledgepulse.business.model.dto.SwapAuthTokenRequest
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.repository.SkinRepository
import at.sollaria.knowledgepulse.common.PrivateUserProfile
import at.sollaria.knowledgepulse.helpers.SecureHashing
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager
import at.sollaria.knowledgepulse.webservice.exception.ResourceOKMessage

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import retrofit2.HttpException

import timber.log.Timber

/**
 * All collaborators are injected as read-only properties and the class keeps no mutable state, so
 * each call depends only on them.
 */
class DefaultOnboardingUseCase(
    private val generalApi: GeneralApi,
    private val userSessionApi: UserSessionApi,
    private val serverInfoApi: ServerInfoApi,
    private val authTokenRepository: AuthTokenRepository,
    private val serverInfoRepository: ServerInfoRepository,
    private val skinRepository: SkinRepository,
    private val userProfileManager: UserProfileManager,
    private val settingsManager: SettingsManager,
    private val firebaseHelper: FirebaseHelper
) : KFoxUseCase(), OnboardingUseCase {


    @HasOfflineMode(ONLINE_ONLY)
    override fun loginUser(usernameEmail: String, password: String): Single<AuthToken> {
        // Credential checking is left to the repository; IO scheduling is applied both before and
        // after wrap.
        val observable = authTokenRepository
            .getUsernamePasswordAuthToken(usernameEmail, password)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    @HasOfflineMode(ONLINE_ONLY)
    override fun evaluatePasswordStrength(password: String): Single<PasswordStrengthResult> {
        val observable = generalApi
            .evaluatePasswordStrength(password)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    @HasOfflineMode(ONLINE_ONLY)
    override fun getPasswordPolicyForCurrentLanguage(): Single<PasswordPolicyMessage> {
        // When the device language is unknown, the policy text is requested in English.
        val language: String = settingsManager.deviceLanguage() ?: "en"
        val observable = generalApi
            .getPasswordsPolicy(language)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    @HasOfflineMode(ONLINE_ONLY)
    override fun registerUser(
        username: String,
        password: String,
        email: String
    ): Single<AuthToken> {
        // The server receives the SHA-1 hash of the password, while the later loginUser call gets
        // the plain password.
        val hashedPassword = SecureHashing.getHashedPassword(password, SecureHashing.HashAlgorithm.SHA1)
        val observable = userSessionApi
            .registerUser(username, hashedPassword, email)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // Only a ResourceOKMessage counts as success and leads straight into a login with
                // the same username; any other reply is logged and fails the registration.
                return@flatMap when (it) {
                    is ResourceOKMessage -> {
                        Timber.i("Received success: $it")
                        loginUser(username, password)
                    }
                    else -> {
                        Timber.i("Received error: $it")
                        // The RegisterException carries the reply's errorName and the reply
                        // itself, so callers can tell which server error occurred.
                        error(RegisterException(it.errorName, it))
                    }
                }
            }
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    @HasOfflineMode(ONLINE_ONLY)
    override fun forgotPassword(usernameEmail: String): Single<Boolean> {
        val observable = userSessionApi
            .forgotPassword(usernameEmail)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // Any reply other than ResourceOKMessage maps to false, but a failed request still
                // arrives as an error rather than as false.
                if (it is ResourceOKMessage)
                    Single.just(true)
                else
                    Single.just(false)
            }
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    @HasOfflineMode(ONLINE_ONLY)
    override fun registerSocial(
        userName: String,
        eMail: String,
        socialLoginProvider: String,
        firstName: String,
        lastName: String,
        sha: String
    ): Single<AuthToken> {
        val observable = userSessionApi
            .registerSocialLoginUser(
                userName,
                eMail,
                socialLoginProvider,
                firstName,
                lastName,
                sha
            )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // The password chosen by the server is used for the follow-up login; it is read a
                // second time, hence the non-null assertion.
                if (it.password != null)
                    loginUser(userName, it.password!!)
                else
                    error(RegisterException("Server returned no password"))
            }
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    override fun registerByOidcTokenSwap(
        provider: SocialLoginProvider,
        oidcAccessToken: String
    ): Single<PrivateUserProfile> {
        // The client-type value sent with the token is a fixed string.
        val request = SwapAuthTokenRequest(oidcAccessToken, "android")
        // Locale.ROOT keeps the lowercased provider id the same on every device, regardless of the
        // user's locale.
        val observable = userSessionApi
            .swapOidcAuthToken(request, provider.registrationId.lowercase(Locale.ROOT))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                // The response fields are copied into an AuthToken and stored. The chain then
                // continues with the device token update, and the next step ignores whatever that
                // update emits.
                authTokenRepository.storeAuthToken(
                    AuthToken(
                        it.expirationDate,
                        it.serverName,
                        it.token,
                        it.username
                    )
                )
                updateDeviceRegistrationToken()
            }
            .flatMap { userProfileManager.getMyUserProfile(true) }
            .map {
                // An empty profile result becomes a UseCaseException, so subscribers get an error
                // instead of a missing profile.
                if (it.getOrNull() == null)
                    throw UseCaseException("No user profile could be found after swapping OIDC auth token")
                it.get()
            }
        return wrap(observable, ONLINE_ONLY)
            .subscribeOn(Schedulers.io())
    }

    override fun changeServer(newServerUrl: String, loadOnlineSkin: Boolean): Single<ServerInfo> {
        // The fixed REST path is appended directly to newServerUrl, so a URL ending in a slash
        // produces a double slash. This flow does not go through wrap.
        return serverInfoApi
            .getServerInfo("$newServerUrl/KnowledgePulse/ws/rest/client/3.0/serverInfo")
            .doOnSuccess {
                // For a null result only a log line is written; the following map still receives
                // the value.
                if (it != null) {
                    // The URL the user entered replaces the one in the response before the info is
                    // saved and activated.
                    it.serverUrl = newServerUrl
                    // The save is fire-and-forget: its errors are not propagated, and
                    // setActiveServer does not wait for it to finish.
                    serverInfoRepository.addOrUpdateServerInfo(it).subscribe()
                    serverInfoRepository.setActiveServer(it)
                } else {
                    Timber.e("Could not fetch ServerInfo!")
                }
            }
            .observeOn(Schedulers.io())
            .map {
                // Any skin failure, including the null assertion on a missing defaultSkin, is
                // caught and logged. The server switch therefore still emits its ServerInfo.
                try {
                    if (loadOnlineSkin) {
                        // blockingGet runs on the IO scheduler selected by the observeOn above.
                        skinRepository
                            .loadAndDeployOnlineSkin(it.defaultSkin!!.id, true)
                            .blockingGet()
                    } else {
                        skinRepository.deployPlatformSkin(newServerUrl).blockingGet()
                    }
                } catch (throwable: Throwable) {
                    Timber.e("Server has no Skin:")
                }
                it
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Uppercase hex SHA-1 of the user id followed by the server URL.
     */
    override fun getSocialLoginHash(userId: String, serverUrl: String): String {
        // The two strings are joined without a separator, so "ab" with "c" hashes the same as "a"
        // with "bc".
        return SecureHashing.getSHA1_Hex_EncodedString(userId + serverUrl)
    }

    override fun updateDeviceRegistrationToken(): Single<out Any> {
        // The instance id is read eagerly, at call time rather than at subscription, because its
        // value decides which Single is returned.
        return tryGet {
            firebaseHelper.getInstanceId().blockingGet()
        }.let {
            if (it.isNullOrEmpty())
                // With no id available, the server is not contacted and an empty string is
                // emitted.
                Single.just("")
            else
                generalApi
                    .updateDeviceRegistrationToken(DeviceRegistrationTokenRequest(it))
                    .onErrorResumeNext { throwable ->
                        if (throwable is HttpException && throwable.code() == 404)
                            // A 404 from the server is treated as success with an empty string;
                            // every other error is passed on unchanged.
                            Single.just("")
                        else
                            Single.error(throwable)
                    }
        }
    }
}
