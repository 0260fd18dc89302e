/*
 * Stores a list of Answer as a Gson JSON string and parses it back.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.Answer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class CardAnswerConverter : KFoxTypeConverter<List<Answer>, String> {
    override fun toDatabase(domain: List<Answer>?): String? {
        // Gson writes a null list as the JSON text null.
        return Gson().toJson(domain)
    }

    override fun fromDatabase(raw: String?): List<Answer>? {
        // The TypeToken keeps the generic element type that erasure would lose, so Gson builds
        // Answer objects rather than maps.
        val listType: Type = object : TypeToken<ArrayList<Answer?>?>() {}.type

        return Gson().fromJson(raw ?: "", listType)
    }
}
