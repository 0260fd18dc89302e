/*
 * Credentials and client identifier sent to request an authentication token.
 */
package at.sollaria.knowledgepulse.business.model.dto

class AuthTokenRequest(
    val username: String,
    val password: String,
    val client: String
)
