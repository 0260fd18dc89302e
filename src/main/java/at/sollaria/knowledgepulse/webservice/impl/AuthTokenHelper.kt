/*
 * URL-encodes the first four colon-separated fields of a five-field auth token. Fields that
 * already look encoded stay as they are, the fifth field is never touched, and '@' stays literal.
 * A field counts as encoded when URL-decoding changes it.
 */
package at.sollaria.knowledgepulse.webservice.impl

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.StandardCharsets

class AuthTokenHelper {
    companion object {
        private const val AUTH_TOKEN_ENCODING = "UTF-8" //NOTE: only UTF-8 is supported!
        private val authTokenEncodingFromCharset = StandardCharsets.UTF_8.toString()
        private const val authTokenSeparator = ":"

        /**
         * Null or empty input is returned unchanged. Any field count other than five throws, so a
         * fifth field containing ':' is rejected. For example, "v:e:user@x:c:id" encodes the user
         * field to "user%40x" and then restores "user@x".
         */
        @Throws(IllegalArgumentException::class)
        fun getEncodedAuthToken(authToken: String?): String? {
            if (authToken.isNullOrEmpty()) return authToken
            val parts = authToken.split(authTokenSeparator)
            if (parts.size != 5) throw IllegalArgumentException("Invalid token syntax")
            var version = parts[0]
            var env = parts[1]
            var user = parts[2]
            var channel = parts[3]
            val identifier = parts[4]
            if (!version.detectUrlEncoding()) {
                version = version.safeUrlEncode()
                if (version.contains("%40")) version = version.replace("%40", "@") //keep '@' unencoded
            }
            if (!env.detectUrlEncoding()) {
                env = env.safeUrlEncode()
                if (env.contains("%40")) env = env.replace("%40", "@")
            }
            if (!user.detectUrlEncoding()) {
                user = user.safeUrlEncode()
                if (user.contains("%40")) user = user.replace("%40", "@")
            }
            if (!channel.detectUrlEncoding()) {
                channel = channel.safeUrlEncode()
                if (channel.contains("%40")) channel = channel.replace("%40", "@")
            }

            return "$version$authTokenSeparator$env$authTokenSeparator$user$authTokenSeparator$channel$authTokenSeparator$identifier"
        }

        /**
         * If the literal charset name is rejected, decoding is retried with the StandardCharsets
         * name.
         */
        private fun String.safeUrlDecode(): String {
            return try {
                URLDecoder.decode(this, AUTH_TOKEN_ENCODING)
            } catch (e: IllegalCharsetNameException) {
                URLDecoder.decode(this, authTokenEncodingFromCharset)
            }
        }

        private fun String.safeUrlEncode(): String = try {
            URLEncoder.encode(this, AUTH_TOKEN_ENCODING)
        } catch (e: IllegalCharsetNameException) {
            URLEncoder.encode(this, authTokenEncodingFromCharset)
        }

        /**
         * For example, "a+b" decodes to "a b" and counts as encoded, while "a b" decodes unchanged
         * and is encoded to "a+b". A malformed percent sequence makes the decode throw
         * IllegalArgumentException, which propagates.
         */
        private fun String.detectUrlEncoding(): Boolean = this != this.safeUrlDecode()
    }
}
