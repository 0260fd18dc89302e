/*
 * Builds Retrofit API proxies that share one OkHttp client, created lazily on the first buildApi
 * call. APIs are declared against a placeholder base URL. The auth interceptor rewrites such
 * requests to the scheme, host and port last stored by refreshServerUrl, appends device query
 * parameters and adds JSON and token headers. A second interceptor buffers each response and hands
 * 200 replies carrying an errorCode to ExceptionUtil. Interceptors read the server fields and
 * token on every request, so refresh calls take effect without rebuilding Retrofit.
 */
package at.sollaria.knowledgepulse.business.api

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.adapters.EmptyStringToNumberAdapter
import at.sollaria.knowledgepulse.business.api.adapters.KPWebServiceExceptionAdapter
import at.sollaria.knowledgepulse.business.api.adapters.KPWebServiceGenericExceptionAdapter
import at.sollaria.knowledgepulse.business.api.adapters.LegacyDateTimestampAdapter
import at.sollaria.knowledgepulse.business.api.factories.CreateCardResponseDtoFactory
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.CreateCardResponseDto
import at.sollaria.knowledgepulse.webservice.exception.ExceptionUtil
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException
import at.sollaria.knowledgepulse.webservice.impl.AuthTokenHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.nio.charset.Charset
import java.util.Date

/**
 * Creates new API instances.
 */
