/*
 * Stores a list of UserAnswer as a Gson JSON string and parses it back.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import at.sollaria.knowledgepulse.common.UserAnswer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TestCardUserAnswerConverter : KFoxTypeConverter<List<UserAnswer>, String> {
    override fun toDatabase(domain: List<UserAnswer>?): String? {
        // Gson writes a null list as the JSON text null.
        return Gson().toJson(domain)
    }

    override fun fromDatabase(raw: String?): List<UserAnswer>? {
        // The TypeToken keeps the UserAnswer element type that erasure would lose, so Gson builds
        // UserAnswer objects rather than maps.
        val listType: Type = object : TypeToken<ArrayList<UserAnswer?>?>() {}.type

        return Gson().fromJson(raw ?: "", listType)
    }
}
