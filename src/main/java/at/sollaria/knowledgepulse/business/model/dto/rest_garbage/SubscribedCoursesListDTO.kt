/*
 * Gson target for a JSON object whose "course" array fills innerCourseList, which stays empty when
 * the key is missing.
 */
package at.sollaria.knowledgepulse.business.model.dto.rest_garbage

import at.sollaria.knowledgepulse.common.Course
import com.google.gson.annotations.SerializedName

class SubscribedCoursesListDTO {
    @SerializedName("course")
    val innerCourseList: List<Course> = emptyList()
}
