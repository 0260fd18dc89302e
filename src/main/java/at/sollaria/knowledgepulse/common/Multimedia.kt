/*
 * Describes one media item as a Gson-mapped, serializable model: its type, its file name parts, a
 * link or content URI, its owning organization and the content that links to it.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Multimedia : KFoxBaseModel(), Serializable {
    enum class Type {
        AUDIO, VIDEO, PICTURE, TEXT, UNDEFINED
    }

    var mediaType: Type? = null

    @SerializedName("basename")
    var baseName: String? = null
    var extension: String? = null

    var link: String? = null

    @SerializedName("contentUri")
    var contentUri: String? = null


    var organizationId: Long? = null

    @SerializedName("linkedBy")
    var linkedBy: Collection<MultimediaLinkedBy>? = null

    /**
     * Appends linkedBy, whose entries print through their own toString.
     */
    override fun toString(): String {
        return "Multimedia: " + mediaType + " " + baseName + " " + extension + " - " + linkedBy
    }

    companion object {
        private const val serialVersionUID = 8598436517379396542L
    }
}
