/*
 * Reads a server response object into a KPWebServiceException. A missing or null value, or any
 * object that carries responseOk, yields a ResourceOKMessage. Otherwise errorCode and message are
 * passed to ExceptionUtil, and the exception it throws is caught, given the errorName and returned
 * as data. An unknown field name or token aborts with an exception. Writing emits only the
 * errorCode.
 */
package at.sollaria.knowledgepulse.business.api.adapters

import at.sollaria.knowledgepulse.webservice.exception.ExceptionUtil
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException
import at.sollaria.knowledgepulse.webservice.exception.ResourceOKMessage
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import timber.log.Timber
import java.io.IOException

class KPWebServiceExceptionAdapter : TypeAdapter<KPWebServiceException>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: KPWebServiceException?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.errorCode)
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): KPWebServiceException {

        // Nothing is left in the current scope, so there is no body to read, and this counts as
        // success.
        if (!reader.hasNext()) {
            return ResourceOKMessage()
        }

        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return ResourceOKMessage()
        }

        // Defaults apply to missing fields: errorCode 0 and empty texts.
        var message = ""
        var errorName = ""
        var errorCode = 0
        var responseOk = false

        // The loop ends once hasNext reports the end of the current object, and the endObject call
        // below then consumes that closing brace.
        while (reader.hasNext()) {
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> reader.beginObject()
                JsonToken.END_OBJECT -> reader.endObject()
                JsonToken.NAME -> {
                    val name = reader.nextName()

                    when (name) {
                        "responseOk" -> {
                            // Only the key's presence matters, and its value is read with
                            // nextString and dropped.
                            responseOk = true
                            reader.nextString()
                        }
                        "errorCode" -> errorCode = reader.nextInt()
                        "errorName" -> errorName = reader.nextString()
                        "message" -> message = reader.nextString()
                        "detailMessage" -> {
                            // Consumed only to move the reader past it, since its text is not
                            // kept.
                            reader.nextString()
                        }
                        else -> {
                            Timber.d("Still strange: $name")
                            throw KPWebServiceException("API broken -> Still strange: $name")
                        }
                    }
                }
                else -> {
                    Timber.d("Still strange: ${reader.peek()}")
                    throw KPWebServiceException("API broken -> Still strange: ${reader.peek()}")
                }
            }
        }

        // Closes the object whose end stopped the loop, so the reader is left after it.
        reader.endObject()

        if (responseOk) {
            return ResourceOKMessage()
        }

        try {
            // The exception thrown for this code is caught and returned rather than rethrown, so
            // the caller receives the error as a parsed value.
            ExceptionUtil.throwExceptionForErrorCode(errorCode, message)
        } catch (e: KPWebServiceException) {
            e.errorName = errorName
            return e
        }

        // Reached only if ExceptionUtil returns without throwing for this code.
        throw KPWebServiceException("API broken")
    }
}
