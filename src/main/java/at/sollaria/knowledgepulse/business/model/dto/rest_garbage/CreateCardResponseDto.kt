/*
 * Wraps the numeric cardId field of a JSON response body.
 */
package at.sollaria.knowledgepulse.business.model.dto.rest_garbage

data class CreateCardResponseDto(
    val cardId: Long
)
