/*
 * Runs an OpenID Connect login against a configurable provider with AppAuth: discovery, browser
 * authorization, code-for-token exchange, then a userinfo call. setConfiguration must run first;
 * it blocks until the provider's discovery document is fetched, then stores the configuration and
 * the provider. startAuthenticationFlow builds a code request, creates a fresh
 * AuthorizationService and launches its intent for a result. The host activity forwards its
 * onActivityResult here. There the code is exchanged for a token using the decrypted client
 * secret, and the userinfo endpoint is queried through Retrofit. Every outcome after a handled
 * result is reported through the listener stored at start.
 */
package at.sollaria.knowledgepulse.logic.impl

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.business.exceptions.UnexpectedAuthorizationFailedException
import at.sollaria.knowledgepulse.business.model.domain.SocialLoginProvider
import at.sollaria.knowledgepulse.common.OidcUserInfo
import at.sollaria.knowledgepulse.common.SocialLoginUserData
import at.sollaria.knowledgepulse.helpers.CryptoHelper
import at.sollaria.knowledgepulse.logic.interfaces.ISocialLoginProviderManager
import at.sollaria.knowledgepulse.webservice.interfaces.OidcUserDataApi

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.AuthorizationServiceDiscovery
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import net.openid.appauth.internal.Logger

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * State for the three steps lives in mutable fields, so one login needs setConfiguration,
 * startAuthenticationFlow and onActivityResult called on the same instance.
 */
class OidcLoginManager : ISocialLoginProviderManager {

    /**
     * Set by startAuthenticationFlow and dereferenced with !! in every result path, so
     * onActivityResult assumes a flow was started first.
     */
    var socialLoginListener: ISocialLoginProviderManager.SocialLoginListener? = null

    /**
     * Filled by setConfiguration from the discovery document; while it is null,
     * startAuthenticationFlow returns without doing anything.
     */
    var serviceConfiguration: AuthorizationServiceConfiguration? = null

    /**
     * Recreated on each start and disposed on every path through onActivityResult that gets past
     * the request-code check.
     */
    var authService: AuthorizationService? = null

    /**
     * Assigned only after discovery succeeds; supplies the client id, encrypted client secret and
     * base URI used in the later steps.
     */
    var provider: SocialLoginProvider? = null

