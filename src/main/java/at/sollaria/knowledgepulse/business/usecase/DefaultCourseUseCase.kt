/*
 * Keeps the learner's courses in step with the server. Lessons, cards and images come in through
 * generalApi, get saved through the DAOs, and the active course can be switched, repeated or set
 * to the intro course. Each public operation builds a Single.create that blocks on inner Singles
 * in a fixed order, and passes the result to wrap together with an OfflineMode. A course change
 * runs changeActiveCourse, then doChangeActiveCourse, legacyHandleCourseChange and
 * handleCourseChangeOnline. That chain deletes the old course's lessons and cards, stores the new
 * activeCourseId, downloads and saves every lesson, picks the active lesson, fetches course media
 * and finally resets the repository cache. Pending card feedback is flushed first on each change
 * path.
 */
package at.sollaria.knowledgepulse.business.usecase

import at.sollaria.knowledgepulse.business.CollectionRepairKit
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.exceptions.OfflineModeException
import at.sollaria.knowledgepulse.business.exceptions.UseCaseException
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.CreateCardResponseDto
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.KPImage
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.helpers.Converter
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.webservice.exception.KPFailedRequestCourseRepeatCourseUnfinishedErrorException
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Lessons, cards, multimedia and courses are stored locally through the DAOs, while generalApi and
 * wsHandler make the server calls.
 */
