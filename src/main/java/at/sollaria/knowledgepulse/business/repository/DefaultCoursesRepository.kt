/*
 * Serves the user's courses, lessons, cards, categories and progress from local DAOs, refreshing
 * them from GeneralApi when a cache timer has expired or a caller forces it. Each public method
 * wraps blocking work (network blockingGet, DAO reads and writes) in an RxJava Single or Maybe and
 * passes it to the inherited wrap helper with an OfflineMode. Network results go through
 * persistSubscribed or persistAvailable, then saveAllWithData, then an introduction-media
 * download, and callers are then answered from the DAOs. The active course, active lesson and
 * categories are also kept in memory, each tied to a timer key whose length getRefreshDelay picks.
 * resetCache and resetLessonCache clear those fields together with their timers.
 */
package at.sollaria.knowledgepulse.business.repository

import at.sollaria.knowledgepulse.business.CollectionRepairKit
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.api.GeneralApi
import at.sollaria.knowledgepulse.business.common.HasOfflineMode
import at.sollaria.knowledgepulse.business.common.OfflineMode
import at.sollaria.knowledgepulse.business.common.Resource
import at.sollaria.knowledgepulse.business.model.dto.rest_garbage.SubscribedCoursesListDTO
import at.sollaria.knowledgepulse.business.persistence.dao.CardDao
import at.sollaria.knowledgepulse.business.persistence.dao.CourseDao
import at.sollaria.knowledgepulse.business.persistence.dao.LessonDao
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.common.ActiveCourseWithData
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy
import at.sollaria.knowledgepulse.common.Progress
import at.sollaria.knowledgepulse.gui.helpers.MultimediaObjectsManager
import at.sollaria.knowledgepulse.webservice.exception.KPCourseNotSubscribedErrorException

import io.reactivex.Maybe
import io.reactivex.Single

import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Implements [CoursesRepository].
 * The repository manages a local persisted data source with data from [GeneralApi] and is managing the adding an removing
 * of the integrated cache timers.
 */
