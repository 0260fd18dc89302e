/*
 * Declares the Retrofit contract for sign-in, logout, password reset and registration. Password
 * login returns a retrofit2 Call, which the caller runs with execute or enqueue, and each Call
 * instance can run only once. The other methods return RxJava streams that send on subscription.
 * Only logout omits the isAuthorizable: false header.
 */
package at.sollaria.knowledgepulse.business.api

import at.sollaria.knowledgepulse.business.model.dto.AuthTokenMessage
import at.sollaria.knowledgepulse.business.model.dto.AuthTokenRequest
import at.sollaria.knowledgepulse.business.model.dto.SocialRegisterResult
import at.sollaria.knowledgepulse.business.model.dto.SwapAuthTokenRequest
import at.sollaria.knowledgepulse.business.model.dto.SwapAuthTokenResultMessage
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface UserSessionApi {
    /**
     * This overload posts to a caller-supplied URL, so a token can be requested from a server
     * other than the base URL. The overload below uses the fixed path.
     */
    @Headers("isAuthorizable: false")
    @POST
    fun getUsernamePasswordAuthToken(
        @Url serverUrlWithPath: String,
        @Body json: AuthTokenRequest
    ): Call<AuthTokenMessage>

    @Headers("isAuthorizable: false")
    @POST("/KnowledgePulse/ws/rest/client/3.0/auth/token/password")
    fun getUsernamePasswordAuthToken(
        @Body json: AuthTokenRequest
    ): Call<AuthTokenMessage>


    /**
     * The registrationId fills only part of a path segment, so an id of abc yields
     * .../auth/token/oidc-abc.
     */
    @Headers("isAuthorizable: false")
    @POST("/KnowledgePulse/ws/rest/client/3.0/auth/token/oidc-{registrationId}")
    fun swapOidcAuthToken(
        @Body json: SwapAuthTokenRequest,
        @Path("registrationId") registrationId: String
    ): Single<SwapAuthTokenResultMessage>


    @POST("/KnowledgePulse/ws/rest/client/3.0/auth/logout")
    fun logout(): Completable


    /**
     * As with registerUser, the response body is read as KPWebServiceException rather than a
     * dedicated result type.
     */
    @GET("/KnowledgePulse/ws/rest/client/3.0/authentication/reset")
    @Headers("isAuthorizable: false")
    fun forgotPassword(
        @Query("userName") userName: String
    ): Single<KPWebServiceException>

    @GET("/KnowledgePulse/ws/rest/client/3.0/user/register")
    @Headers("isAuthorizable: false")
    fun registerUser(
        @Query("userName") userName: String,
        @Query("password") password: String,
        @Query("eMail") eMail: String
    ): Single<KPWebServiceException>

    @GET("/KnowledgePulse/ws/rest/client/3.0/user/registerSocial")
    @Headers("isAuthorizable: false")
    fun registerSocialLoginUser(
        @Query("userName") userName: String,
        @Query("eMail") eMail: String,
        @Query("socialLoginProvider") socialLoginProvider: String,
        @Query("firstName") firstName: String,
        @Query("lastName") lastName: String,
        @Query("sha") sha: String
    ): Single<SocialRegisterResult>
}
