/*
 * Builds a CreateCardResponseDto from a map. Its only declared key is cardId, tagged "LONG", and
 * create reads it back under the same property name.
 */
package at.sollaria.knowledgepulse.business.api.factories

import at.sollaria.knowledgepulse.business.api.adapters.Factory
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.CreateCardResponseDto

class CreateCardResponseDtoFactory : Factory<CreateCardResponseDto>() {

    override fun signatureMap(): HashMap<String, String> {
        return hashMapOf(
            CreateCardResponseDto::cardId.name to "LONG"
        )
    }

    override fun create(hashMap: HashMap<String, Any?>): CreateCardResponseDto {
        val cardId = hashMap[CreateCardResponseDto::cardId.name]
        // An absent or null cardId, or one of any other type such as Int, fails this check and
        // throws instead of producing a DTO.
        if (cardId is Long) {
            return CreateCardResponseDto(
                cardId = cardId
            )
        } else throw IllegalStateException("Could not parse this CreateCardResponseDto")
    }
}
