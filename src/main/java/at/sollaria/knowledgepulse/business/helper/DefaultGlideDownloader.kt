/*
 * Downloads a URL to a local File through Glide and blocks the caller until the download is done.
 */
package at.sollaria.knowledgepulse.business.helper

import android.content.Context

import com.bumptech.glide.Glide

import java.io.File
import java.util.concurrent.ExecutionException

class DefaultGlideDownloader (val appContext: Context): GlideDownloader {
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun download(url: String): File {
        // submit(1600, 1600) sets the target size; get() blocks the calling thread until the file
        // is ready or the load fails.
        return Glide.with(appContext)
            .asFile()
            .load(url)
            .submit(1600, 1600)
            .get()
    }
}
