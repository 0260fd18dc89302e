package at.sollaria.knowledgepulse.business.model.domain

import at.sollaria.knowledgepulse.business.model.dto.AuthTokenMessage

/**
 * Made with no arguments, the token text is empty, so isEmptyToken is true, and there is no
 * expiration date.
 */
class AuthToken() : KFoxBaseModel() {
    /**
     * Authentication Token which is used as header parameter to relevant API requests.
     */
    var token: String = ""

    /**
     * Typically android as it relates to the KFoxApp as client.
     */
    var client: String = "android"

    /**
     * Expiration date of the token
     */
    var expirationDate: Long? = null

    /**
     * Name of the server the token belongs to
     */
    var serverName: String = ""

    /**
     * Username the token belongs to
     */
    var username: String = ""

    /**
     * Creates a token from its single values
     */
    constructor(expirationDate: Long, serverName: String, token: String, username: String) : this() {
        this.expirationDate = expirationDate
        this.serverName = serverName
        this.token = token
        this.username = username
    }

    /**
     * Inflater via [AuthTokenMessage] and additional [username]
     * @see AuthTokenMessage
     * @see username
     */
    constructor(authTokenMessage: AuthTokenMessage, username: String) : this() {
        // The client keeps its default. The message supplies only expiry, server name and token.
        expirationDate = authTokenMessage.expirationDate
        serverName = authTokenMessage.serverName
        this.token = authTokenMessage.token
        this.username = username
    }

    /**
     * Only the token text decides this. A token that has text but is expired still counts as not
     * empty.
     */
    fun isEmptyToken(): Boolean {
        return token.isEmpty()
    }
}
