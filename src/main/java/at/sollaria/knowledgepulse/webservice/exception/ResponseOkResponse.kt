/*
 * Gson-mapped reply. isOk holds only when responseOk is exactly "ok", not when the field is
 * missing.
 */
package at.sollaria.knowledgepulse.webservice.exception

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ResponseOkResponse(@SerializedName("responseOk") val responseOk: String = ""): Serializable {
    fun isOk(): Boolean {
        return responseOk == "ok"
    }
}
