/*
 * Response carrying only a user identifier, with no message field.
 */
package at.sollaria.knowledgepulse.business.model.dto

class UserIdResponse(
    val userId: Long
)
