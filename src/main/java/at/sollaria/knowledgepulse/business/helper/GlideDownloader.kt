/*
 * Contract for fetching a URL into a local File; callers must handle interruption and execution
 * failures.
 */
package at.sollaria.knowledgepulse.business.helper

import java.io.File
import java.util.concurrent.ExecutionException

interface GlideDownloader {
    @Throws(InterruptedException::class, ExecutionException::class)
    fun download(url: String): File
}
