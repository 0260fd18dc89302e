/*
 * Carries the result of an authentication token request: either the issued token with client,
 * server name and optional expiry, or a failure carrying an error message, told apart by
 * isSuccess.
 */
package at.sollaria.knowledgepulse.business.model.dto

class AuthTokenMessage : RestResponse {
    // Note: These final member variables must not be renamed!
    val client: String
    val expirationDate: Long?
    val serverName: String
    val token: String
    val isSuccess: Boolean
    val errorMessage: String

    /**
     * The no-argument form reports success with a blank token, so isSuccess alone does not prove a
     * token is present.
     */
    constructor() {
        client = ""
        expirationDate = null
        serverName = ""
        token = ""
        isSuccess = true
        errorMessage = ""
    }

    constructor(client: String, expirationDate: Long?, serverName: String, token: String) : super() {
        this.client = client
        this.expirationDate = expirationDate
        this.serverName = serverName
        this.token = token
        this.isSuccess = true
        this.errorMessage = ""
    }

    /**
     * Error form: every token field is blank or null and isSuccess is false, so callers must check
     * isSuccess before reading token.
     */
    constructor(errorMessage: String) : super() {
        this.client = ""
        this.expirationDate = null
        this.serverName = ""
        this.token = ""
        this.isSuccess = false
        this.errorMessage = errorMessage
    }
}
