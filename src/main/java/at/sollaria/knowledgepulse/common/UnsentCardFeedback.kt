/*
 * Holds one card response with its card and lesson ids, an optional course id and timestamp. Gson
 * reads and writes it under the annotated JSON keys, and it is also Java-serializable.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UnsentCardFeedback : KFoxBaseModel(), Serializable {
    @SerializedName("cardId")
    var cardId: Long = 0

    /**
     * Null when no course is set.
     */
    @SerializedName("courseId")
    var courseId: Long? = null

    @SerializedName("lessonId")
    var lessonId: Long = 0

    @SerializedName("timeStamp")
    var timeStamp: Long? = null

    @SerializedName("cardResponse")
    var cardResponse: String = ""
}
