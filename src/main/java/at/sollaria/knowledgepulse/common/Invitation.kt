/*
 * Serializable invitation mapped by Gson, carrying a link, uid, expiration time and related match
 * id.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Invitation : KFoxBaseModel(), Serializable {
    @SerializedName("invitationId")
    var invitationId: Long? = null
    @SerializedName("linkUrl")
    var linkUrl: String? = null
    @SerializedName("uid")
    var uid: String? = null
    @SerializedName("expirationDate")
    var expirationDate: Long? = null
    @SerializedName("matchId")
    var matchId: Long? = null

    /**
     * The inherited id is an alias for invitationId, so reading or writing either one uses the
     * same value.
     */
    override var id: Long?
        get() = invitationId
        set(id) {
            this.invitationId = id
        }
}
