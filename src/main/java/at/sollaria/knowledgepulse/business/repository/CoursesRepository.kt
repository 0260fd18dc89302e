/*
 * Declares course data access: categories, available and subscribed course lists, the active
 * course and lesson, per-course data, and saving progress and cards. Reads that may find nothing
 * return RxJava Maybe, which can complete without a value. Other reads return Single, which must
 * emit a value or an error. Only getCourseData and saveCard carry the HasOfflineMode annotation
 * with OfflineMode.UNIFORM.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.common.ActiveCourseWithData
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Progress

import io.reactivex.Maybe
import io.reactivex.Single

interface CoursesRepository {
    fun resetCache()
    fun resetLessonCache()
    /**
     * Returns a Resource wrapping a Boolean, the same shape as AuthTokenRepository.clearUserData.
     */
    fun clearData(): Single<Resource<Boolean>>

    fun getCourseCategories(): Single<List<Category>>

    fun getUnfilteredAvailableCourses(force: Boolean): Single<List<Course>>

    fun getFilteredAvailableCourses(force: Boolean): Single<List<Course>>

    fun getSubscribedCourses(force: Boolean): Single<List<Course>>

    /**
     * Callers that omit disableCaching pass false. Unlike getSingleSubscribedCourse, this Maybe
     * may complete without emitting a course.
     */
    fun getSubscribedCourse(courseId: Long, disableCaching: Boolean = false): Maybe<Course>

    fun getSingleSubscribedCourse(courseId: Long, force: Boolean): Single<Course>

    fun getActiveCourseData(): Maybe<ActiveCourseWithData>

    fun getActiveCourse(disableCaching: Boolean = false): Maybe<Course>

    fun getLessonOfActiveCourse(lessonId: Long): Maybe<Lesson>

    fun getActiveLesson(disableCaching: Boolean = false): Maybe<Lesson>

    @HasOfflineMode(OfflineMode.UNIFORM)
    fun getCourseData(courseId: Long): Maybe<Course>

    /**
     * Takes the lesson and its progress, and emits a Lesson as the result.
     */
    fun saveProgress(activeLesson: Lesson, progress: Progress): Single<Lesson>

    fun refreshProgress(lesson: Lesson): Single<Progress>

    @HasOfflineMode(OfflineMode.UNIFORM)
    fun saveCard(card: Card): Single<Card>

}
