package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import java.io.Serializable

/**
 * A picture the server offers as a user's avatar (table avatar). id is an alias of avatarId, so
 * the DAO finds an avatar by the server's id; two avatars with the same avatarId are equal.
 */
class Avatar : KFoxBaseModel(), Serializable {
    var avatarId: Long? = null
    var name: String? = null
    var fileName: String? = null
    var mimeType: String = ""
    var height: Int = 0
    var width: Int = 0
    var data: ByteArray? = null

    override var id: Long?
        get() = avatarId
        set(id) {
            this.avatarId = id
        }

    override fun equals(other: Any?): Boolean = other is Avatar && other.avatarId == avatarId

    override fun hashCode(): Int = avatarId.hashCode()
}
