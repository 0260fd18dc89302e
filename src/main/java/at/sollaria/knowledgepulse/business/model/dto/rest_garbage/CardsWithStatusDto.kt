/*
 * Gson target for a JSON object whose "cardWithStatus" array fills innerCardsList, which stays
 * empty when the key is missing.
 */
package at.sollaria.knowledgepulse.business.model.dto.rest_garbage

import at.sollaria.knowledgepulse.common.Card
import com.google.gson.annotations.SerializedName

class CardsWithStatusDto {
    @SerializedName("cardWithStatus")
    val innerCardsList: List<Card> = emptyList()
}
