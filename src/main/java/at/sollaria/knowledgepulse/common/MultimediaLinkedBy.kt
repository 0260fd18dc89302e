/*
 * Records one link from a media item to a piece of learning content as a Gson-mapped, serializable
 * model. It names the content id, the content type and where within that content the media
 * appears.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MultimediaLinkedBy : KFoxBaseModel(), Serializable {
    @SerializedName("multimediaId")
    var multimediaId: Long = 0

    @SerializedName("contentId")
    var linkedByContentId: Long = 0

    /**
     * This property and linkedByMultimediaLocation are lateinit. Reading either before Gson or a
     * caller sets it throws, and that includes calls to toString.
     */
    @SerializedName("learningContentType")
    lateinit var linkedByContentType: String

    @SerializedName("multimediaLocation")
    lateinit var linkedByMultimediaLocation: MultimediaLocation

    enum class MultimediaLocation {
        QUESTION,
        QUESTION_CONTEXT,
        ANSWER,
        ANSWER_CONTEXT,
        LESSON_INTRODUCTION,
        COURSE_INTRODUCTION,
        LOCATION_UNDEFINED;

        /**
         * Only COURSE_INTRODUCTION is course-level. Every other location returns false, including
         * LESSON_INTRODUCTION.
         */
        fun isCourseLevel(): Boolean {
            return this == COURSE_INTRODUCTION
        }
    }

    override fun toString(): String {
        return "linkedBy: mid:" + multimediaId +
                " content:" + linkedByContentId +
                " type:" + linkedByContentType +
                " location:" + linkedByMultimediaLocation
    }

    companion object {
        private const val serialVersionUID = 7646843817451272935L
        const val mbbTableName = "multimedia_link"
    }
}
