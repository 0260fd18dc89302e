/*
 * Retrofit declaration of a GET for client support information. Its isAuthorizable header makes
 * the ApiBuilder interceptor omit the auth token. Its placeholder base URL is redirected to the
 * configured server.
 */
package at.sollaria.knowledgepulse.business.api

import at.sollaria.knowledgepulse.business.model.dto.ClientSupportInfo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ClientSupportInfoApi {
  @Headers("isAuthorizable: false")
  @GET(ApiCommons.PATH_CLIENT_WS + "meta/clientSupportInfo?platform=android")
  fun getClientSupportInfo(
    @Query("clientVersion") client: String,
    @Query("lang") lang: String,
    @Query("osVersion") sdk: String
  ): Call<ClientSupportInfo>
}
