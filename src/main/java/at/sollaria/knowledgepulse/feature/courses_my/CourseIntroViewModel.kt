/*
 * Drives a course intro screen: it starts, repeats or switches to a course, then downloads its
 * media and reports what the user can do next. `init` must run first, because it sets the
 * `lateinit` course and owner and creates fresh LiveData. `prepareAndStartCourse` picks one of
 * three paths: an offline refresh, repeating the course, or making it active. Both server paths
 * lead on success to `beginMultimediaDownload`, which ends in `afterDownloadRefreshState`, and
 * that posts the final State. All subscriptions are kept in `disposables` until `cleanup`, and all
 * results reach the UI through `postValue`, so background callbacks can post too.
 */
package at.sollaria.knowledgepulse.feature.courses_my

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.sollaria.knowledgepulse.FeatureSet
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy.MultimediaLocation.COURSE_INTRODUCTION
import at.sollaria.knowledgepulse.feature.analytics.EventCourseChangeActive
import at.sollaria.knowledgepulse.feature.analytics.EventCourseOpen
import at.sollaria.knowledgepulse.feature.analytics.EventCourseRepeat
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.gui.helpers.MultimediaObjectsManager
import at.sollaria.knowledgepulse.helpers.LessonUtil
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class CourseIntroViewModel(private val courseUseCase: CourseUseCase, private val tracking: KFoxTracking,
                           private val appManager: KnowledgePulseAppManager, private val multimediaUseCase: MultimediaUseCase,
                           private val cardService: KPCardService,
                           private val serverInfoRepository: ServerInfoRepository,
                           private val settingsManager: SettingsManager) : ViewModel() {
    /**
     * Set only by `init`, and every method except `cleanup` reads it, so calling any of them
     * before `init` throws UninitializedPropertyAccessException.
     */
    private lateinit var course: Course
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Becomes true at the end of `init` and false again in `cleanup`.
     */
    var ready: Boolean = false

    /**
     * When set, the course should open at this lesson. `prepareAndStartCourse` clears it if the
     * lesson is already complete and another uncompleted one exists, and
     * `afterDownloadRefreshState` makes it the active lesson.
     */
    var targetLesson: Lesson? = null

    private val disposables = CompositeDisposable()

    var liveState: MutableLiveData<State> = MutableLiveData()
    var liveLoadingState: MutableLiveData<LoadingState> = MutableLiveData()
    var liveThrowable: MutableLiveData<Throwable> = MutableLiveData()
    var liveDownloadProgress: MutableLiveData<DownloadInfo> = MutableLiveData()

    fun init(course: Course, lifecycleOwner: LifecycleOwner) {
        this.course = course
        this.lifecycleOwner = lifecycleOwner

        // Each `init` replaces all four LiveData objects, so observers attached before `init` stay
        // on the old instances and never fire again; observers must be registered after `init`.
        liveState = MutableLiveData()
        liveLoadingState = MutableLiveData()
        liveThrowable = MutableLiveData()
        liveDownloadProgress = MutableLiveData()

        targetLesson = null

        // `postValue` delivers later on the main thread, so observers registered right after
        // `init` still receive INIT.
        setLiveState(State.INIT)
        ready = true
    }

    fun cleanup() {
        // Only observers bound to the owner passed to `init` are removed, and `init` must have run
        // first or the `lateinit` owner throws.
        liveState.removeObservers(lifecycleOwner)
        liveDownloadProgress.removeObservers(lifecycleOwner)
        liveThrowable.removeObservers(lifecycleOwner)
        liveLoadingState.removeObservers(lifecycleOwner)

        // `clear` cancels any in-flight repeat, change or download subscription, so no callback
        // posts after cleanup, while the container stays usable for the next `init`.
        disposables.clear()
        ready = false
    }

    fun isActiveCourse(): Boolean {
        return course.id == appManager.activeCourseId
    }

    fun isCompletedAndRepeatable(): Boolean {
        return course.isCompleted && course.isRepeatable
    }

    fun isGenerallyStartable(): Boolean {
        return course.isStartable() || course.isRepeatable
    }

    /**
     * Returns -1 when a fixed lesson order blocks the start, and 0 when the target lesson is
     * already complete and another uncompleted lesson exists, after clearing the target. Otherwise
     * it returns 1, even when neither branch below runs, for example offline with an inactive
     * course.
     */
    fun prepareAndStartCourse(guardFixedLessonOrder: Boolean): Int {
        val serverInfo = serverInfoRepository.getCurrentServerInfo().blockingGet()

        //stop if lesson must be started in given order
        if (guardFixedLessonOrder && course.isFixedLessonOrder == true) return -1

        //stop if user tries to start specific lesson but it is already completed
        if (targetLesson != null && LessonUtil.isLessonComplete(targetLesson!!)) {
            // If no uncompleted lesson remains, the completed target is kept and the course starts
            // at it anyway.
            val nextUncompletedLesson = LessonUtil.getNextUncompletedLesson(course)
            if (nextUncompletedLesson != null) {
                Timber.w("Lesson is completed and should not be started! getNextUncompletedLesson: $nextUncompletedLesson")
                targetLesson = null
                return 0
            }
        }

        // Offline with the active course, nothing is sent to the server and the state is refreshed
        // locally. Online, or offline with the active course but neither startable nor repeatable,
        // the server path below runs.
        val checkOnline = settingsManager.checkOnline()
        //if we have set settings to offline
        if (!checkOnline &&
                isActiveCourse() && (isCompletedAndRepeatable() || isGenerallyStartable())) {
            indicateLoading(true)
            tracking.track(EventCourseOpen())
            liveState.postValue(State.CHANGING_COURSE_SUCCESS)
            // With `postValue`, if CHANGING_COURSE_SUCCESS and the START_* state are both posted
            // before the main thread runs, observers see only the last one.
            afterDownloadRefreshState()
        }  else if (checkOnline || isActiveCourse()) {
            indicateLoading(true)
            tracking.track(EventCourseOpen())

            // Repeating wins over changing the active course when the course is both completed and
            // repeatable.
            if (isCompletedAndRepeatable()) {
                tracking.track(EventCourseRepeat())
                // The second argument is true only when no specific target lesson was requested.
                val repeatDisposable = courseUseCase.repeatCourse(course, targetLesson == null)
                        .subscribe({
                            indicateLoading(true)
                            liveState.postValue(State.CHANGING_COURSE_SUCCESS)
                            beginMultimediaDownload()
                        }) { throwable ->
                            liveState.postValue(State.CHANGING_COURSE_FAILED)
                            liveThrowable.postValue(throwable)
                            indicateLoading(false)
                        }
                disposables.add(repeatDisposable)
            } else if (isGenerallyStartable()) {
                tracking.track(EventCourseChangeActive())
                val changeActiveDisposable = courseUseCase.changeActiveCourse(course)
                        .subscribe({ courseChanged: Boolean ->
                            if (!courseChanged) {
                                liveState.postValue(State.CHANGING_COURSE_FAILED)
                                indicateLoading(false)
                            } else {
                                //update active lesson if there is a target lesson
                                if (targetLesson != null) {
                                    // This is written to settings before the download starts, and
                                    // `afterDownloadRefreshState` sets it again through
                                    // `appManager`.
                                    settingsManager.activeLessonId = targetLesson!!.id
                                }
                                indicateLoading(true)
                                liveState.postValue(State.CHANGING_COURSE_SUCCESS)
                                beginMultimediaDownload()
                            }
                        }
                        ) { throwable ->
                            if (isActiveCourse()) {
                                if (cardService.activeLesson?.let { LessonUtil.isLessonComplete(it) } == false) {
                                    setLiveState(State.START_LESSON)
                                } else {
                                    setLiveState(State.START_LEARNING)
                                }
                            } else {
                                liveState.postValue(State.CHANGING_COURSE_FAILED)
                                liveThrowable.postValue(throwable)
                            }
                            indicateLoading(false)
                        }
                disposables.add(changeActiveDisposable)
            } else {
                Timber.w("undefined state!")
            }
        }
        return 1
    }

    private fun indicateLoading(loading: Boolean) {
        val loadingIndication = if (loading) LoadingState.LOADING else LoadingState.NOT_LOADING
        liveLoadingState.postValue(loadingIndication)
    }

    /**
     * Applies the target lesson, if any, and refreshes the live state from the active course and lesson
     */
    private fun afterDownloadRefreshState() {
        // The target lesson is applied before the card service is read, so the reads below see the
        // new active lesson; `targetLesson` itself is not cleared.
        if(targetLesson != null) {
            Timber.i("Old active lesson: "+cardService.activeLesson)
            Timber.i("Set target lesson: "+targetLesson!!.id)
            appManager.setActiveLessonId(targetLesson!!.id)
            Timber.i("New active lesson: "+cardService.activeLesson)
        }

        val activeCourseData = cardService.activeCourseData
        val activeLesson = cardService.activeLesson
        // Missing course data or a missing active lesson makes the course not startable.
        if (activeCourseData == null || activeLesson == null) {
            setLiveState(State.COURSE_NOT_STARTABLE)
        } else if (activeLesson?.let { LessonUtil.isLessonComplete(it) } == false) {
            setLiveState(State.START_LESSON)
        } else {
            setLiveState(State.START_LEARNING)
        }
        // Every path ends here, so the loading indicator is cleared on success, on download error
        // and on an empty download.
        indicateLoading(false)
    }

    private fun setLiveState(state: State) {
        liveState.postValue(state)
    }

    private fun beginMultimediaDownload() {
        // Only picture and audio entries decide whether a download is needed at all.
        var imageAndAudioMultimedia: MutableList<Multimedia>? = MultimediaObjectsManager
                .filterByTypes(course.multimedias, Multimedia.Type.PICTURE, Multimedia.Type.AUDIO)

        if (imageAndAudioMultimedia != null && imageAndAudioMultimedia.size > 0) {

            removeCourseIntroduction(course, imageAndAudioMultimedia)

            // The use case emits progress for the whole course. Because of
            // `observeOn(Schedulers.io())`, callbacks run on an IO thread, which is why everything
            // in them uses `postValue`.
            val multimediaDownloadDisposable = multimediaUseCase.downloadFullMediaOfCourse(course)
                    .observeOn(Schedulers.io())
                    .subscribe({ downloadInfo: DownloadInfo ->
                        indicateLoading(true)
                        Timber.i(downloadInfo.toString())
                        liveDownloadProgress.postValue(downloadInfo)
                        //refresh the state once the download has finished
                        if (downloadInfo.isFinished) {
                            afterDownloadRefreshState()
                        }
                    }
                    ) { throwable: Throwable ->
                        Timber.i(throwable)
                        // A download error is only logged and the state is still refreshed, so the
                        // screen is not left loading.
                        afterDownloadRefreshState()
                    }
            disposables.add(multimediaDownloadDisposable)
        } else {
            afterDownloadRefreshState()
        }
    }

    /**
     * Removes the course introduction multimedia from the given list
     */
    private fun removeCourseIntroduction(newCourse: Course, multimedias: MutableList<Multimedia>) {
        // Looks up the intro entry by its location and removes only the first list item with the
        // same id. If there is no intro entry, the list is left unchanged.
        val courseIntro = MultimediaObjectsManager.getMultimedia(newCourse.multimedias, COURSE_INTRODUCTION)
        if (courseIntro != null) {
            val iterator = multimedias.iterator()
            while (iterator.hasNext()) {
                val multimedia = iterator.next()
                if (multimedia.id == courseIntro.id) {
                    iterator.remove()
                    Timber.d("Remove Multimedia %s%s", COURSE_INTRODUCTION, courseIntro.id)
                    break
                }
            }
        }
    }

    fun mustHideCourse(): Boolean {
        // True when the feature set is KMATCH_ONLY or the course is not learnable. For example, a
        // learnable course under another feature set gives false. It blocks the calling thread
        // while the server info is fetched.
        return !(SettingsManager.getActiveFeatureSet(serverInfoRepository.getCurrentServerInfo().blockingGet()) != FeatureSet.KMATCH_ONLY && course.isLearnable)
    }

    /**
     * Values posted to `liveState`: INIT comes from `init`, CHANGING_COURSE_* after a repeat or
     * course change, and START_LESSON, START_LEARNING or COURSE_NOT_STARTABLE as the final result.
     */
    enum class State {
        INIT,
        LOADING,
        CHANGING_COURSE_FAILED,
        CHANGING_COURSE_SUCCESS,
        DOWNLOADING_MULTIMEDIA,
        START_LEARNING,
        START_LESSON,
        COURSE_NOT_STARTABLE,
        ;
    }

    /**
     * Posted by `indicateLoading`. A finished flow always ends with NOT_LOADING, while download
     * progress posts LOADING again on each item.
     */
    enum class LoadingState {
        LOADING,
        NOT_LOADING,
        ;
    }


}
