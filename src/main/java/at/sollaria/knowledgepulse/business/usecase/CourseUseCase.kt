/*
 * Declares the course operations of the business layer as RxJava Singles, so each call gives one
 * result or one error when subscribed. The operations cover activating and switching courses,
 * creating cards, downloading lessons, cards and lesson content, subscribing, and uploading a
 * multimedia response.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.KPImage
import at.sollaria.knowledgepulse.common.Lesson

import io.reactivex.Single

interface CourseUseCase {
    fun activateIntroCourseIfNecessary(): Single<Resource<Boolean>>

    /**
     * Callers through this interface get chooseFirstLesson = false; under Kotlin rules, overriding
     * implementations inherit this default and cannot declare their own.
     */
    fun changeActiveCourse(course: Course, chooseFirstLesson: Boolean = false): Single<Boolean>

    /**
     * Create a card based on the given data.
     *
     * @return the id of the created card
     */
    fun createCard(createCardRequest: CreateCardRequest): Single<Long>

    fun downloadAllLessonsOfCourse(course: Course): Single<List<Lesson>>

    fun downloadCards(cardIds: List<Long>, courseId: Long): Single<List<Card>>

    fun downloadLessonContent(lesson: Lesson, sortOrder: Int): Single<Lesson>

    fun repeatCourse(course: Course, chooseFirstLesson: Boolean = false): Single<Boolean>

    fun subscribeCourse(course: Course): Single<Boolean>

    fun uploadMultimediaResponse(image: KPImage, base64: String): Single<KPImage>
}
