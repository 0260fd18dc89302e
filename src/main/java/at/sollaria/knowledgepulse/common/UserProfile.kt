/*
 * Profile of a user, serialized by Gson and exposed through PublicUserProfile. It can be shown
 * through a picture URL, a profile Image or an avatar. The two checks at the end decide which of
 * these counts as present.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserProfile : KFoxBaseModel(), Serializable, PublicUserProfile {
    /**
     * Has no backing field: reading or writing id reads or writes userId.
     */
    override var id: Long?
        get() {
            return userId
        }
        set(value) {
            this.userId = value
        }

    /**
     * Has no SerializedName, so Gson uses the field name "avatar".
     */
    override var avatar: Avatar? = null

    @SerializedName("avatarId")
    override var avatarId: Long? = null

    @SerializedName("profilePicture")
    override var profilePicture: Image? = null

    @SerializedName("userId")
    override var userId: Long? = null

    @SerializedName("userProfilePictureUrl")
    override var userProfilePictureUrl: String? = null

    @SerializedName("nickname")
    override var nickname: String = ""

    @SerializedName("displayName")
    override var displayName: String = ""

    fun hasImage(): Boolean {
        // A null, empty or whitespace-only URL means no image.
        return !userProfilePictureUrl.isNullOrBlank()
    }

    fun hasAvatar(): Boolean {
        // A null id counts as 0, so null, 0 and negative ids all mean no avatar.
        return (avatarId ?: 0L) > 0L
    }
}
