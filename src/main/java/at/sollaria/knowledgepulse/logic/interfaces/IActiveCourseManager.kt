/*
 * Declares a deprecated contract for the active course: reading its stored data, checking
 * availability, picking the next uncompleted lesson id, downloading or deleting lesson content,
 * and recording lesson progress.
 */
package at.sollaria.knowledgepulse.logic.interfaces

import at.sollaria.knowledgepulse.common.ActiveCourseWithData
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Progress
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException

@Deprecated(message = "Use CourseUseCase and LessonRepository instead!")
interface IActiveCourseManager {
    @Deprecated(message = "Use LessonRepository instead")
    fun getActiveCourseData(activeCourse: Course): ActiveCourseWithData?
    fun isCourseDataAvailable(newActiveCourse: Course): Boolean
    fun chooseNextUncompletedLesson(activeCourse: Course): Long?
    fun deleteCourseContent(activeCourse: Course)

    @Throws(KPBaseException::class)
    fun downloadLessonContent(lessonToDownload: Lesson, includeAllData: Boolean)

    @Throws(KPBaseException::class)
    fun downloadAllLessonsOfCourse(course: Course)
    fun updateLessonProgress(
        lesson: Lesson?,
        progress: Progress
    )
}