class DefaultCourseUseCase(
    private val appManager: KnowledgePulseAppManager,
    private val wsHandler: WebServiceHandler,
    private val coursesRepository: CoursesRepository,
    private val generalApi: GeneralApi,
    private val settingsManager: SettingsManager,

    private val multimediaUseCase: MultimediaUseCase,

    private val lessonDao: LessonDao,
    private val multimediaDao: MultimediaDao,
    private val cardDao: CardDao,
    private val courseDao: CourseDao,
    private val sentUnsentCardFeedbackUseCase: SendUnsentCardFeedbackUseCase
) : KFoxUseCase(), CourseUseCase {

    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    override fun downloadAllLessonsOfCourse(course: Course): Single<List<Lesson>> {
        // The online check runs when this method is called, not when the Single is subscribed.
        // When offline, an error Single comes back at once and no request is made.
        if (settingsManager.checkOnline()) {
            val single = Single.create<List<Lesson>> { emitter ->
                try {
                    // Lessons download one after another in list order, and the list index becomes
                    // the sortOrder, so the third lesson is saved with sortOrder 2. A failure
                    // stops the loop, but lessons saved before it stay in the database.
                    val completeCourseContentList = course.lessons.mapIndexed { index, lesson ->
                        val result = downloadLessonContent(lesson, index).blockingGet()
                        result
                    }

                    // The list holds the same Lesson instances passed in, now carrying the cards
                    // and progress set by downloadLessonContent.
                    emitter.onSuccess(completeCourseContentList)

                } catch (t: Throwable) {
                    emitter.onError(t)
                }

            }
            return wrap(single, OfflineMode.ONLINE_ONLY)
        } else {
            Timber.w("Cannot download when  offline")
            return Single.error(OfflineModeException(OfflineMode.ONLINE_ONLY, "Must be online"))
        }

    }


    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    override fun downloadLessonContent(lesson: Lesson, sortOrder: Int): Single<Lesson> {
        val single = Single.create<Lesson> { emitter ->
            try {
                // lesson.id must be non-null. The !! throws inside the try, so a missing id
                // arrives as onError.
                val lessonCardList = generalApi.cardsList(lesson.id!!).blockingGet()
                val progress = generalApi.courseProgress(lesson.id!!).blockingGet()

                // The downloaded cards and progress are written onto the caller's Lesson object
                // itself.
                lesson.cards = lessonCardList.innerCardsList
                lesson.progress = progress
                // The lesson is saved before success is emitted, so a save failure is reported as
                // an error, not as a downloaded lesson.
                saveLessonWithData(lesson, sortOrder)
                emitter.onSuccess(lesson)


            } catch (t: Throwable) {
                Timber.e(t, "Error retrieving cardsList or progress from server")
                emitter.onError(t)
            }

        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY) override fun downloadCards(cardIds: List<Long>, courseId: Long): Single<List<Card>> {
        val single = Single.create<List<Card>> { emitter ->
            try {
                // One request per id, made in order. An empty id list saves nothing and emits an
                // empty list.
                val cards = cardIds.map { generalApi.cardById(it).blockingGet() }
                saveCardsWithData(cards, courseId)
                emitter.onSuccess(cards)
            } catch (t: Throwable) {
                emitter.onError(t)
            }

        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    /**
     * Only the intro course path changes anything. Every other outcome, including errors inside
     * the inner try, is emitted as success with Resource.undefined.
     */
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun activateIntroCourseIfNecessary(): Single<Resource<Boolean>> {
        val single: Single<Resource<Boolean>> = Single.create { emitter ->
            val activeCourse =
                coursesRepository.getActiveCourse().subscribeOn(Schedulers.io()).blockingGet()

            // An existing active course short-circuits everything, and so does a finished intro
            // course. Only a user with neither reaches the server calls.
            if (activeCourse != null) {
                Timber.i("ActiveCourse exists, no need for IntroCourse")
                emitter.onSuccess(Resource.undefined("ActiveCourse exists, no need for IntroCourse"))
            } else {
                val needIntroCourse = !settingsManager.hasDoneIntroCourse
                Timber.i("ActiveCourse empty, needs IntroCourse: $needIntroCourse")
                if (needIntroCourse == false) {
                    emitter.onSuccess(Resource.undefined("IntroCourse Done, no need for IntroCourse anymore"))
                } else {
                    try {
                        val introCourseIdDto =
                            generalApi.introCourseId(settingsManager.userId).blockingGet()
                        val introCourseId = introCourseIdDto.introCourseId

                        Timber.i("Retrieved introCourse id $introCourseId")

                        // A failed subscribe is only logged, so the flow still goes on to search
                        // the subscribed courses for the intro id.
                        try {
                            generalApi.subscribeCourse(introCourseId).blockingAwait()
                            Timber.i("Subscribed to Introcourse, must refresh my courses")
                        } catch (t: Throwable) {
                            Timber.w("Could not subscribe, dont know why, maybe it does not matter")
                        }

                        val subscribedCourses =
                            coursesRepository.getSubscribedCourses(true).blockingGet()
                        // The intro course is matched by id in the subscribed list, and the first
                        // match is used.
                        val intros = subscribedCourses.filter { it.id == introCourseId }

                        if (!intros.isEmpty()) {
                            val introCourse = intros[0]
                            Timber.i("Found IntroCourse : ${introCourse.title}")
                            // This blocks on changeActiveCourse, which also flushes unsent
                            // feedback and downloads the whole course. Its Boolean is wrapped in
                            // Resource.success even when it is false.
                            val changedCourse =
                                changeActiveCourse(introCourse).blockingGet()
                            Timber.i("Set IntroCourse as ActiveCourse: ${introCourse.title}")
                            emitter.onSuccess(Resource.success(changedCourse))
                        } else {
                            emitter.onSuccess(Resource.undefined("No intro-course set for user"))
                        }
                    } catch (t: Throwable) {
                        emitter.onSuccess(Resource.undefined("Error happing during subscribe and change to IntroCourse"))
                    }
                }
            }

        }
        return wrap(single, OfflineMode.UNIFORM)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY) override fun repeatCourse(course: Course, chooseFirstLesson: Boolean): Single<Boolean> {
        // send pending card feedback before the course is changed
        runBlocking {
            // runBlocking waits for the launched IO job, so the feedback send finishes on the
            // calling thread before the Single is even created. Its errors are absorbed by tryGet,
            // whose result may be null.
            launch(Dispatchers.IO) {
                val resource = tryGet { sentUnsentCardFeedbackUseCase.sendAllUnsentData().blockingGet() }
                Timber.i("Performed sendAllUnsentData: " + resource?.data)
            }
        }
        val single: Single<Boolean> = Single.create {
            try {
                var courseRepeatedSuccess: Boolean = false
                // The "course unfinished" failure counts as a successful repeat, so the course
                // change still goes ahead.
                val result = try {
                    wsHandler.repeatCourse(course)
                } catch (e: KPFailedRequestCourseRepeatCourseUnfinishedErrorException) {
                    Timber.w("Service is broken, happens also for finished courses")
                    true
                }
                if (!result) {
                    Timber.w("Could not repeat course, was false: " + course.title)
                } else {
                    // The outcome of the course change is both the emitted value and the course's
                    // isCurrentlyRepeated flag.
                    val changeSuccess = doChangeActiveCourse(course, chooseFirstLesson)
                    courseRepeatedSuccess = changeSuccess
                    course.isCurrentlyRepeated = changeSuccess
                }
                // The course is updated in both branches. When the server returned false,
                // isCurrentlyRepeated keeps its previous value and false is emitted.
                courseDao.update(course)
                it.onSuccess(courseRepeatedSuccess)
            } catch (t: Throwable) {
                it.onError(UseCaseException("Could not repeat course: " + course.title + " ", t))
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY) override fun subscribeCourse(course: Course): Single<Boolean> {
        val single = Single.create<Boolean> {
            try {
                // A course without an id yields false with no network call.
                if (course.id == null) {
                    Timber.w("Course has no id")
                    it.onSuccess(false)
                } else {
                    generalApi.subscribeCourse(course.id!!).blockingAwait()
                    it.onSuccess(true)
                }
            } catch (e: UseCaseException) {
                it.onSuccess(false)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    override fun createCard(createCardRequest: CreateCardRequest): Single<Long> {
        val single = Single.create<Long> { emitter ->
            try {
                // The active course may be null. lessonIndex then becomes null and falls back to
                // sortOrder 0.
                val course = coursesRepository.getActiveCourse(true).blockingGet()
                val lesson = coursesRepository.getActiveLesson(true).blockingGet()
                if (lesson == null) {
                    emitter.onError(UseCaseException("No lesson available"))
                } else {
                    // The card is created on the server under the active lesson's id, and the
                    // response carries the new card id.
                    val createCardResponseDto = createCardResponse(
                        lesson.id!!,
                        createCardRequest
                    ).blockingGet()
                    // Re-download the lesson so it contains the new card
                    coursesRepository.resetCache()

                    // indexOfFirst gives the lesson's position, for example 1 for the second
                    // lesson. A lesson missing from the course gives -1, which is passed on
                    // unchanged, since only null becomes 0.
                    val lessonIndex = course?.lessons?.indexOfFirst { it.id == lesson.id }
                    // Downloading again replaces the lesson's cards with the server list, which
                    // now includes the new card, and saves them.
                    val lesson =
                        downloadLessonContent(lesson, lessonIndex ?: 0).blockingGet()
                    // Recalculate lesson and course card counts
                    val activeCourse = coursesRepository.getActiveCourse().blockingGet()
                    var currentCardCountForCourse = 0
                    // The loop relies on lessonCount not exceeding lessons.size. For example, with
                    // lessons of 3 and 5 cards where the second now has 6, cardCount becomes 9.
                    for (i in 0 until activeCourse.lessonCount) {
                        val lessonOfCourse = activeCourse.lessons[i]
                        if (lessonOfCourse.id == lesson.id) {
                            lessonOfCourse.numberOfCards = lesson.cards?.size ?: 0
                        }
                        currentCardCountForCourse += lessonOfCourse.numberOfCards
                    }
                    activeCourse.cardCount = currentCardCountForCourse
                    // Only the card count is written back for the active course.
                    courseDao.updateCardCount(activeCourse)

                    // The returned id comes from the create response, not from the re-downloaded
                    // lesson.
                    val newId: Long = createCardResponseDto.cardId
                    emitter.onSuccess(newId)
                }
            } catch (t: Exception) {
                emitter.onError(t)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    /**
     * Each image goes out as its multimediaId string, or null when the image or its id is missing.
     * Answers and correctness map by position onto five slots: a slot with no entry gets null and
     * entries past the fifth are not sent.
     */
    private fun createCardResponse(lessonId: Long, createCardRequest: CreateCardRequest): Single<CreateCardResponseDto> {
        return generalApi.createCard(
            lessonId = lessonId,
            title = createCardRequest.title,
            cardType = createCardRequest.typeName,
            question = createCardRequest.question,
            questionContext = createCardRequest.questionContext,
            answerContext = createCardRequest.answerContext,
            questionImage = createCardRequest.questionImage?.multimediaId?.toString(),
            questionContextImage = createCardRequest.questionContextImage?.multimediaId?.toString(),
            answerImage = createCardRequest.answerImage?.multimediaId?.toString(),
            answerContextImage = createCardRequest.answerContextImage?.multimediaId?.toString(),
            releaseStatus = if (createCardRequest.isShared) "SHARED" else "PRIVATE",
            answerText1 = createCardRequest.answers.getOrNull(0),
            answerText2 = createCardRequest.answers.getOrNull(1),
            answerText3 = createCardRequest.answers.getOrNull(2),
            answerText4 = createCardRequest.answers.getOrNull(3),
            answerText5 = createCardRequest.answers.getOrNull(4),
            isAnswerCorrect1 = createCardRequest.answerCorrectness?.getOrNull(0),
            isAnswerCorrect2 = createCardRequest.answerCorrectness?.getOrNull(1),
            isAnswerCorrect3 = createCardRequest.answerCorrectness?.getOrNull(2),
            isAnswerCorrect4 = createCardRequest.answerCorrectness?.getOrNull(3),
            isAnswerCorrect5 = createCardRequest.answerCorrectness?.getOrNull(4)
        )
    }

    override fun uploadMultimediaResponse (image: KPImage, base64: String): Single<KPImage> {
        val single = Single.create<KPImage> { emitter ->
            try {
                // ".jpg" is appended to the image's filename, and the image data travels as the
                // base64 string.
                val body = generalApi.uploadMultimedia(image.filename + ".jpg", image.altText, base64)
                    .blockingGet()

                val multimediaId = body.multimediaId
                // The server returns the id as a string. It is parsed into the same KPImage, which
                // is then emitted.
                image.multimediaId = Converter.parseLong(multimediaId)
                emitter.onSuccess(image)
            } catch (t: Exception) {
                emitter.onError(t)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY) override fun changeActiveCourse(course: Course, chooseFirstLesson: Boolean): Single<Boolean> {

        runBlocking {
            launch(Dispatchers.IO) {
                val resource = tryGet { sentUnsentCardFeedbackUseCase.sendAllUnsentData().blockingGet() }
                Timber.i("Performed sendAllUnsentData: " + resource?.data)
            }
        }
        val single = Single.create<Boolean> {
            // doChangeActiveCourse turns every failure into a UseCaseException, so catching that
            // type reports all of its errors through onError.
            try {
                it.onSuccess(doChangeActiveCourse(course, chooseFirstLesson))
            } catch (t: UseCaseException) {
                it.onError(t)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    /**
     * The course change runs first and the media download second. The cache is reset only when the
     * change succeeded, and the media download is tried even when it did not.
     */
    private fun doChangeActiveCourse(newActiveCourse: Course, chooseFirstLesson: Boolean = false): Boolean {
        try {
            Timber.i("changeActiveCourse to " + newActiveCourse.title + " ")
            val changeCourseResult =
                legacyHandleCourseChange(newActiveCourse, chooseFirstLesson)

            // fill course with missing multimedia-data
            Timber.i("Download course multimedia in background")
            // A media failure is only logged and never changes the returned result.
            try {
                val downloadMediaInfo =
                    multimediaUseCase.downloadFullMediaOfCourse(newActiveCourse)
                        .blockingLast()
                Timber.i("Downloaded multimedia for activeCourse: " + downloadMediaInfo)
            } catch(e: Throwable) {
                Timber.w("Downloaded multimedia for activeCourse failed")
            }

            if (changeCourseResult == false) {
                Timber.w("Could not change active course, was false: " + newActiveCourse.title)
            } else {
                Timber.i("Must reset cache after changeCourse")
                // The cache is cleared so that later repository reads load the new active course
                // from storage.
                coursesRepository.resetCache()
            }
            return changeCourseResult
        } catch (t: Throwable) {
            t.printStackTrace()
            throw UseCaseException("Could not change course: " + newActiveCourse.title + " ", t)
        }
    }

    private fun saveLessonWithData(lessonOne: Lesson, sortOrder: Int) {
        // The lesson is repaired with its courseId and sortOrder before anything is saved. The
        // lesson record itself is written last, after its multimedia and cards.
        CollectionRepairKit.repairLesson(lessonOne, lessonOne.courseId, sortOrder)
        multimediaDao.saveAllWithData(lessonOne.multimedias ?: emptyList())
        val cmultimedias = lessonOne.cards?.flatMap { it.multimedias } ?: emptyList()
        // Card media is downloaded before its metadata is saved. The result is not used, but
        // blockingLast makes the save wait for the download.
        val multiInfo = multimediaUseCase.downloadMediaOfList(
            cmultimedias
        ).blockingLast()
        multimediaDao.saveAllWithData(cmultimedias)
        // A lesson without a courseId saves its cards under 0L.
        cardDao.saveAllCards(lessonOne.cards ?: emptyList(), lessonOne.courseId ?: 0L)
        lessonDao.save(lessonOne)
    }

    /**
     * A non-null courseId overrides each card's own courseId before saving. With null, each card
     * keeps its existing value.
     */
    private fun saveCardsWithData(cards: List<Card>, courseId: Long?) {
        val multiInfo = multimediaUseCase.downloadMediaOfList(
            cards.flatMap { it.multimedias.asIterable() }.toList()
        ).blockingLast()

        multimediaDao.saveAllWithData(cards.flatMap { it.multimedias.asIterable() })
        cards.forEach {
            if (courseId != null) {
                it.courseId = courseId
            }
            cardDao.saveCard(it, it.courseId)
        }
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    @Throws(InterruptedException::class)
    private fun legacyHandleCourseChange(
        course: Course,
        chooseFirstLesson: Boolean = false
    ): Boolean {
        var activeLessonId: Long?

       runBlocking {
            // Unsent feedback is flushed again here, so every path through doChangeActiveCourse
            // sends it before the old course content is deleted.
            launch(Dispatchers.IO) {
                val resource = tryGet { sentUnsentCardFeedbackUseCase.sendAllUnsentData().blockingGet() }
                Timber.i("Performed sendAllUnsentData: " + resource?.data)
            }
        }

        val changeCourseResult = handleCourseChangeOnline(course)

        Timber.i("legacyHandleCourseChange for $course: $changeCourseResult")
        if (changeCourseResult) {
            // With chooseFirstLesson and at least one lesson, the first lesson becomes active.
            // Otherwise the course picks its next uncompleted lesson, and the result, null
            // included, is stored.
            if (chooseFirstLesson && course.lessons.isNotEmpty()) {
                activeLessonId = course.lessons[0].id
                settingsManager.activeLessonId = activeLessonId
            } else {
                activeLessonId = course.chooseNextUncompletedLesson()
                if (activeLessonId != null) {
                    settingsManager.activeLessonId = activeLessonId
                } else {
                    activeLessonId = course.chooseNextUncompletedLesson()
                    settingsManager.activeLessonId = activeLessonId
                }
            }
        }

        // The active lesson is set only when the change succeeded, and the same Boolean is
        // returned.
        return changeCourseResult
    }

    @Deprecated(message = "Offline wont work for course change")
    private fun handleCourseChangeOffline(course: Course): Boolean {
        // This reports success only when the app manager already names this course as active.
        val currentActiveCourseId = appManager.activeCourseId
        return checkIfCourseWasActivated(currentActiveCourseId, course)
    }

    @HasOfflineMode(OfflineMode.ONLINE_ONLY)
    private fun handleCourseChangeOnline(course: Course): Boolean {
        try {
            // The old course comes from the stored active id. Failing to delete its content is
            // logged and does not stop the change.
            val currentActiveCourseId = settingsManager.activeCourseId
            if (currentActiveCourseId != null) {
                try {
                    coursesRepository.getSingleSubscribedCourse(currentActiveCourseId, false)
                        .flatMap { oldCourse ->
                            deleteCourseContent(oldCourse)
                        }
                        .blockingGet()
                } catch (t: Throwable) {
                    Timber.w("Could not delete content of old course")
                }
            }


            Timber.i("Set new activeCourse id to " + course.id)
            // The id is stored before the download, so if the download below throws, false is
            // returned while the setting already points at the new course.
            settingsManager.activeCourseId = course.id


            // Download all lessons of the new active course
            val completeCourseContentList = withTime { downloadAllLessonsOfCourse(course).blockingGet() }

            return true
        } catch (e: Exception) {
            Timber.w("Could not change to course: " + e.message)
            return false
        }

    }


    private fun deleteCourseContent(oldCourse: Course): Single<Resource<Boolean>> {
        val single = Single.create<Resource<Boolean>> { emitter ->
            try {
                // Lessons are deleted first and then cards, both by the old course's id, which
                // must be non-null.
                lessonDao.deleteAllByCourseId(oldCourse.id!!)
                cardDao.deleteAllByCourseId(oldCourse.id!!)


                emitter.onSuccess(Resource.success(true))
            } catch (t: Throwable) {
                emitter.onError(t)
            }
        }
        return wrap(single, OfflineMode.ONLINE_ONLY)
    }

    private fun <T> withTime(function: () -> T): T {
        // The elapsed milliseconds are logged only when the function returns normally. An
        // exception passes through with no timing log.
        val time = System.currentTimeMillis()
        val result = function()
        Timber.i("Time: " + (System.currentTimeMillis() - time))
        return result
    }

    private fun checkIfCourseWasActivated(
        currentActiveCourseId: Long?,
        course: Course
    ): Boolean {
        // Success needs a non-null current id equal to the course's id, so a course without an id
        // always counts as not activated.
        if (currentActiveCourseId != null && (currentActiveCourseId == course.id)) {
            Timber.i("Changed activeCourse to course: $course")
            return true
        } else {
            Timber.w("Could not change to course: $course, it is still $currentActiveCourseId")
            return false
        }
    }

}