    /**
     * Request code passed to startActivityForResult; results carrying any other code are only
     * logged.
     */
    private val rcAuthCode = 23232

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == rcAuthCode) {
            // AppAuth reads the authorization response or the error from the returned intent; on
            // success response is set, on error authException is.
            val response = AuthorizationResponse.fromIntent(data!!)
            val authException = AuthorizationException.fromIntent(data)

            if (response != null) {
                // Builds the token request for the returned authorization code, reusing the
                // redirect URI and configuration of the original request.
                val request = response.createTokenExchangeRequest()

                // Without a client secret no token exchange is attempted; the error goes to the
                // listener and the service is released at once.
                if (provider?.clientSecret == null) {
                    authService?.dispose()
                    Timber.w("No client secret defined for OIDC provider ${provider?.clientId}")
                    socialLoginListener!!.onSocialError(
                        UnexpectedAuthorizationFailedException("No client secret defined for OIDC provider ${provider?.clientId}")
                    )
                    return
                }

                // The stored secret passes through CryptoHelper before being sent as HTTP Basic
                // client authentication on the token request.
                val client =
                    ClientSecretBasic(CryptoHelper.decryptOAuthClientSecret(provider?.clientSecret!!))

                try {

                    authService?.performTokenRequest(request, client,
                        object : AuthorizationService.TokenResponseCallback {
                            override fun onTokenRequestCompleted(
                                resp: TokenResponse?,
                                ex: AuthorizationException?
                            ) {
                                // A null token response means the exchange failed; ex then carries
                                // the cause, if AppAuth supplied one.
                                if (resp != null) {

                                    // Retrofit requires a base URL ending in a slash, so one is
                                    // appended to the provider URI before userinfo is fetched from
                                    // that host.
                                    val retrofit = Retrofit.Builder().baseUrl("${provider?.providerUri!!}/")
                                        .addConverterFactory(GsonConverterFactory.create())
                                        // the listener drives the view model: answer on the main thread
                                        .callbackExecutor(ContextCompat.getMainExecutor(KnowledgePulseApplication.getAppContext()))
                                        .build()

                                    val service = retrofit.create(OidcUserDataApi::class.java)

                                    // Sends the new access token as a Bearer credential; the
                                    // userinfo fields returned are what the listener receives.
                                    val call = service.getUserInfo("Bearer ${resp.accessToken!!}")

                                    call.enqueue(
                                        object : Callback<OidcUserInfo> {
                                            override fun onResponse(
                                                call: Call<OidcUserInfo>,
                                                response: Response<OidcUserInfo>
                                            ) {
                                                // A non-2xx status or an empty body counts as
                                                // failure; for example a 401 is reported as an error
                                                // with status 401 rather than as a success with
                                                // empty fields.
                                                if (!response.isSuccessful || response.body() == null) {
                                                    Timber.w("OIDC userinfo request failed: %d", response.code())
                                                    socialLoginListener!!.onSocialError(
                                                        UnexpectedAuthorizationFailedException("OIDC userinfo request failed with status ${response.code()}")
                                                    )
                                                    return
                                                }
                                                // Combines the access token from the exchange with
                                                // the subject, names and email from userinfo and
                                                // with the configured provider.
                                                socialLoginListener!!.onSocialSuccess(
                                                    SocialLoginUserData(
                                                        resp.accessToken!!,
                                                        response.body()!!.sub,
                                                        response.body()!!.givenName,
                                                        response.body()!!.familyName,
                                                        response.body()!!.email,
                                                        provider!!
                                                    )
                                                )
                                            }

                                            // Retrofit calls this for network or conversion
                                            // errors, not for HTTP error statuses, which arrive in
                                            // onResponse.
                                            override fun onFailure(
                                                call: Call<OidcUserInfo>,
                                                throwable: Throwable
                                            ) {
                                                Timber.w("OIDC Login failed: %s", throwable.message)
                                                socialLoginListener!!.onSocialError(throwable)
                                            }
                                        }
                                    )
                                } else {
                                    Timber.e(ex)
                                    // Falls back to a generic exception when AppAuth gives no
                                    // error object.
                                    socialLoginListener!!.onSocialError(
                                        ex ?: UnexpectedAuthorizationFailedException("Token request failed for OIDC provider ${provider?.clientId}")
                                    )
                                }
                            }
                        }
                    )
                } catch (ex: Exception) {
                    // Covers only exceptions thrown while starting the token request; failures
                    // inside the callback take the paths above.
                    Timber.e(ex)
                }
                // The token request runs on its own task, so the service is no longer needed.
                authService?.dispose()
            } else {
                // Reached when the provider returns an error or the flow is cancelled; AppAuth's
                // own exception is forwarded when present.
                authService?.dispose()
                Timber.w("No response returned for OIDC provider ${provider?.clientId}")
                socialLoginListener!!.onSocialError(
                    authException ?: UnexpectedAuthorizationFailedException("No response returned for OIDC provider ${provider?.clientId}")
                )
            }
        } else {
            Timber.w("OIDC login failed, rcAuthCode was ${this.rcAuthCode} instead of $requestCode")
        }
    }

    override fun setConfiguration(socialLoginProvider: SocialLoginProvider?) {
        // The discovery document is fetched on an io thread, but blockingGet makes the caller's
        // thread wait for it; an emitted error makes blockingGet throw, which leaves both fields
        // unchanged.
        Single.create<AuthorizationServiceConfiguration> { emitter ->
            val discoveryUri = Uri.parse(socialLoginProvider?.providerUri)
                .buildUpon()
                .appendPath(".well-known")
                .appendPath("openid-configuration")
                .build()

            var stream: InputStream? = null
            try {
                val conn = DefaultConnectionBuilder.INSTANCE.openConnection(discoveryUri)
                conn.setRequestMethod("GET")
                conn.setDoInput(true)

                conn.connect()
                stream = conn.getInputStream()
                // The whole body is read into memory before parsing; a reply that is not JSON ends
                // in the JSONException branch.
                val json = JSONObject(readInputStream(stream))

                // Missing required discovery fields throw MissingArgumentException, which is
                // mapped below to an invalid-discovery error.
                val discoveryDoc = AuthorizationServiceDiscovery(json)
                emitter.onSuccess(AuthorizationServiceConfiguration(discoveryDoc))
            } catch (ex: IOException) {
                Logger.errorWithStack(ex, "Network error when retrieving discovery document")
                emitter.onError(
                    AuthorizationException.fromTemplate(
                        AuthorizationException.GeneralErrors.NETWORK_ERROR, ex
                    )
                )
            } catch (ex: JSONException) {
                Logger.errorWithStack(ex, "Error parsing discovery document")
                emitter.onError(
                    AuthorizationException.fromTemplate(
                        AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR, ex
                    )
                )
            } catch (ex: AuthorizationServiceDiscovery.MissingArgumentException) {
                Logger.errorWithStack(ex, "Malformed discovery document")
                emitter.onError(
                    AuthorizationException.fromTemplate(
                        AuthorizationException.GeneralErrors.INVALID_DISCOVERY_DOCUMENT, ex
                    )
                )
            } finally {
                // Failures while closing are ignored, so they cannot replace the result already
                // emitted.
                try {
                    stream?.close()
                } catch (ioEx: IOException) {
                }
            }
        }.observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .run { serviceConfiguration = this.blockingGet() }

        provider = socialLoginProvider
    }

    /**
     * Reads the contents of the given input stream into a string.
     */
    @Throws(IOException::class)
    fun readInputStream(input: InputStream?): String {
        val bufReader: BufferedReader
        if (input == null) {
            throw IOException("Input stream must not be null")
        }
        bufReader = BufferedReader(InputStreamReader(input))
        // Reads up to 1024 characters per call until read returns -1; a 2500-character body
        // typically arrives as 1024, 1024 and 452. The default charset decodes the bytes, and the
        // caller closes the stream.
        val chars = CharArray(1024)
        val result = StringBuilder()
        var read: Int
        while (bufReader.read(chars).also { read = it } != -1) {
            result.append(chars, 0, read)
        }
        return result.toString()
    }

    override fun startAuthenticationFlow(
        socialLoginListener: ISocialLoginProviderManager.SocialLoginListener,
        activity: AppCompatActivity?
    ) {
        // Without a discovered configuration the call returns silently, and the listener is
        // neither stored nor called.
        if (serviceConfiguration == null) {
            return
        }
        val clientId = provider?.clientId
        this.socialLoginListener = socialLoginListener
        // Must match the redirect URI registered for this client at the provider, or the
        // authorization server rejects the request.
        val redirectUri = Uri.parse("at.sollaria.knowledgepulse.oauth2:/oauth2callback")
        // Requests the authorization code response type; AppAuth adds its state and PKCE
        // parameters by default.
        val authRequest =
            AuthorizationRequest.Builder(serviceConfiguration!!, clientId!!, "code", redirectUri)
                .build()

        // Disposes any service left from an earlier start before replacing it.
        authService?.dispose()
        authService = AuthorizationService(KnowledgePulseApplication.getAppContext())
        val intent = authService!!.getAuthorizationRequestIntent(authRequest)
        // With a null activity nothing is launched, although the listener is already stored.
        activity?.startActivityForResult(intent, rcAuthCode)
    }
}
