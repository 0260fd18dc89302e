/*
 * Serializable image record mapped by Gson, holding a link, a last-access value and raw bytes,
 * which start as a 1024-byte array.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Image : KFoxBaseModel(), Serializable {
    @SerializedName("lastAccess")
    var lastAccess: Long = 0

    @SerializedName("href")
    var href: String = ""

    @SerializedName("data")
    var data: ByteArray = ByteArray(1024)
}
