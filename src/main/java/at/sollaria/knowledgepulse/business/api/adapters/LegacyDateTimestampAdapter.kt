package at.sollaria.knowledgepulse.business.api.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import timber.log.Timber
import java.util.Date

/**
 * Converts a timestamp in seconds into a Java Date object (and back)
 */
class LegacyDateTimestampAdapter : TypeAdapter<Date>() {
    /**
     * Returns null when there is no next value, or when the value is not a whole number. A JSON
     * null is also skipped to null.
     */
    override fun read(reader: JsonReader?): Date? {
        var date: Date? = null
        if (reader != null && reader.hasNext()) {
            //accept int value, but also string, etc..
            val t = try {
                reader.nextLong()
            } catch (e: Throwable) {
                //set any exotic value to null
                reader.skipValue()
                null
            }
            if (t != null)
                // Seconds to milliseconds: 1500000000 becomes 1500000000000.
                date = Date(t*1000) //timestamp assumed to be in seconds..
        }

        return date
    }

    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) {
            out.nullValue()
        } else {
            try {
                // Truncates to whole seconds: 1500000000999 ms is written as 1500000000.
                out.value(value.time/1000)
            } catch (e: Throwable) {
                Timber.w(e)
                out.nullValue()
            }
        }
    }
}
