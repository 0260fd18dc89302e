/*
 * Keeps a learner's test answers, test info and start/finish events in local DAOs, and reports
 * test start and finish to the server through GeneralApi. Each public operation builds an RxJava
 * source that calls a DAO or the API and turns any thrown error into an onError. It then passes
 * that source through the inherited wrap with OfflineMode.CACHED. The three answer-storing calls
 * differ only in how they judge correctness before sharing one private save path, and
 * getTestCompletion reads the saved entries back to compute a score fraction. When the server call
 * for start or finish fails, a TestMessage is saved instead.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.persistence.dao.TSDataEntryDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestInfoDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.TSDataEntry
import at.sollaria.knowledgepulse.common.TestInfo
import at.sollaria.knowledgepulse.common.TestMessage
import at.sollaria.knowledgepulse.common.TestMessageType
import at.sollaria.knowledgepulse.common.TestProgress
import at.sollaria.knowledgepulse.common.UserAnswer

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Cache refresh timing is handled by CachedRepository, built from settingsManager; this class only
 * supplies the delay and the reset hook.
 */
class DefaultTestRepository(
    private val api: GeneralApi,
    private val testInfoDao: TestInfoDao,
    private val testDataEntryDao: TSDataEntryDao,
    private val testMessageDao: TestMessageDao,
    settingsManager: SettingsManager
) : CachedRepository(settingsManager), TestRepository {

    override fun deleteAllStoredAnswers(): Completable =
        wrap(
            Completable.create { emitter ->
                try {
                    testDataEntryDao.deleteAll()
                    emitter.onComplete()
                } catch (exception: Throwable) {
                    emitter.onError(exception)
                }
            }, OfflineMode.CACHED
        )

    override fun getStoredAnswersCourseLesson(courseId: Long, lessonId: Long): Single<List<TSDataEntry>> =
        wrap(
            Single.create<List<TSDataEntry>> { emitter ->
                try {
                    emitter.onSuccess(testDataEntryDao.findAllByLessonId(lessonId))
                } catch (exception: Throwable) {
                    emitter.onError(exception)
                }
            }, OfflineMode.CACHED
        )

    /**
     * The !! checks run when this method is called, before any Single exists, so a lesson without
     * courseId or id throws a NullPointerException to the caller instead of emitting an error.
     */
    override fun getTestCompletion(activeLesson: Lesson): Single<Double> =
        getStoredAnswersCourseLesson(activeLesson.courseId!!, activeLesson.id!!).map { entries ->
            calculateLessonEntriesCompletion(activeLesson, entries)
        }

    /**
     *
     *  Test Data Entry
     *
     */

    override fun storeFillInAnswer(card: Card,correct: Boolean) =
        storeAnswer(card, listOf(), correct)

    /**
     * Correct only if every answer's index equals its position in the list: indices 0,1,2 pass but
     * 0,2,1 fail. An empty list counts as correct because the fold starts at true.
     */
    override fun storeOrderAnswers(card: Card, userAnswers: List<UserAnswer>) =
        storeAnswer(card, userAnswers, userAnswers.foldIndexed(true, { index, result, next ->
            result && next.answer.index == index
        }))

    /**
     * Correct when every answer's selection matches its isTrue flag, so a true answer must be
     * selected and a false one left unselected; an empty list yields true.
     */
    override fun storeAnswer(card: Card, userAnswers: List<UserAnswer>) =
        storeAnswer(card, userAnswers, userAnswers.fold(true, { result, userAnswer ->
            result && userAnswer.answer.isTrue == userAnswer.isSelected
        }))

    override fun sendFinished(result: TestProgress.TestResult, activeLessonId: Long, testFinishedTime: Long): Completable =
        wrap(Completable.create {
            try {
                var sentResults = false
                try {
                    // blockingAwait runs the API call on the subscribing thread and rethrows its
                    // failure; any Exception is swallowed here so the local fallback below can
                    // run.
                    api.finishTest(activeLessonId, testFinishedTime, result.toString()).blockingAwait()
                    sentResults = true
                } catch (exception: Exception) { }

                // The finish event is stored with its result and timestamp when the server call
                // failed, and the Completable still completes.
                if (!sentResults) {
                    testMessageDao.save(TestMessage().apply {
                        type = TestMessageType.FINISH
                        lessonId = activeLessonId
                        this.result = result
                        timeStamp = testFinishedTime
                    })
                }

                it.onComplete()
            }
            catch (exception: Throwable) {
                // Only a failed DAO save, or a Throwable that is not an Exception from the API
                // call, reaches onError.
                it.onError(exception)
            }
        }, OfflineMode.CACHED)

    override fun sendStarted(activeLessonId: Long, startTime: Long): Completable =
        wrap(Completable.create {
            try {
                var sentResults = false
                try {
                    // Same pattern as sendFinished: a failed server call is caught so the start
                    // can be saved locally.
                    api.startTest(activeLessonId, startTime).blockingAwait()
                    sentResults = true
                } catch (exception: Exception) { }

                if (!sentResults) {
                    // Unlike a FINISH message, a START message carries no result.
                    testMessageDao.save(TestMessage().apply {
                        type = TestMessageType.START
                        lessonId = activeLessonId
                        timeStamp = startTime
                    })
                }

                it.onComplete()
            }
            catch (exception: Throwable) {
                it.onError(exception)
            }
        }, OfflineMode.CACHED)

    /**
     *
     * Private methods
     *
     */

    private fun storeAnswer(card: Card, userAnswers: List<UserAnswer>, answeredCorrectly: Boolean) =
        wrap(
            Single.create<TSDataEntry> { emitter ->
                try {
                    // The entry copies the lesson, course and card ids from the card, so it can
                    // later be found by lessonId.
                    val dataEntry =
                        TSDataEntry(card.lessonId, card.courseId, card.id, userAnswers, answeredCorrectly)

                    testDataEntryDao.save(dataEntry)

                    // Emits the same object that was handed to the DAO.
                    emitter.onSuccess(dataEntry)
                } catch (exception: Throwable) {
                    emitter.onError(exception)
                }
            }, OfflineMode.CACHED
        )

    /**
     * Divides the number of correctly answered entries by numberOfCards: 3 correct entries for 4
     * cards gives 0.75. A card count of zero or below returns 0.0 instead of dividing.
     */
    private fun calculateLessonEntriesCompletion(lesson: Lesson, entries: List<TSDataEntry>) =

        lesson.numberOfCards.let {
            if (it<=0)
                0.0
            else 
                entries.filter{ t->t.answeredCorrectly }.size.toFloat().toDouble()/it
        }

    override fun saveTestInfo(testInfo: TestInfo): Single<TestInfo> =
        wrap(Single.create<TestInfo> { emitter ->
            try {
                testInfoDao.save(testInfo)
                // Emits the passed instance after saving it.
                emitter.onSuccess(testInfo)
            } catch (exception: Throwable) {
                emitter.onError(exception)
            }
        }, OfflineMode.CACHED)

    override fun loadTestInfo(): Maybe<TestInfo> =
        wrap(Maybe.create { emitter ->
            try {
                // A null from findAll is treated as empty. With no stored info the Maybe completes
                // without a value, and with several only the first is emitted.
                val allTestInfos = testInfoDao.findAll().orEmpty()
                if (allTestInfos.isEmpty()) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(allTestInfos.first())
                }
            } catch (exception: Throwable) {
                emitter.onError(exception)
            }
        }, OfflineMode.CACHED)

    override fun deleteTestInfo(): Completable =
        wrap(
            Completable.create { emitter ->
                try {
                    testInfoDao.deleteAll()
                    emitter.onComplete()
                } catch (exception: Throwable) {
                    emitter.onError(exception)
                }
            }, OfflineMode.CACHED
        )

    /**
     * Delegates to the inherited timer reset; no stored data is touched.
     */
    override fun resetCache() {
        resetCacheTimers()
    }

    /**
     * Every key gets the same delay.
     */
    override fun getRefreshDelay(key: String): Long = CACHE_DELAY

    companion object {
        /**
         * 60 × 60 × 1000 = 3,600,000 milliseconds.
         */
        const val CACHE_DELAY = 60 * 60 * 1000L // 1h
    }
}