class ApiBuilder constructor(
  val contextConstantsHelper: ContextConstantsHelper,
  private val settingsManager: SettingsManager
) {
  /**
   * Marker base URL: only requests whose URL contains it are redirected to the configured server,
   * while absolute URLs pass through unchanged.
   */
  val emptyUrl = "https://not-reachable.example.com"

  /**
   * Set by refreshServerUrl, which createRetrofit calls before any API exists, so buildNewUrl can
   * read these without an initialization check.
   */
  private lateinit var host: String
  private lateinit var scheme: String
  /**
   * Null when the configured URL had no explicit port.
   */
  private var port: Int? = null

  /**
   * Raw token set by refreshAuthToken and encoded on each request by AuthTokenHelper.
   */
  private var authToken: String? = null

  private var ready: Boolean = false

  private lateinit var retrofit: Retrofit

  private lateinit var client: OkHttpClient

  private fun createRetrofit() {
    val loggingInterceptor = HttpLoggingInterceptor().apply {
      level = HttpLoggingInterceptor.Level.NONE
    }

    // One Gson instance serves both the response converter and the error interceptor, so error
    // bodies and normal bodies are parsed with the same adapters.
    val gson = GsonBuilder()
      .setLenient()
      .registerTypeAdapter(Double::class.java, EmptyStringToNumberAdapter<Double>())
      .registerTypeAdapter(Int::class.java, EmptyStringToNumberAdapter<Int>())
      .registerTypeAdapter(Long::class.java, EmptyStringToNumberAdapter<Long>())
      .registerTypeAdapter(
        KPWebServiceException::class.java,
        KPWebServiceExceptionAdapter()
      )
      .registerTypeAdapter(
        CreateCardResponseDto::class.java,
        KPWebServiceGenericExceptionAdapter(CreateCardResponseDtoFactory())
      )
      .registerTypeAdapter(Date::class.java, LegacyDateTimestampAdapter())
      .create()

    // Interceptors run in the order added: URL rewriting and headers first, then the error check,
    // then logging.
    client = OkHttpClient()
      .newBuilder()
      .addInterceptor(authInterceptor())
      .addInterceptor(responseErrorInterceptor(gson))
      .addInterceptor(loggingInterceptor)
      .build()

    retrofit = Retrofit.Builder()
      .baseUrl(emptyUrl) // prefill it but will get changed later
      .addConverterFactory(GsonConverterFactory.create(gson))
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .client(client)
      .build()

    // Once retrofit was created refresh it with the current Url
    val url = settingsManager.activeServerUrl.let {
      when {
        it.isBlank() -> ApiCommons.fixUrl(contextConstantsHelper.defaultServerUri)
        else -> ApiCommons.fixUrl(it)
      }
    }

    // Also writes the resolved URL back to settings, so a fallback default becomes the stored
    // active URL.
    refreshServerUrl(url)
  }

  private fun responseErrorInterceptor(gson: Gson): (Interceptor.Chain) -> Response {
    return { chain ->
      var response = chain.proceed(chain.request())
      val responseBody = response.body()!!

      // Requests the complete/not streamed response
      val source = responseBody.source()
      // Requesting Long.MAX_VALUE bytes makes the source read until end of stream, so the whole
      // body is in the buffer.
      source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body

      val buffer = source.buffer
      // Reading from a clone leaves the buffered bytes unconsumed, so the converter downstream can
      // still parse the body.
      val bodyAsString = buffer.clone().readString(Charset.forName("UTF-8"))

      if (response.code() == 200) {
        // Plain text search for the errorCode key, with no space or one space before the colon.
        if (bodyAsString.contains("\"errorCode\":") || bodyAsString.contains("\"errorCode\" :")) {
          val jsonElement = JsonParser().parse(bodyAsString)
          val exception = gson.fromJson(jsonElement, KPWebServiceException::class.java)

          ExceptionUtil.throwExceptionForErrorCode(
            exception.errorCode,
            exception.message
          ) // will throw the needed exception from the errorCode result

          response = response.newBuilder().code(400).body(response.body()!!).build()
        }
      }

      response
    }
  }

  private fun authInterceptor(): (Interceptor.Chain) -> Response {
    // Device values are read once, when the interceptor is created, and reused for every request.
    val osVersion = contextConstantsHelper.osVersion
    val versionName = contextConstantsHelper.versionName
    val deviceLanguage = contextConstantsHelper.deviceLanguage

    return { chain ->
      val originalRequest = chain.request()

      // Default is authorizable
      val authorizable = originalRequest.header("isAuthorizable") != "false"

      var newUrl = originalRequest.url()

      // To signal that a call was only for emptyUrl/server urls but not arbitrary server resources
      if (newUrl.toString().contains(emptyUrl)) {
        newUrl =
          buildNewUrl(originalRequest, osVersion, versionName, deviceLanguage)
        Timber.i("Intercepted call to change Host:" + newUrl.url())
      } else {
        Timber.i("Not Intercepted call with custom url: $newUrl")
      }

      val encodedAuthToken = AuthTokenHelper.getEncodedAuthToken(authToken)

      // Request customization: add request headers
      var requestBuilder = originalRequest.newBuilder()
        .url(newUrl)
        .header("Content-Type", "application/json")
        .header("Accept", "application/json")

      // header() replaces any earlier value, so the final X-Auth-Token is the encoded token, or an
      // empty string when the helper returns null.
      if (authorizable) {
        AuthTokenHelper.getEncodedAuthToken(authToken)?.let {
          requestBuilder.header("X-Auth-Token", it)
        }
        requestBuilder = requestBuilder.header("X-Auth-Token", encodedAuthToken ?: "")
      }

      val request = requestBuilder.build()
      chain.proceed(request)
    }
  }

  /**
   * Rewrites the request url to the configured scheme, host and port and appends
   * the device query parameters that are not already present.
   */
  @Synchronized
  private fun buildNewUrl(
    originalRequest: Request,
    osVersion: String,
    clientVersion: String,
    deviceLanguage: String
  ): HttpUrl {
    // Path and query of the declared request are kept; only scheme, host and port are replaced.
    val urlBuilder = originalRequest.url().newBuilder()

    urlBuilder.scheme(scheme)
    urlBuilder.host(host)

    port?.let {
      // The port is left unset when it matches the scheme default, e.g. https with 443, so no
      // redundant port appears in the URL.
      if (!((scheme == "http" && port == 80) || (scheme == "https" && port == 443))) {
        urlBuilder.port(it)
      }
    }

    // Names come from the original request, so caller-supplied values win. For example,
    // getClientSupportInfo already passes clientVersion and osVersion, so only device and
    // deviceLang are appended.
    val urlParams = originalRequest.url().queryParameterNames()

    appendGarbageQueryParam(urlParams, urlBuilder, "device", "Android")
    appendGarbageQueryParam(urlParams, urlBuilder, "osVersion", osVersion)
    appendGarbageQueryParam(urlParams, urlBuilder, "clientVersion", clientVersion)
    appendGarbageQueryParam(urlParams, urlBuilder, "deviceLang", deviceLanguage)

    val newUrl = urlBuilder.build()
    Timber.d("Built new url: $newUrl")

    return newUrl
  }

  private fun appendGarbageQueryParam(
    urlParams: Set<String>,
    urlBuilder: HttpUrl.Builder,
    key: String,
    value: String
  ) {
    if (!urlParams.contains(key)) {
      // The value is added as already encoded, so it is not escaped again.
      urlBuilder.addEncodedQueryParameter(key, value)
    }
  }

  @Synchronized
  fun refreshAuthToken(newToken: String?) {
    Timber.i("Set new authToken!")
    authToken = newToken

    ready = true
  }

  /**
   * Refreshes the url and stores it as the active server url
   */
  @Synchronized
  fun refreshServerUrl(serverUrl: String) {
    // Applying fixUrl here lets callers pass bare hosts as well.
    val url = ApiCommons.fixUrl(serverUrl)

    var host = url
    // fixUrl guarantees the "://" separator, so indexOf finds it and the scheme is the text before
    // it.
    val scheme = url.substring(0, url.indexOf(ApiCommons.schemePostfix))

    host = host.substring(scheme.length + ApiCommons.schemePostfix.length)

    var port: Int? = null

    if (host.contains(":")) {
      val colonIndex = host.indexOf(":")

      // Extract custom configured port
      val portString = host.substring(colonIndex + 1)
      port = Integer.parseInt(portString)

      // Change host to not include the port anymore
      host = host.substring(0, colonIndex)
    }

    // Check for valid url before saving it
    if (scheme.isEmpty()) {
      throw IllegalArgumentException("Cannot use scheme from $url: $scheme")
    }

    if (host.isEmpty()) {
      throw IllegalArgumentException("Cannot use host from $url: $host")
    }

    this.scheme = scheme
    this.host = host
    this.port = port
    Timber.i("Refresh to new url: $url -> Host:$host with scheme:$scheme")

    // Persisted so the next createRetrofit starts from this server.
    settingsManager.activeServerUrl = url
    Timber.i("Refresh settingsManager to new Url settingsManager.activeServerUrl = $url")
  }

  /**
   * Each call returns a new proxy, but all proxies share the single Retrofit instance and its
   * client.
   */
  fun <T> buildApi(apiClass: Class<T>): T {
    // if not initialized, create the Retrofit instance
    if (!::retrofit.isInitialized) {
      createRetrofit()
    }

    return retrofit.create(apiClass).also {
      Timber.d("Generated Retrofit API: $it")
    }
  }
}
