/*
 * Result of a token swap: user identity, whether the user was newly created, and the new token
 * with its expiry.
 */
package at.sollaria.knowledgepulse.business.model.dto

class SwapAuthTokenResultMessage(
    val username: String,
    val userId: Long,
    val userCreated: Boolean,
    val client: String,
    val expirationDate: Long,
    val serverName: String,
    val token: String
)
