package at.sollaria.knowledgepulse.business.common

/**
 * Fixed values of this client's own setup.
 */
object InternalConfig {
    /** Connect, read and write timeout of the OkHttp clients, in seconds. */
    const val OKHTTP_TIMEOUT_TIME = 30L
}
