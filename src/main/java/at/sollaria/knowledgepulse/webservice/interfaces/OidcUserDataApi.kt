/*
 * Declares a Retrofit endpoint that fetches OpenID Connect user info, passing the given
 * Authorization header value as is.
 */
package at.sollaria.knowledgepulse.webservice.interfaces

import at.sollaria.knowledgepulse.common.OidcUserInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface OidcUserDataApi {

    @GET("protocol/openid-connect/userinfo")
    fun getUserInfo(@Header("Authorization") authorizationHeader: String): Call<OidcUserInfo>

}
