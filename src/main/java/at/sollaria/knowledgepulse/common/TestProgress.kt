/*
 * Gson-mapped, serializable outcome of a test for a user, lesson and course, with correctness,
 * completion and iteration as numbers. Begin and end are kept as plain strings.
 */
package at.sollaria.knowledgepulse.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TestProgress : Serializable{
    /**
     * TestMessage reuses this enum for its result field. A null result here is distinct from
     * NO_TEST.
     */
    enum class TestResult { PASS, FAIL, USER_ABORT, INPROGRESS, NEW_TEST_STARTED, TIMEOUT_FAIL, TIMEOUT_PASS, NO_TEST}

    @SerializedName("result")
    var result: TestResult? = null

    @SerializedName("correctness")
    var correctness: Double = 0.toDouble()

    @SerializedName("iteration")
    var iteration: Int = 0

    @SerializedName("completion")
    var completion: Double = 0.toDouble()

    @SerializedName("userId")
    var userId: Long? = null

    @SerializedName("lessonId")
    var lessonId: Long? = null

    @SerializedName("courseId")
    var courseId: Long? = null

    @SerializedName("begin")
    var begin: String? = null

    @SerializedName("end")
    var end: String? = null

    companion object {
        private const val serialVersionUID = -6769351999195526506L
    }
}
