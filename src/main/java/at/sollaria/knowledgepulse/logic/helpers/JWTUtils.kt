/*
 * Logs the header and body of a dot-separated JWT, each segment decoded with the Base64 helper in
 * URL-safe mode into UTF-8 text; the signature segment is not decoded.
 */
package at.sollaria.knowledgepulse.logic.helpers

import at.sollaria.knowledgepulse.helpers.Base64

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import timber.log.Timber

class JWTUtils {
    @Throws(Exception::class)
    fun decoded(JWTEncoded: String) {
        // Only UnsupportedEncodingException is caught; a token without a dot fails at split[1],
        // and that exception reaches the caller.
        try {
            val split = JWTEncoded.split(".")

            Timber.tag("JWT_DECODED").d("Header: " + getJson(split[0]))
            Timber.tag("JWT_DECODED").d("Body: " + getJson(split[1]))
        } catch (e: UnsupportedEncodingException) {
        }
    }

    @Throws(UnsupportedEncodingException::class, IOException::class)
    private fun getJson(strEncoded: String): String {
        val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, Charset.forName("UTF-8"))
    }
}
