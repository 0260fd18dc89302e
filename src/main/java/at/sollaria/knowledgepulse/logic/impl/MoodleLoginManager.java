/*
 * Implements a Moodle OAuth 2.0 authorization-code login. setConfiguration must run first: it
 * stores the provider, normalizes its URI, draws a random state and builds the ScribeJava service
 * that startAuthenticationFlow uses later. startAuthenticationFlow shows an OAuthDialogFragment
 * with the provider's authorization page, and the dialog hands back the state for checking and
 * then the code, which is exchanged for an access token. The token is used with Retrofit to fetch
 * the user's profile, and the result or any error reaches the SocialLoginListener on the main
 * thread.
 */
package at.sollaria.knowledgepulse.logic.impl;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider;
import at.sollaria.knowledgepulse.common.MoodleUserInfo;
import at.sollaria.knowledgepulse.common.SocialLoginUserData;
import at.sollaria.knowledgepulse.gui.dialogs.OAuthDialogFragment;
import at.sollaria.knowledgepulse.helpers.CryptoHelper;
import at.sollaria.knowledgepulse.helpers.MoodleApi;
import at.sollaria.knowledgepulse.logic.interfaces.ISocialLoginProviderManager;
import at.sollaria.knowledgepulse.webservice.interfaces.MoodleOAuthUserDataApi;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuthAsyncRequestCallback;
import com.github.scribejava.core.oauth.OAuth20Service;
import com.github.scribejava.httpclient.okhttp.OkHttpHttpClientConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class MoodleLoginManager implements ISocialLoginProviderManager {
    private final static String RESPONSE_TYPE_CODE = "code";
    private final static String SCOPE_USER_INFO = "user_info";
    private final static String REL_OAUTH_PATH = "local/oauth/login.php";
    private SocialLoginProvider mSocialLoginProvider;
    /**
     * The state is drawn from SecureRandom, a cryptographically strong generator.
     */
    private Random mRand = new SecureRandom();
    /**
     * Set anew on each setConfiguration; it is passed to the service and put in the authorization
     * URL, and the state the dialog returns must equal it.
     */
    private String mState;
    private OAuth20Service service;

    @Override
    public  void setConfiguration(SocialLoginProvider socialLoginProvider) {
        this.mSocialLoginProvider = socialLoginProvider;
        // For example a nextLong of 255 gives "ff"; negative values give 16 hex digits, because
        // toHexString treats the long as unsigned.
        mState = Long.toHexString(mRand.nextLong());
        // The trailing slash makes REL_OAUTH_PATH append as a path segment and lets the URI serve
        // as a Retrofit base URL, which must end in a slash.
        if (!mSocialLoginProvider.getProviderUri().endsWith("/"))
            mSocialLoginProvider.setProviderUri(mSocialLoginProvider.getProviderUri() + "/");
        MoodleApi moodleApi = new MoodleApi(socialLoginProvider.getProviderUri());

        String id = socialLoginProvider.getClientId();
        String callback = socialLoginProvider.getRedirectUri();
        // The provider holds the client secret in encrypted form, and it passes through
        // CryptoHelper before the service is built.
        String secret = CryptoHelper.decryptOAuthClientSecret(socialLoginProvider.getClientSecret());
        service = new ServiceBuilder()
                .apiKey(id)
                .apiSecret(secret)
                .scope(SCOPE_USER_INFO)
                .state(mState)
                .httpClientConfig(OkHttpHttpClientConfig.defaultConfig())
                .callback(callback)
                .build(moodleApi);
    }

    @Override
    public void startAuthenticationFlow(SocialLoginListener listener, AppCompatActivity activity) {
        OAuthDialogFragment dialogFragment = new OAuthDialogFragment();

        dialogFragment.setTitle(activity.getResources().getString(R.string.login_with_moodle));
        dialogFragment.show(activity.getFragmentManager(), OAuthDialogFragment.class.getName());
        dialogFragment.setOnCodeReceivedListener(new OAuthDialogFragment.CodeReceivedListener() {
            @Override
            public boolean hasValidState(String state) {
                // Accepts only a callback whose state matches the one generated in
                // setConfiguration.
                return state.equals(mState);
            }

            @Override
            public void onReceived(String code) {
                Timber.i("Moodle received code");

                // The code exchange runs asynchronously through the OkHttp client, so its
                // callbacks arrive off the main thread.
                service.getAccessToken(code, new OAuthAsyncRequestCallback<OAuth2AccessToken>() {
                    @Override
                    public void onCompleted(OAuth2AccessToken oAuth2AccessToken) {
                        Timber.d("Moodle access token received");

                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(mSocialLoginProvider.getProviderUri())
                                .addConverterFactory(GsonConverterFactory.create())
                                // the listener drives the view model: answer on the main thread
                                .callbackExecutor(ContextCompat.getMainExecutor(activity))
                                .build();

                        final MoodleOAuthUserDataApi api = retrofit.create(MoodleOAuthUserDataApi.class);
                        // The access token authorizes the profile request and is also kept in
                        // authToken for the SocialLoginUserData.
                        final Call<MoodleUserInfo> userInfoCall = api.getUserInfo((oAuth2AccessToken.getAccessToken()));
                        final String authToken = oAuth2AccessToken.getAccessToken();

                        userInfoCall.enqueue(new Callback<MoodleUserInfo>() {
                            @Override
                            public void onResponse(Call<MoodleUserInfo> call, Response<MoodleUserInfo> response) {
                                // An error status (such as a rejected token) has no profile body.
                                if (!response.isSuccessful()) {
                                    // For example a 401 becomes an HttpException and reaches
                                    // listener.onSocialError the same way a network failure does.
                                    onFailure(call, new HttpException(response));
                                    return;
                                }
                                // Builds the login result from the token, the profile's username,
                                // names and email, and the configured provider.
                                SocialLoginUserData socialLoginUserData = new SocialLoginUserData(authToken, response.body().getUsername(), response.body().getFirstname(), response.body().getLastname(), response.body().getEmail(), mSocialLoginProvider);
                                listener.onSocialSuccess(socialLoginUserData);
                            }

                            @Override
                            public void onFailure(Call<MoodleUserInfo> call, Throwable t) {
                                Timber.d("Moodle Login failed: %s", t.getMessage());
                                listener.onSocialError(t);
                            }
                        });
                    }

                    @Override
                    public void onThrowable(Throwable throwable) {
                        Timber.w("Moodle Login failed: %s", throwable.getMessage());
                        // as for the profile request: the listener drives the view model
                        ContextCompat.getMainExecutor(activity).execute(() -> listener.onSocialError(throwable));
                    }
                });
            }
        });

        String url = null;
        try {
            // Only redirect_uri is URL-encoded; the state consists of hex digits and needs no
            // encoding, and the client id is inserted as stored.
            url = mSocialLoginProvider.getProviderUri()
                    + REL_OAUTH_PATH
                    +"?client_id=" + mSocialLoginProvider.getClientId()
                    + "&response_type=" + RESPONSE_TYPE_CODE
                    + "&scope=" + SCOPE_USER_INFO
                    + "&redirect_uri=" + URLEncoder.encode(mSocialLoginProvider.getRedirectUri(),"UTF-8")
                    + "&state=" +mState
            ;

            dialogFragment.loadUrl( url );
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            Timber.e(e,  "Unexpected exception in moodle login");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
