/*
 * Room converters that save a List<String> as a Gson JSON array string and parse it back.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringListConverter {
    @TypeConverter
    fun restoreList(listOfString: String): List<String> {
        // The anonymous TypeToken subclass captures List<String>, so Gson returns a typed list
        // instead of a raw one.
        return Gson().fromJson(listOfString, object : TypeToken<List<String>>() {
        }.type)
    }

    @TypeConverter
    fun saveList(listOfString: List<String>): String {
        return Gson().toJson(listOfString)
    }
}
