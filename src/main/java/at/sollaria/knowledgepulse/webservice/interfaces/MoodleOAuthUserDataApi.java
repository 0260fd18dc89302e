/*
 * Retrofit interface whose one call POSTs an access token as a form field to a user-info path and
 * yields a MoodleUserInfo.
 */
package at.sollaria.knowledgepulse.webservice.interfaces;

import at.sollaria.knowledgepulse.common.MoodleUserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MoodleOAuthUserDataApi {
    @FormUrlEncoded
    @POST("local/oauth/user_info.php")
    Call<MoodleUserInfo> getUserInfo(@Field("access_token") String token);
}
