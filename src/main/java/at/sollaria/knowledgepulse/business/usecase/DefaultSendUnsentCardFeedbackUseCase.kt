/*
 * Sends data queued while offline to the server, and reloads lesson progress. sendAllUnsentData
 * runs one blocking pass inside a Single. That pass reports a test left open in the test
 * repository, then replays queued test start and finish messages, card feedback and user feedback
 * through GeneralApi, deleting from each DAO only the entries that were delivered or are to be
 * dropped. saveForLater fills the card feedback queue, and sendUserFeedback fills the user
 * feedback queue only when its direct send throws. Delivered card feedback updates progress
 * through the progress controller, and each network call blocks the current thread with
 * blockingGet or blockingAwait.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.TestMessageDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentCardFeedbackDao
import at.sollaria.knowledgepulse.business.persistence.dao.UnsentUserFeedbackDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.repository.TestRepository
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.TestMessage
import at.sollaria.knowledgepulse.common.TestProgress
import at.sollaria.knowledgepulse.common.UnsentCardFeedback
import at.sollaria.knowledgepulse.common.UserFeedback
import at.sollaria.knowledgepulse.logic.interfaces.IProgressController
import at.sollaria.knowledgepulse.webservice.exception.KPBaseException
import at.sollaria.knowledgepulse.webservice.exception.KPCourseNotSubscribedErrorException
import at.sollaria.knowledgepulse.webservice.exception.KPObjectNotFoundErrorException
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException

import io.reactivex.Single

import timber.log.Timber

class DefaultSendUnsentCardFeedbackUseCase(private val cardFeedbackDao: UnsentCardFeedbackDao,
                                           private val userFeedbackDao: UnsentUserFeedbackDao,
                                           private val testMessageDao: TestMessageDao,
                                           private val cardDao: CardDao,
                                           private val generalApi: GeneralApi,
                                           private val progressController: IProgressController,
                                           private val coursesRepository: CoursesRepository,
                                           private val testRepository: TestRepository
) : KFoxUseCase(), SendUnsentCardFeedbackUseCase {

    /**
     * The emitter only ever receives onSuccess: failures in the pass arrive as Resource.error
     * instead of as an error signal.
     */
    override fun sendAllUnsentData(): Single<Resource<Boolean>> {
        val single = Single.create<Resource<Boolean>> { emitter ->
            run {
                val resource = sendAllUnsentDataResource()

                emitter.onSuccess(resource)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
                .doOnSuccess { resource -> Timber.i("Sent unsent cardFeedback $resource") }
    }

    /**
     * Order: aborted tests first, then starts before finishes, then card feedback, then user
     * feedback. Each queue is sent in full, and then only the entries that were sent (or dropped)
     * are deleted, so the failed ones and any queued meanwhile stay.
     */
    private fun sendAllUnsentDataResource(): Resource<Boolean> {

        try {
            // A null result from findAll counts as an empty queue.
            val testMessages = testMessageDao.findAll().orEmpty()
            // A message flagged as neither start nor finish lands in neither list, so the deletion
            // below removes it without sending it.
            val startMessages = testMessages.filter { message -> message.isStartMessage }
            val finishMessages = testMessages.filter { message -> message.isFinishMessage }

            // aborted tests from previous runs etc.
            sendAbortedTests()

            // send and save the unsent testmessages for later
            val unsentStartMessages = sendTestStarts(startMessages)
            val unsentStopMessages = sendTestStops(finishMessages)

            // Both kinds come from one table; the failed starts and finishes stay in it, and the
            // next retry again sends starts before finishes.
            (testMessages - unsentStartMessages - unsentStopMessages).forEach { testMessageDao.delete(it) }

            // send cardFeedbacks
            val cardFeedbacks = cardFeedbackDao.findAll()
            val unsentCardFeedbacks = sendCardFeedbacks(cardFeedbacks)
            // Only what was delivered or dropped is deleted: feedback saved meanwhile stays.
            (cardFeedbacks - unsentCardFeedbacks).forEach { cardFeedbackDao.delete(it) }

            // send userFeedbacks
            val userFeedbacks = userFeedbackDao.findAll()
            val unsentUserFeedbacks = sendUserFeedbacks(userFeedbacks)
            (userFeedbacks - unsentUserFeedbacks).forEach { userFeedbackDao.delete(it) }

            // Success means the pass ran through, not that every entry was delivered; undelivered
            // entries stay queued for the next call.
            return Resource.success(true)
        } catch (e: Throwable) {
            // Any throwable from a DAO or from sendAbortedTests ends the pass here, so the queues
            // after the failing step are neither sent nor cleaned this time.
            Timber.e(e, "Error sending unsent data")
            return Resource.error("Sending unsent data failed")
        }
    }

    override fun downloadAndUpdateProgress() {

        // With no active course nothing is refreshed.
        var course = coursesRepository.getActiveCourse().blockingGet()
        if (course != null) {
            var currentActiveLesson: Lesson? = coursesRepository.getActiveLesson(true).blockingGet()

            // Each lesson is refreshed on its own: a KPBaseException is logged and the loop moves
            // on, while any other exception leaves the method.
            for (lesson in course.lessons) {
                try {
                    Timber.w("Reloading LessonProgress")
                    val progress = coursesRepository.refreshProgress(lesson).blockingGet()

                    // Only the lesson that is currently active is pushed to the progress
                    // controller; the other lessons are only refreshed.
                    if (currentActiveLesson != null && lesson.id == currentActiveLesson!!.id && progress != null) {
                        progressController.notifyLessonProgress(currentActiveLesson!!, progress)
                    }
                } catch (e: KPBaseException) {

                    Timber.e(e, "Error downloading progress")
                }

            }
        }
    }

    /**
     * Only stores the feedback for the next sendAllUnsentData pass and sends nothing. sendTime
     * becomes the timestamp sent later, so the server gets the original time rather than the flush
     * time.
     */
    override fun saveForLater(response: String, cardId: Long, lessonId: Long, courseId: Long, sendTime: Long): Single<UnsentCardFeedback> {
        val single = Single.create<UnsentCardFeedback> { emitter ->
            run {
                val unsentCardFeedback = UnsentCardFeedback()
                unsentCardFeedback.cardId = cardId
                unsentCardFeedback.cardResponse = response
                unsentCardFeedback.courseId = courseId
                unsentCardFeedback.timeStamp = sendTime
                unsentCardFeedback.lessonId = lessonId
                cardFeedbackDao.save(unsentCardFeedback)

                emitter.onSuccess(unsentCardFeedback)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
                .doOnSuccess { unsentCardFeedback -> Timber.i("Sent unsent cardFeedback $unsentCardFeedback") }
    }

    /**
     * Reports a test held in the test repository as finished, scoring it from the saved
     * correct-answer count. Example: 15 correct of 20 cards gives 0.75. With a threshold of 0.7
     * that passes, and it becomes TIMEOUT_PASS instead of PASS if more than timeLimit milliseconds
     * have passed since testStarted.
     */
    private fun sendAbortedTests() {
        val testInfo = testRepository.loadTestInfo().blockingGet()
        testInfo?.let { info ->
            info.lessonId?.let { lessonId ->
                val lesson = coursesRepository.getLessonOfActiveCourse(lessonId).blockingGet()
                lesson?.let{
                    val numberOfCards = it.numberOfCards
                    val percentage = it.threshold
                    val correctAnswers = info.cardsAnsweredCorrectly
                    // With numberOfCards 0 the double division gives Infinity when any answer was
                    // correct, which passes, and NaN when none was, which fails because NaN >=
                    // threshold is false.
                    val cardsAnswered = correctAnswers / numberOfCards.toDouble()
                    val timeLimit = it.timeLimit
                    val timePassedForTest = System.currentTimeMillis() - info.testStarted
                    val timeExpired = timePassedForTest > timeLimit
                    var result: String

                    if (cardsAnswered >= percentage) {
                        if (timeExpired) {
                            result = TestProgress.TestResult.TIMEOUT_PASS.toString()
                        } else {
                            result = TestProgress.TestResult.PASS.toString()
                        }
                    } else {
                        if (timeExpired) {
                            result = TestProgress.TestResult.TIMEOUT_FAIL.toString()
                        } else {
                            result = TestProgress.TestResult.FAIL.toString()
                        }
                    }

                    // A failed finishTest is only logged, and the test info is still deleted
                    // below, so that test is not reported again.
                    try {
                        generalApi.finishTest(lessonId, System.currentTimeMillis(), result).blockingAwait()
                    } catch (e: Exception) {
                        Timber.e(e, "Exception during aborting test")
                    }

                    // This call is outside the try: a failure here, or while loading the info or
                    // the lesson, propagates and ends the whole send pass.
                    testRepository.deleteTestInfo().blockingAwait()
                }
            }
        }
    }

    /**
     * Returns the start messages whose call threw, in input order; a missing timestamp is replaced
     * by the current time at sending.
     */
    private fun sendTestStarts(startMessages: List<TestMessage>): List<TestMessage> {
        return startMessages.mapNotNull { message ->
            var unsentMessage: TestMessage? = message

            try {
                generalApi.startTest(message.lessonId, message.timeStamp ?: System.currentTimeMillis()).blockingAwait()
                unsentMessage = null
            } catch (e: Exception) {
                Timber.e(e, "Exception during sending of startTests")
            }

            return@mapNotNull unsentMessage
        }
    }

    /**
     * Works like sendTestStarts for finish messages, sending the stored result as text.
     */
    private fun sendTestStops(finishMessages: List<TestMessage>): List<TestMessage> {
        return finishMessages.mapNotNull { message ->
            var unsentMessage: TestMessage? = message

            try {
                generalApi.finishTest(message.lessonId, message.timeStamp ?: System.currentTimeMillis(), message.result.toString()).blockingAwait()
                unsentMessage = null
            } catch (e: Exception) {
                Timber.e(e, "Exception during sending of stopTests")
            }

            return@mapNotNull unsentMessage
        }
    }

    /**
     * Returns the entries to keep. An entry is dropped when the server answers with a card id, or
     * when the failure is an object-not-found or course-not-subscribed error anywhere in its cause
     * chain; every other failure keeps it for the next pass.
     */
    private fun sendCardFeedbacks(cardFeedbacks: List<UnsentCardFeedback>): List<UnsentCardFeedback> {
        return cardFeedbacks.mapNotNull { unsentCardFeedback ->
            var resultCardFeedback: UnsentCardFeedback? = unsentCardFeedback

            try {
                // A null courseId throws here, and since that error is not a not-found one, such
                // an entry stays queued.
                val course = coursesRepository.getSingleSubscribedCourse(unsentCardFeedback.courseId!!, false).blockingGet()
                // This is null when the course does not list the lesson, and it is passed to
                // updateProgress as is.
                val lesson = course.lessons.find { l -> l.id == unsentCardFeedback.lessonId }

                Timber.d("sending timed cardfeedback")
                val cardFeedback = generalApi.sendLearntCardFeedback(unsentCardFeedback.lessonId, unsentCardFeedback.cardId,
                        unsentCardFeedback.cardResponse, unsentCardFeedback.timeStamp ?: System.currentTimeMillis()).blockingGet()

                // A null response, or one without a card id, leaves resultCardFeedback set, so the
                // entry is kept and sent again next time.
                cardFeedback?.cardId?.let { cardId ->
                    Timber.d("received card-feedback for card %s", cardId)
                    // Progress is updated only for cards stored locally, yet the entry is dropped
                    // either way.
                    cardDao.findById(unsentCardFeedback.cardId)?.let { card ->
                        progressController.updateProgress(cardFeedback, lesson, card)

                    }

                    resultCardFeedback = null
                }
            } catch (e: Exception) {
                if (!isKPObjectNotFoundErrorExceptionRecursive(e)) {
                    Timber.d(e)
                    return@mapNotNull resultCardFeedback // processing could not be completed, try again next time
                }
                resultCardFeedback = null // processing complete, return null to delete unsentCardFeedback
            }

            return@mapNotNull resultCardFeedback // return null if cardResponse could be processed
        }
    }

    /**
     * Maps a send error to null, meaning drop, for a web service error with code 3, an
     * object-not-found error or a course-not-subscribed error, and otherwise hands back the given
     * feedback.
     */
    private fun checkError(e: Throwable?, resultCardFeedback: UnsentCardFeedback?) : UnsentCardFeedback? {
        if(e is KPWebServiceException && e.errorCode == 3 || e is KPObjectNotFoundErrorException || e is KPCourseNotSubscribedErrorException || e is KPObjectNotFoundErrorException) {
            return null
        } else {
            return resultCardFeedback
        }
    }

    // Follows the cause chain up to a depth of 10
    private fun isKPObjectNotFoundErrorExceptionRecursive(error: Throwable, currentRecursionDepth: Int = 0): Boolean {
        // Depth starts at 0 and recursion stops once it reaches 10, so at most 11 throwables, the
        // error and ten causes, are checked. A course-not-subscribed error also counts as a match.
        return when {
            error is KPObjectNotFoundErrorException -> true
            error is KPCourseNotSubscribedErrorException -> true
            currentRecursionDepth < 10 && error.cause != null -> this.isKPObjectNotFoundErrorExceptionRecursive(error.cause!!, currentRecursionDepth + 1)
            else-> false
        }
    }

    /**
     * Any exception keeps the entry; the returned status is not checked, so any response that
     * arrives counts as delivered.
     */
    private fun sendUserFeedbacks(userFeedbacks: List<UserFeedback>): List<UserFeedback> {
        return userFeedbacks.mapNotNull { userFeedback ->
            var resultUserFeedback: UserFeedback? = userFeedback

            try {
                generalApi.sendUserFeedback(
                        userFeedback.cardId,
                        userFeedback.feedbackCategory,
                        userFeedback.comment,
                        userFeedback.timestamp).blockingGet()

                resultUserFeedback = null
            } catch (e: Exception) {
                // sending failed, will stay in database for later try
            }

            return@mapNotNull resultUserFeedback // return null if userFeedback could be processed
        }
    }

    /**
     * Emits whether the server status is OK. Only an exception queues the feedback for
     * sendAllUnsentData and emits false; a response that is not OK is neither queued nor retried.
     */
    override fun sendUserFeedback(userFeedback: UserFeedback): Single<Boolean> {
        val single = Single.create<Boolean> { emitter ->
                run {
                    try {
                        val status = generalApi.sendUserFeedback(
                                userFeedback.cardId,
                                userFeedback.feedbackCategory,
                                userFeedback.comment,
                                userFeedback.timestamp)
                                .blockingGet()
                        emitter.onSuccess(status.isOk())
                    } catch (e: Exception) {
                        userFeedbackDao.save(userFeedback)
                        emitter.onSuccess(false)
                    }
                }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
                .doOnSuccess { status -> Timber.i("Sent unsent cardFeedback $status") }
    }
}
