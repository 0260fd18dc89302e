/*
 * Declares the test operations that DefaultTestRepository implements. These cover storing answers
 * per card, reading them back, deriving a completion fraction, saving and loading test info, and
 * sending start and finish events.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.TSDataEntry
import at.sollaria.knowledgepulse.common.TestInfo
import at.sollaria.knowledgepulse.common.TestProgress
import at.sollaria.knowledgepulse.common.UserAnswer

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface TestRepository {
    fun getStoredAnswersCourseLesson(courseId: Long, lessonId: Long): Single<List<TSDataEntry>>

    /**
     * Each store variant emits the saved TSDataEntry; they differ in how correctness is decided.
     */
    fun storeFillInAnswer(
        card: Card,
        correct: Boolean
    ): Single<TSDataEntry>

    fun storeOrderAnswers(
        card: Card,
        userAnswers: List<UserAnswer>
    ): Single<TSDataEntry>

    fun storeAnswer(
        card: Card,
        userAnswers: List<UserAnswer>
    ): Single<TSDataEntry>

    fun deleteAllStoredAnswers(): Completable

    fun getTestCompletion(activeLesson: Lesson): Single<Double>

    fun saveTestInfo(testInfo: TestInfo): Single<TestInfo>

    /**
     * A Maybe, because no test info may be stored.
     */
    fun loadTestInfo(): Maybe<TestInfo>

    fun deleteTestInfo(): Completable

    /**
     * Completes even when the server cannot be reached, as long as the event can be kept locally.
     */
    fun sendFinished(result: TestProgress.TestResult, activeLessonId: Long, testFinishedTime: Long): Completable

    fun sendStarted(activeLessonId: Long, startTime: Long): Completable
}
