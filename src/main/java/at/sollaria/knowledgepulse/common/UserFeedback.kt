/*
 * Carries a user's feedback on one card: a numeric category, a timestamp and a free-text comment.
 * It is serialized by Gson and Java serialization.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UserFeedback : KFoxBaseModel(), Serializable {
    @SerializedName("cardId")
    var cardId: Long = 0

    /**
     * The Kotlin name differs from the JSON key "category".
     */
    @SerializedName("category")
    var feedbackCategory: Int = 0

    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("comment")
    var comment: String = ""
}
