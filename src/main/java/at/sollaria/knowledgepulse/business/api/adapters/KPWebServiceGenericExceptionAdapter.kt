/*
 * Parses a response object into a value built by the given Factory. Fields named in the factory's
 * signatureMap are read by their type tag into a map, and if at least one was seen, the factory
 * builds the result from that map. Otherwise errorCode and message go to ExceptionUtil, and the
 * resulting exception is thrown with errorName added. A null body, unknown names or stray tokens
 * also throw. Writing emits only the value's toString as a JSON string.
 */
package at.sollaria.knowledgepulse.business.api.adapters

import at.sollaria.knowledgepulse.webservice.exception.ExceptionUtil
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import timber.log.Timber
import java.io.IOException

class KPWebServiceGenericExceptionAdapter<T>(val factory: Factory<T>) : TypeAdapter<T>() {
    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: T?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(value.toString())
        }
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): T {

        // Unlike the non-generic adapter, a null body is treated as an error here rather than as
        // success.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            throw KPWebServiceException("API broken")
        }

        // Fetched once per read, and its keys decide which names count as payload.
        val signatureMap = factory.signatureMap()
        val map = java.util.HashMap<String, Any?>()

        var message = ""
        var errorName = ""
        var errorCode = 0
        var responseOk = false

        while (reader.hasNext()) {
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> reader.beginObject()
                JsonToken.END_OBJECT -> reader.endObject()
                JsonToken.NAME -> {
                    val name = reader.nextName()

                    when {
                        // Signature names are checked before the error names, so a factory that
                        // lists errorCode would receive it as payload.
                        signatureMap.containsKey(name) -> {
                            handleRead(reader, name, signatureMap, map)
                            // One matched field is enough to treat the whole response as a
                            // success, even if error fields also appear.
                            responseOk = true
                        }
                        "errorCode" == name -> errorCode = reader.nextInt()
                        "errorName" == name -> errorName = reader.nextString()
                        "message" == name -> message = reader.nextString()
                        "detailMessage" == name -> {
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

        reader.endObject()

        if (responseOk) {
            // Fields absent from the response are also absent from the map, so create must cope
            // with missing keys.
            return factory.create(map)
        }

        try {
            ExceptionUtil.throwExceptionForErrorCode(errorCode, message)
        } catch (e: KPWebServiceException) {
            e.errorName = errorName
            // Rethrown here, whereas the non-generic adapter returns the exception.
            throw e
        }

        throw KPWebServiceException("API broken")
    }

    @Throws(IOException::class)
    private fun handleRead(reader: JsonReader, name: String, signatureMap: Map<String, String>, map: HashMap<String, Any?>) {
        // getValue cannot fail, because the caller checked containsKey first.
        val type = signatureMap.getValue(name)

        // For example, the signature {"id" to INT} and the field "id": 7 store map["id"] = 7 as an
        // Int.
        val value: Any? = when (type) {
            Factory.STRING -> reader.nextString()
            Factory.INT -> reader.nextInt()
            Factory.LONG -> reader.nextLong()
            Factory.BOOLEAN -> reader.nextBoolean()
            else -> null
        }

        map[name] = value
    }
}
