/*
 * Declares the calls a user makes before being signed in: password login, registration by
 * password, social data or OIDC token swap, password reset and strength checks, and switching
 * server. Each answers as an Rx Single except getSocialLoginHash, which returns its string at
 * once.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.model.domain.AuthToken
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider
import at.sollaria.knowledgepulse.business.model.dto.PasswordPolicyMessage
import at.sollaria.knowledgepulse.business.model.dto.PasswordStrengthResult
import at.sollaria.knowledgepulse.common.PrivateUserProfile

import io.reactivex.Single

/**
 * Login, registration and server choice before the user is signed in.
 */
interface OnboardingUseCase {
    fun loginUser(usernameEmail: String, password: String): Single<AuthToken>

    fun evaluatePasswordStrength(password: String): Single<PasswordStrengthResult>

    fun getPasswordPolicyForCurrentLanguage(): Single<PasswordPolicyMessage>

    fun registerUser(username: String, password: String, email: String): Single<AuthToken>

    fun forgotPassword(usernameEmail: String): Single<Boolean>

    fun registerSocial(
        userName: String,
        eMail: String,
        socialLoginProvider: String,
        firstName: String,
        lastName: String,
        sha: String
    ): Single<AuthToken>

    /**
     * Unlike the other sign-ups, this answers with the user's profile rather than an AuthToken.
     */
    fun registerByOidcTokenSwap(provider: SocialLoginProvider, oidcAccessToken: String): Single<PrivateUserProfile>

    /**
     * loadOnlineSkin defaults to true when only the URL is given.
     */
    fun changeServer(newServerUrl: String, loadOnlineSkin: Boolean = true): Single<ServerInfo>

    /**
     * The result type is left open, so callers can only wait for success or failure.
     */
    fun updateDeviceRegistrationToken(): Single<out Any>

    /**
     * The "sha" that registerSocial sends with a social login's user id, for the given server.
     */
    fun getSocialLoginHash(userId: String, serverUrl: String): String
}
