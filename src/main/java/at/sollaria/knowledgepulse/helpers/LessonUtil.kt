package at.sollaria.knowledgepulse.helpers

import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.TestProgress

object LessonUtil {

    /**
     * A learning lesson is complete when its progress reaches 100 % (Lesson.isComplete). A test
     * lesson is complete once its test is finished: passed, or failed with no repeat left.
     */
    @JvmStatic
    fun isLessonComplete(lesson: Lesson?): Boolean {
        if (lesson == null) {
            return false
        }
        if (lesson.strategy?.equals(Lesson.TEST, ignoreCase = true) != true) {
            return lesson.isComplete
        }
        val progress = lesson.progress ?: return false
        return when (progress.currentTestResult) {
            TestProgress.TestResult.PASS.name, TestProgress.TestResult.TIMEOUT_PASS.name -> true
            TestProgress.TestResult.FAIL.name, TestProgress.TestResult.TIMEOUT_FAIL.name ->
                lesson.testHasRepeatsLeft() <= 0
            else -> false
        }
    }

    /** The lesson that Course.chooseNextUncompletedLesson picks, or null when there is none. */
    @JvmStatic
    fun getNextUncompletedLesson(course: Course?): Lesson? {
        val lessonId = course?.chooseNextUncompletedLesson() ?: return null
        return course.lessons.firstOrNull { it.id == lessonId }
    }
}
