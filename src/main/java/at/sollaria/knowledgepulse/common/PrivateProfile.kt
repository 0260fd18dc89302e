/*
 * Holds the owner's full profile as a Gson-mapped model that implements PrivateUserProfile. The
 * inherited id forwards to userId, so setting either one sets both. toPublicUserProfile builds a
 * fresh UserProfile from the shareable fields only. checkIsMatchPossible combines the stored match
 * setting with the current feature set.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.FeatureSet
import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import timber.log.Timber

class PrivateProfile : KFoxBaseModel(), Serializable, PrivateUserProfile {
    @SerializedName("userId")
    override var userId: Long? = null

    override var id: Long?
        get() = userId
        set(id) {
            this.userId = id
        }

    @SerializedName("firstName")
    override var firstName: String? = null
    @SerializedName("lastName")
    override var lastName: String? = null

    @SerializedName("birthDate")
    override var dateOfBirth: Long? = null

    @SerializedName("nickname")
    override var nickname = ""
    @SerializedName("displayName")
    override var displayName = ""

    override var avatar: Avatar? = null
    @SerializedName("avatarId")
    override var avatarId: Long? = null

    @SerializedName("userProfilePictureUrl")
    override var userProfilePictureUrl: String? = null
    @SerializedName("profilePicture")
    override var profilePicture: Image? = null

    @SerializedName("auxData")
    override var auxData: String? = null

    @SerializedName("enableMatch")
    override var knowledgeMatchEnabled: Boolean? = null

    override fun toPublicUserProfile(): UserProfile {
        return UserProfile().also {
            it.nickname = nickname
            it.userId = userId
            it.displayName = displayName
            it.avatar = avatar
            // Taken from the avatar object rather than from this profile's own avatarId field, so
            // it is null whenever avatar is null.
            it.avatarId = avatar?.avatarId
            it.userProfilePictureUrl = userProfilePictureUrl
            it.profilePicture = profilePicture
        }
    }

    override fun checkIsMatchPossible(featureSet: FeatureSet): Boolean {
        val enableMatch = knowledgeMatchEnabled
        if (enableMatch == null) {
            // A missing setting is only logged here, and the result still depends on the feature
            // set.
            Timber.w("Lost myUserProfile state and values! ")
        }

        // Only these two feature sets allow matching. For example, LEARNMODE_AND_KMATCH with a
        // null or true setting returns true, and with false it returns false.
        val knowledgeMatching =
            FeatureSet.KMATCH_ONLY == featureSet || FeatureSet.LEARNMODE_AND_KMATCH == featureSet

        // an unknown (null) setting does not prevent matching
        return (enableMatch != false && knowledgeMatching)
    }
}
