package at.sollaria.knowledgepulse.business.api.adapters

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.apache.commons.lang3.math.NumberUtils
import java.io.IOException

/**
 * Transforms string values representing numbers (Integer).. including the empty string
 */
class EmptyStringToNumberAdapter<T : Number> : TypeAdapter<Number>() {
    /**
     * Null is written as JSON null; any other Number is written as a numeric literal, never as a
     * string.
     */
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Number?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value)
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Number? {

        // A JSON null reads as 0, not null, so callers never see a missing number.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return 0
        }

        try {
            val number: Number
            // Gson's nextString also accepts number tokens, so both 12 and "12" arrive here as
            // text.
            val readValue = reader.nextString()

            number = if ("" == readValue) {
                0
            } else {
                // Picks the smallest fitting type: "12" gives an Integer, "3000000000" a Long.
                // A fraction is read as Double: as a Float, a threshold 0.6 became 0.6000000238.
                NumberUtils.createNumber(readValue).let { if (it is Float) readValue.toDouble() else it }
            }

            return number
        } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
        }

    }
}
