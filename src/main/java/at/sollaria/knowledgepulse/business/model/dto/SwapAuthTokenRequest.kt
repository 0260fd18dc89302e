/*
 * Sends an existing token with the client identifier for a token swap.
 */
package at.sollaria.knowledgepulse.business.model.dto

class SwapAuthTokenRequest(
    val token: String,
    val client: String
)
