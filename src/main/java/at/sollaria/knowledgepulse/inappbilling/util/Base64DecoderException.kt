/*
 * Exception carrying an optional message, with a fixed serialization version id.
 */
package at.sollaria.knowledgepulse.inappbilling.util

@Deprecated("Do we still need our custom Base64 encoder?")
class Base64DecoderException(s: String?) : Exception(s) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
