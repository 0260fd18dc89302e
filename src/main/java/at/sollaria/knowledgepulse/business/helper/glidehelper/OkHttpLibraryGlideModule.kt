/*
 * Plugs an OkHttp client into Glide so that image URLs load through it, with read, write and
 * connect timeouts all set to InternalConfig.OKHTTP_TIMEOUT_TIME seconds. Glide calls
 * registerComponents while it initializes.
 */
package at.sollaria.knowledgepulse.business.helper.glidehelper

import android.content.Context
import at.sollaria.knowledgepulse.business.common.InternalConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class OkHttpLibraryGlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.readTimeout(InternalConfig.OKHTTP_TIMEOUT_TIME, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(InternalConfig.OKHTTP_TIMEOUT_TIME, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(InternalConfig.OKHTTP_TIMEOUT_TIME, TimeUnit.SECONDS)
        // Using replace rather than append removes the default GlideUrl-to-InputStream loaders, so
        // every such load goes through this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClientBuilder.build()))
    }
}