class DefaultCoursesRepository(
    private val settingsManager: SettingsManager,
    private val generalApi: GeneralApi,
    private val serverInfoRepository: ServerInfoRepository,
    internal val courseDao: CourseDao,
    private val multimediaUseCase: MultimediaUseCase,
    internal val lessonDao: LessonDao,
    internal val cardDao: CardDao,
    internal val multimediaDao: MultimediaDao

) : CachedRepository(settingsManager), CoursesRepository {

    /**
     * currently active course of user
     */
    private var activeCourse: Course? = null

    /**
     * currently active lesson of user
     */
    private var activeLesson: Lesson? = null

    /**
     * In-memory category list written by getCourseCategories; it is reused only while it is
     * non-empty and the VAR_KEY_CATEGORIES timer has not expired.
     */
    private var cachedCategories: List<Category>? = null

    /**
     * Always reloads the active course from the DAO (disableCaching = true), then groups the cards
     * of its DAO lessons by lesson id. Lessons with null or empty cards get no map entry, so a
     * course whose lessons have no cards yields an empty map. The result is empty when no active
     * course id is set or the course is not stored.
     */
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getActiveCourseData(): Maybe<ActiveCourseWithData> {
        return getActiveCourse(true)
            .map { course ->
                val lessons = lessonDao.findLessonsByCourseId(course.id!!)
                val cardListPerLessonId = HashMap<Long, MutableList<Card>>()
                lessons.forEach { lesson ->
                    if (!lesson.cards.isNullOrEmpty()) {
                        if (!cardListPerLessonId.contains(lesson.id!!)) {
                            cardListPerLessonId[lesson.id!!] = ArrayList()
                        }
                        cardListPerLessonId[lesson.id!!]?.addAll(lesson.cards!!)
                    }
                }
                return@map ActiveCourseWithData(course, cardListPerLessonId)
            }
    }

    /**
     * Fetches the subscribed course through getSubscribedCourse with its default caching flag,
     * then replaces its lessons with the DAO's lessons for that course id.
     */
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun getCourseData(courseId: Long): Maybe<Course> {
        return getSubscribedCourse(courseId)
            .map { course ->
                course.lessons = lessonDao.findLessonsByCourseId(course.id!!)
                return@map course
            }
    }

    /**
     * Adapts the blocking doGetSubscribedCourses to a Single, and any throwable it raises is
     * emitted as an error.
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getSubscribedCourses(force: Boolean): Single<List<Course>> {
        return wrap(
            Single.create<List<Course>> { emitter ->
                try {
                    emitter.onSuccess(doGetSubscribedCourses(force))
                } catch (th: Throwable) {
                    emitter.onError(th)
                }
            },
            OfflineMode.CACHED
        )
    }

    /**
     * A null result from doGetSingleSubscribedCourse becomes a
     * KPCourseNotSubscribedErrorException, so this Single never completes without a value.
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getSingleSubscribedCourse(courseId: Long, force: Boolean): Single<Course> =
        wrap(
            Single.create<Course> { emitter ->
                try {
                    val course = doGetSingleSubscribedCourse(courseId, force)
                    if (course != null) {
                        emitter.onSuccess(course)
                    } else {
                        emitter.onError(
                            KPCourseNotSubscribedErrorException("Can't find subscribed course with id $courseId")
                        )
                    }

                } catch (th: Throwable) {
                    emitter.onError(th)
                }
            },
            OfflineMode.CACHED
        )

    /**
     * Load and persist all subscribed courses into local data source
     * @param withCacheInvalidation [Boolean] reload from the network even if the cache is not expired
     * @return List [Course] from the local data source, empty if it can't be read after a reload
     */
    @HasOfflineMode(OfflineMode.CACHED)
    private fun doGetSubscribedCourses(withCacheInvalidation: Boolean): List<Course> {
        // Unforced call with a fresh subscribed-courses timer: answered from the DAO alone,
        // without touching the network.
        if (!withCacheInvalidation && !isCacheExpired(CACHE_KEY_SUBSCRIBED)) {
            return coursesSubscribedFromDao()
        }
        // A network or persist failure here is only logged, and control falls through to the DAO
        // read below, which may return older data.
        try {
            (generalApi.coursesSubscribed().blockingGet() as SubscribedCoursesListDTO)
                .innerCourseList
                .also { innerCourseList: List<Course> ->
                    persistSubscribed(
                        innerCourseList
                    )
                    // Media download runs after persisting, and its failures never reach the
                    // caller.
                    this.mayDownloadMultimedia(innerCourseList)
                }

        } catch (e: java.lang.Exception) {
            Timber.w("Cannot load coursesSubscribed")
        }
        // A failing DAO read turns into an empty list, so after a reload attempt the caller gets
        // success with no courses rather than an error.
        return try {
            coursesSubscribedFromDao()
        } catch (e: java.lang.Exception) {
            emptyList()
        }
    }

    /**
     * Load and persist single subscribed course into local data source
     * @param courseId [Long]
     * @param withCacheInvalidation [Boolean] reload from the network even if the cache is not expired
     * @return [Course]?
     */
    @HasOfflineMode(OfflineMode.CACHED)
    private fun doGetSingleSubscribedCourse(courseId: Long, withCacheInvalidation: Boolean): Course? {
        // Same freshness shortcut as doGetSubscribedCourses, sharing the CACHE_KEY_SUBSCRIBED
        // timer, so any successful subscribed fetch also makes single-course lookups DAO-only.
        if (!withCacheInvalidation && !isCacheExpired(CACHE_KEY_SUBSCRIBED)) {
            return courseFromDao(courseId)
        }
        // Kept so the network error can still surface if the DAO turns out not to have the course
        // either.
        var networkException: Exception? = null
        try {
            (generalApi.getSubscribedCourseById(courseId).blockingGet() as Course)
                .let { course: Course ->
                    persistSubscribed(listOf(course))
                    this.mayDownloadMultimedia(listOf(course))
                }
        } catch (e: Exception) {
            networkException = e
            Timber.w("Could not load course $courseId via network connection")

            // On a forced refresh the network error propagates at once, without a DAO fallback.
            // The fallback is used only when the call was unforced and the timer had expired.
            if (withCacheInvalidation) {
                throw e
            }
        }
        // Example of the unforced, expired case: if the network throws and the DAO has the course,
        // the stored course is returned. If the DAO returns null, the saved network exception is
        // thrown. If no network error occurred and the DAO returns null, null is returned.
        try {
            val course = courseFromDao(courseId)
            if (course == null) {
                // we rethrow the network exception if we couldn't get the course from the dao but got
                // an exception before (from the network). otherwise return null
                if (networkException != null) {
                    throw networkException
                }
            } else {
                return course
            }
        } catch (e: Exception) {
            // The identity check lets only the rethrown network exception escape. Exceptions from
            // the DAO itself are logged and the method returns null.
            if (e === networkException) throw e
            Timber.e("Error fetching courseId $courseId from DAO", e)
        }
        return null
    }

    /**
     * Deletes cards, lessons, courses and multimedia in that order, then clears the in-memory
     * fields and all timers. The emitted value is true when no subscribed courses remain
     * afterwards. runBlocking makes the emission wait until every delete in the block has run on
     * the subscribing thread.
     */
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun clearData(): Single<Resource<Boolean>> {
        return wrap(Single.create<Resource<Boolean>> { emitter ->
            try {
                runBlocking {
                    cardDao.deleteAll()
                    lessonDao.deleteAll()
                    courseDao.deleteAll()
                    multimediaDao.deleteAll()
                    resetCache()
                    emitter.onSuccess(Resource.success(courseDao.findAllSubscribed().isEmpty()))
                }
            } catch (th: Throwable) {
                emitter.onError(th)
            }
        }, OfflineMode.UNIFORM)
    }


    /**
     * Download the introduction [Multimedia] of the given courses and log the result
     */
    private fun mayDownloadMultimedia(innerCourseList: List<Course>) {
        // blockingLast waits for the download stream's final element and logs it. Any error,
        // including a stream that ends with no element, is logged as a warning and swallowed.
        try {
            Timber.i(
                "downloadIntroductionMediaOfCourses succeeded: ${multimediaUseCase.downloadIntroductionMediaOfCourses(
                    innerCourseList
                ).blockingLast()}"
            )
        } catch (th: Throwable) {
            Timber.w(th, "downloadIntroductionMediaOfCourses failed: ${th.message}")
        }
    }

    /**
     * Unless caching is disabled, a stored course is emitted directly. Otherwise, or when it is
     * missing, the subscribed list is loaded without forcing, which can hit the network if its
     * timer has expired. The Maybe completes empty when no course with that id is found.
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getSubscribedCourse(courseId: Long, disableCaching: Boolean): Maybe<Course> =
        wrap(
            Maybe.create<Course> { emitter ->
                try {
                    if (!disableCaching) {
                        val courseWithBelongings = courseDao.findById(courseId)
                        if (courseWithBelongings != null) {
                            emitter.onSuccess(courseWithBelongings)
                            return@create
                        }
                    }
                    getSubscribedCourses(false)
                        .blockingGet()
                        .firstOrNull { it.id == courseId }?.also { course ->
                            emitter.onSuccess(course)
                            // This labelled return leaves the create lambda from inside also, so
                            // onComplete is not called after onSuccess.
                            return@create
                        }
                    emitter.onComplete()
                } catch (th: Throwable) {
                    emitter.onError(th)
                }
            },
            OfflineMode.CACHED
        )

    /**
     * get [Lesson] with lessonId of active [Course]
     * @param lessonId [Long]
     * @return [Lesson] or null
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getLessonOfActiveCourse(lessonId: Long): Maybe<Lesson> =
        wrap(
            getActiveCourse(true)
                .map { it.lessons }
                .filter { it.any { lesson -> lesson.id == lessonId } }
                .map { it.first { lesson -> lesson.id == lessonId } },
            OfflineMode.CACHED
        )

    /**
     * Available courses with subscribed ones removed from the returned list.
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getFilteredAvailableCourses(force: Boolean): Single<List<Course>> {
        return getAvailableCourses(force, true);
    }

    /**
     * Available courses as returned by the server. persistAvailable still drops subscribed ids
     * from what is stored.
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getUnfilteredAvailableCourses(force: Boolean): Single<List<Course>> {
        return getAvailableCourses(force, false);
    }

    /**
     * The network path runs when forced or when CACHE_KEY_AVAILABLE has expired. Otherwise the
     * courses come straight from the DAO. Single.defer postpones the server-info lookup and API
     * call until subscription.
     */
    private fun getAvailableCourses(withCacheInvalidation: Boolean, onlyNotSubscribedCourses: Boolean): Single<List<Course>> {
        var result: Single<List<Course>>
        if (withCacheInvalidation || isCacheExpired(CACHE_KEY_AVAILABLE)) {
            result = Single.defer {
                serverInfoRepository.getCurrentServerInfo()
                .blockingGet()
                .defaultGroupId
                .let { defaultGroupId: Long? -> defaultGroupId ?: 0L }
                .let { generalApi.coursesAvailable(it) }
            }
                .map { coursesAvailableDTO: SubscribedCoursesListDTO ->
                    // return the (optionally filtered) course list and persist it
                    // into db.

                    var filteredCourses = coursesAvailableDTO.innerCourseList;

                    // The subscribed ids come from getSubscribedCourses with the same force flag,
                    // so a forced call refreshes both lists. For example, with available ids {1,
                    // 2, 3} and subscribed ids {2}, courses 1 and 3 are returned.
                    if (onlyNotSubscribedCourses){
                        val subscribedCourseIds = getSubscribedCourses(withCacheInvalidation).blockingGet()
                            .map { it.id }
                            .toSet()
                        filteredCourses = filteredCourses.filter { it.id !in subscribedCourseIds }
                    }

                    // The available timer is restarted and the list stored before the media
                    // download and before the list is emitted.
                    persistAvailable(filteredCourses)
                    mayDownloadMultimedia(filteredCourses)
                    return@map filteredCourses
                }
                .doOnSuccess { it.size }
        } else {
            // The cached branch reads from the DAO at subscription time.
            result = Single.create<List<Course>> {
                it.onSuccess(coursesAvailableFromDao())
            }
        }
        return wrap(result, OfflineMode.CACHED)
    }

    override fun getCourseCategories(): Single<List<Category>> {
        // Unexpired timer plus a non-empty list: the stored list is emitted without a network
        // call.
        if (!isCacheExpired(VAR_KEY_CATEGORIES) && !cachedCategories.isNullOrEmpty()) {
            return wrap(Single.create<List<Category>> { it.onSuccess(cachedCategories!!) }, OfflineMode.CACHED)
        }
        // Network errors become an empty list. That empty list is stored, but the non-empty check
        // above makes the next call fetch again.
        return wrap(
            generalApi.courseCategories(
                settingsManager.userId
            )
                .onErrorResumeNext(Single.just(emptyList()))
                .map { categories ->
                    cachedCategories = categories
                    return@map categories
                },
            OfflineMode.CACHED
        )
    }

    /**
     * Get current activeCourse or get it from cache
     * @param disableCaching [Boolean]
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getActiveCourse(disableCaching: Boolean): Maybe<Course> {
        // The active course id lives in SettingsManager, and only the Course object is kept here.
        val activeCourseId = settingsManager.activeCourseId
        if (activeCourseId == null) {
            Timber.w("getActiveCourse has empty activeCourseId")

            return wrap(Maybe.empty(), OfflineMode.UNIFORM)
        }

        // Reload from the DAO when forced, when no course is held, or when its one-second timer
        // has expired. Each successful load stores the course and restarts the timer.
        if (disableCaching || activeCourse == null || isCacheExpired(VAR_KEY_ACTIVE_COURSE_VAR)) {
            return wrap(Maybe.create<Course> { emitter ->
                val courseWithBelongings = courseFromDao(activeCourseId)
                if (courseWithBelongings != null) {
                    activeCourse = courseWithBelongings
                    setCacheTime(
                        VAR_KEY_ACTIVE_COURSE_VAR
                    )
                    emitter.onSuccess(courseWithBelongings)
                } else {
                    // When the course is not stored, the Maybe completes empty and the previously
                    // held activeCourse is left as it was.
                    emitter.onComplete()
                }

            }, OfflineMode.CACHED)
        }
        Timber.d("getActiveCourse returns cached property activeCourse: $activeCourse")
        // Within the timer window the held object is returned without reading the DAO.
        return wrap(Maybe.just(activeCourse!!), OfflineMode.CACHED)
    }

    /**
     * Fetches the lesson's progress from the server, stores it on the lesson through
     * doSaveProgress and emits the fetched progress, not the saved lesson.
     */
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun refreshProgress(lesson: Lesson): Single<Progress> {
        return wrap(Single.create<Progress> { emitter ->
            try {
                val progressDTO = generalApi.courseProgress(lesson.id!!).blockingGet()
                doSaveProgress(lesson, progressDTO)
                emitter.onSuccess(progressDTO)
            } catch (th: Throwable) {
                emitter.onError(th)
            }
        }, OfflineMode.UNIFORM)
    }

    /**
     * Saving a card invalidates the held active lesson, so the next getActiveLesson reloads it
     * from the DAO.
     */
    @HasOfflineMode(OfflineMode.UNIFORM)
    override fun saveCard(card: Card): Single<Card> {

        return wrap(Single.create<Card> { emitter ->
            try {
                cardDao.save(card)
                resetLessonCache()
                emitter.onSuccess(card)
            } catch (th: Throwable) {
                emitter.onError(th)
            }
        }, OfflineMode.UNIFORM)
    }

    /**
     * If the lesson is stored, the stored copy gets the progress, is saved and the lesson cache is
     * reset. Otherwise the passed lesson is modified and saved as is, without a cache reset. A
     * null lesson id throws.
     */
    private fun doSaveProgress(activeLesson: Lesson, progress: Progress): Lesson {
        var lesson = lessonDao.findById(activeLesson.id!!)
        return if (lesson != null) {
            lesson.progress = progress
            Timber.i("Updated progress for lesson $lesson with $progress")
            lessonDao.save(lesson)
            resetLessonCache()
            lesson
        } else {
            activeLesson.progress = progress
            lessonDao.save(activeLesson)
            activeLesson
        }
    }

    /**
     * Get current kFoxLesson or get it from cache
     * @param disableCaching [Boolean]
     */
    @HasOfflineMode(OfflineMode.CACHED)
    override fun getActiveLesson(disableCaching: Boolean): Maybe<Lesson> {
        // The active lesson id is read from SettingsManager.
        val activeLessonId = settingsManager.activeLessonId
        if (activeLessonId == null) {
            Timber.w("getActiveLesson has empty activeLessonId")
            return wrap(Maybe.empty(), OfflineMode.CACHED)
        }
        // Same refresh rule as getActiveCourse, using the VAR_KEY_ACTIVE_LESSON_VAR timer.
        if (disableCaching || activeLesson == null || isCacheExpired(VAR_KEY_ACTIVE_LESSON_VAR)) {
            return wrap(Maybe.create<Lesson> { emitter ->
                val lesson = lessonDao.findById(activeLessonId)
                if (lesson != null) {
                    activeLesson = lesson
                    setCacheTime(VAR_KEY_ACTIVE_LESSON_VAR)
                    emitter.onSuccess(lesson)
                } else if (activeCourse == null) {
                    emitter.onComplete()
                } else {
                    Timber.w("Try to repair activeLesson as activeCourse is existing")

                    // Repair path: the course's next uncompleted lesson is taken as the active
                    // lesson and cached. The id stored in SettingsManager is not changed here.
                    val mayBeActiveLessonId = activeCourse?.chooseNextUncompletedLesson()
                    if (mayBeActiveLessonId != null) {
                        Timber.w("Try to repair activeLesson as activeCourse is existing with id $mayBeActiveLessonId")
                        val lesson2 = lessonDao.findById(mayBeActiveLessonId)
                        if (lesson2 != null) {
                            activeLesson = lesson2
                            setCacheTime(VAR_KEY_ACTIVE_LESSON_VAR)
                            emitter.onSuccess(lesson2)
                        } else {
                            emitter.onComplete()
                        }
                    } else {
                        emitter.onComplete()
                    }
                }

            }, OfflineMode.CACHED)
        } else {
            Timber.d("getActiveLesson returns cached property activeLesson:$activeLesson")
            return wrap(Maybe.just(activeLesson!!), OfflineMode.CACHED)
        }
    }

    /**
     * Picks each timer's length: CACHE_KEY_SUBSCRIBED gets 14,400,000 ms (4 h). Other keys
     * starting with "CACHE", such as CACHE_KEY_AVAILABLE, get 1,800,000 ms (30 min). The VAR_ keys
     * get 1000 ms.
     */
    override fun getRefreshDelay(key: String): Long {
        if (key == CACHE_KEY_SUBSCRIBED) {
            return DELAY_VERY_LONG
        }
        if (key.startsWith("CACHE")) {
            return DELAY_CACHE
        }
        return DELAY_VAR
    }

    /**
     * Clears both held objects and every timer, so the next reads go to the DAO or the network.
     */
    override fun resetCache() {
        activeCourse = null
        activeLesson = null
        resetCacheTimers()
    }

    /**
     * Clears only the held lesson and its timer, through both inherited timer helpers, leaving the
     * course and list caches as they are.
     */
    override fun resetLessonCache() {
        activeLesson = null
        resetCacheTimer(VAR_KEY_ACTIVE_LESSON_VAR)
        timers.remove(VAR_KEY_ACTIVE_LESSON_VAR)
    }

    /**
     * doSaveProgress resets the lesson cache only when the lesson was already stored. The id
     * comparison also resets it when the saved lesson matches the held active lesson.
     */
    override fun saveProgress(activeLesson: Lesson, progress: Progress): Single<Lesson> {
        return wrap(Single.create<Lesson> { emitter ->
            try {
                val updatedLesson = doSaveProgress(activeLesson, progress)

                if (this.activeLesson != null && this.activeLesson!!.id == updatedLesson.id) {
                    resetLessonCache()
                }
                emitter.onSuccess(updatedLesson)
            } catch (th: Throwable) {
                emitter.onError(th)
            }

        }, OfflineMode.UNIFORM)
    }

    /**
     * Persist a list of subscribed course with related data like cards and lessons
     */
    private fun persistSubscribed(courseList: List<Course>) {
        // repair old existing submitted collections.
        CollectionRepairKit.repairCourses(courseList)
        // The subscribed timer restarts before the data is written, and the count logged is the
        // size of the incoming list.
        setCacheTime(CACHE_KEY_SUBSCRIBED)
        Timber.i("persistSubscribed: saved ${courseList.size} subscribed")

        saveAllWithData(courseList)
    }

    /**
     * Persist a list of available course where subscribed courses will be excluded to prevent overriding them.
     *
     */
    private fun persistAvailable(availableCourseList: List<Course>) {
        // repair old existing submitted collections.
        CollectionRepairKit.repairCourses(availableCourseList)
        setCacheTime(CACHE_KEY_AVAILABLE)
        // Subscribed courses already in the DAO are excluded so their stored data is not
        // overwritten by the available-course version.
        val subscribedCourseIds = coursesSubscribedFromDao()
            .mapNotNull { it.id }
        // keep only the courses that are not subscribed.
        val availableAndSubscribableCourseList = availableCourseList
            .filter {
                it.id !in subscribedCourseIds
            }
        Timber.i("persistAvailable: saved ${availableAndSubscribableCourseList.size} subscribable of ${availableCourseList.size} available with skipped subscribed: $subscribedCourseIds")

        saveAllWithData(
            availableAndSubscribableCourseList
        )
    }

    /**
     * Return all subscribed [Course]s on this device.
     */
    private fun coursesSubscribedFromDao() = courseDao.findAllSubscribed().also {
        // Logs how many subscribed courses were read on every DAO read.
        Timber.i("coursesSubscribedFromDao: ${it.size}")
    }

    /**
     * Return all available [Course]s on this device.
     */
    private fun coursesAvailableFromDao() = courseDao.findAllAvailable()

    /**
     * Return a [Course] from id.
     */
    private fun courseFromDao(courseId: Long) = courseDao.findById(courseId)


    /**
     * Save a list of [Course]s with related data like [Lesson]s, [Card]s and [Multimedia]s to local data source.
     */
    private fun saveAllWithData(courses: List<Course>) {
        // extract all multimedias from course lists and save it
        val multimediaSet = HashSet<Multimedia>()
        // Multimedia shared by several courses is collected into a HashSet, so equal items are
        // saved once, before the courses and lessons that refer to them.
        for (course in courses) {
            multimediaSet.addAll(course.multimedias)
        }
        if (multimediaSet.isNotEmpty()) {
            multimediaSet.toList().also {
                multimediaDao.saveAllWithData(it)
                Timber.i("Saving Multimedias: ${it.size}")

            }
        }
        // relink by multimedia
        for (course in courses) {
            // Sets the course's introduction multimedia id when an intro item with a non-null id
            // is found. Otherwise the existing value stays.
            MultimediaObjectsManager.getMultimedia(
                course.multimedias,
                MultimediaLinkedBy.MultimediaLocation.COURSE_INTRODUCTION
            )?.let { multimedia ->
                if (multimedia.id != null) {
                    course.metaIntroductionMultimediaId = multimedia.id
                }
            }
        }

        // save all courses
        Timber.w("Saving Courses with Lessons and Multimedias: " + courses.size)
        // Courses are saved before their lessons, and each lesson batch is then saved under its
        // course id. A course with a null id throws below.
        courseDao.saveAllWithData(courses)
        // save all lessons of the courses
        for (course in courses) {
            val lessons = course.lessons
            // relink by multimedia
            for (lesson in lessons) {
                // Lessons without a multimedia collection keep their current metaMultimediaId.
                if (lesson.multimedias != null) {
                    MultimediaObjectsManager.getMultimedia(
                        lesson.multimedias!!.toList(),
                        MultimediaLinkedBy.MultimediaLocation.LESSON_INTRODUCTION
                    )?.let { multimedia ->
                        if (multimedia.id != null) {
                            lesson.metaMultimediaId = multimedia.id
                        }
                    }
                }
            }

            lessonDao.saveAllLessons(course.id!!, lessons)
            Timber.d("Saving Lessons: ${lessons.size} of Course ${course.id}")

        }
    }

    /**
     * Timer keys and their delays in milliseconds. The key prefix decides which delay
     * getRefreshDelay returns.
     */
    companion object {

        private const val DELAY_VAR: Long = 1000
        private const val VAR_KEY_ACTIVE_COURSE_VAR = "VAR_KEY_ACTIVE_COURSE_VAR"
        private const val VAR_KEY_ACTIVE_LESSON_VAR = "VAR_KEY_ACTIVE_LESSON_VAR"
        private const val VAR_KEY_CATEGORIES = "VAR_KEY_CATEGORIES"
        private const val CACHE_KEY_SUBSCRIBED = "CACHE_KEY_SUBSCRIBED"
        private const val DELAY_VERY_LONG: Long = 4 * 60 * 60 * 1000 // 4 hours
        private const val DELAY_CACHE: Long = 30 * 60 * 1000 // 30 minutes
        private const val CACHE_KEY_AVAILABLE = "CACHE_KEY_AVAILABLE"
    }
}
