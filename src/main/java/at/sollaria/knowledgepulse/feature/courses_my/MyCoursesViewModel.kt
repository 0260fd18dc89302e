/*
 * Holds the state of the "My Courses" screen as LiveData: a screen State, the selected and active
 * course, the subscribed course list, a loading flag and the last error. init must run first,
 * because it stores the lifecycle owner and replaces every LiveData with a fresh instance, so
 * observers attach only after it. Both loads run on the RxJava io scheduler and publish with
 * postValue, and their subscriptions collect in one CompositeDisposable. cleanup clears those
 * subscriptions and detaches the owner's observers, and coursesPairs splits the loaded list for
 * display.
 */
package at.sollaria.knowledgepulse.feature.courses_my

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase
import at.sollaria.knowledgepulse.business.usecase.MultimediaUseCase
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase
import at.sollaria.knowledgepulse.business.usecase.tryGet
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.feature.analytics.KFoxTracking
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * Main ViewModel of the "My Courses" feature
 */
class MyCoursesViewModel(
    private val courseUseCase: CourseUseCase,
    val sentUnsentCardFeedbackUseCase: SendUnsentCardFeedbackUseCase,
    private val coursesRepository: CoursesRepository,
    private val tracking: KFoxTracking,
    private val settingsManager: SettingsManager,
    private val multimediaUseCase: MultimediaUseCase,
    private val cardService: KPCardService
) : ViewModel() {
    /**
     * Set only in init, so calling cleanup before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * clear in cleanup disposes the running loads but keeps the container usable, so later loads
     * can still be added.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read by coursesPairs: when true only matchable courses are listed, otherwise only learnable
     * ones.
     */
    var isMatchTopicMode = false

    // LiveData
    var liveSelectedCourse: MutableLiveData<Course?> = MutableLiveData()
    var liveActiveCourse: MutableLiveData<Course?> = MutableLiveData()
    var liveState: MutableLiveData<State> = MutableLiveData()
    var liveDownloadInfo: MutableLiveData<DownloadInfo?> = MutableLiveData()
    /**
     * Both loads post their error here, and a later successful load does not reset it.
     */
    var liveThrowable: MutableLiveData<Throwable?> = MutableLiveData()
    var liveSubscribedCourses: MutableLiveData<List<Course>?> = MutableLiveData()
    /**
     * Each load posts LOADING when it starts and NOT_LOADING on success or error.
     */
    var liveLoadingState: MutableLiveData<LoadingState> = MutableLiveData()
    var liveIsInitialized: MutableLiveData<Boolean> = MutableLiveData()

    enum class LoadingState {
        LOADING,
        NOT_LOADING
    }

    /**
     * init sets INIT, clickCourse sets COURSE_SELECTED, handleGivenCourse sets COURSE_SUBSCRIBED,
     * and RECEIVED_COURSES comes from a course load or a back press; this class never posts
     * FINISH.
     */
    enum class State(
    ) {
        INIT,
        RECEIVED_COURSES,
        COURSE_SELECTED,
        COURSE_SUBSCRIBED,
        FINISH
    }

    fun init(lifecycleOwner: LifecycleOwner) {
        Timber.i("[D5512] MyCourseViewModel init called -> all state data will be cleared!!")

        this.lifecycleOwner = lifecycleOwner
        liveState = MutableLiveData()
        liveIsInitialized = MutableLiveData()
        liveSelectedCourse = MutableLiveData()
        liveThrowable = MutableLiveData()
        liveDownloadInfo = MutableLiveData()
        liveActiveCourse = MutableLiveData()
        liveSubscribedCourses = MutableLiveData()
        liveLoadingState = MutableLiveData()
        liveIsInitialized = MutableLiveData()
        // Uses setValue, not postValue, so init must be called on the main thread.
        liveIsInitialized.value = true
        setLiveState(State.INIT)
        Timber.i("INIT")
    }

    fun cleanup() {
        Timber.i("[D5512] MyCourseViewModel clean called -> will remove observers")

        //cleanup livedata
        liveState.removeObservers(lifecycleOwner)
        liveSelectedCourse.removeObservers(lifecycleOwner)
        liveThrowable.removeObservers(lifecycleOwner)
        liveSubscribedCourses.removeObservers(lifecycleOwner)
        liveDownloadInfo.removeObservers(lifecycleOwner)
        liveActiveCourse.removeObservers(lifecycleOwner)
        liveLoadingState.removeObservers(lifecycleOwner)
        liveIsInitialized.removeObservers(lifecycleOwner)
        // Unlike dispose, clear leaves the container open, so loadAndPrepare can run again after
        // cleanup.
        disposables.clear()
        Timber.i("Cleanup")
    }

    private fun setLiveState(newState: State) {
        Timber.i("Set state to $newState")
        // postValue delivers later on the main thread, so reading liveState.value right after this
        // may still return the old state.
        liveState.postValue(newState)
    }

    /**
     * Starts both loads in parallel; updateState is false, so the course list refreshes without
     * moving the state to RECEIVED_COURSES.
     */
    fun loadAndPrepare(force: Boolean = false) {
        Timber.i("load and prepare everything at least once")
        updateSubscribedCoursesIfNecessary(force, false)
        updateActiveCourse()

    }

    /**
     * Returns (recent, older) among the courses that fit the mode, leaving out the active course.
     * With a 30-day cutoff, a course subscribed 10 days ago is recent, while one from 40 days ago
     * or with no date goes to the older list.
     */
    fun coursesPairs(): Pair<List<Course>, List<Course>> {
        // Copies the list so that sorting does not reorder the list held in liveSubscribedCourses.
        val courses = ArrayList(liveSubscribedCourses.value ?: emptyList())
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -30)
        val limitDate = calendar.time
        val activeCourse = liveActiveCourse.value
        val subscribedCourses = ArrayList<Course>()
        val recentCourses = ArrayList<Course>()

        val matchTopicMode = isMatchTopicMode

        // A missing date counts as 0 and sorts first. This date order survives only in an output
        // list of two or fewer entries, because maybeSort re-sorts longer lists by title.
        if (courses.size > 2) {
            courses.sortWith { c1, c2 -> (c1.subscriptionDate?.time ?: 0L).compareTo(c2.subscriptionDate?.time ?: 0L) }
        }

        courses.forEach { course ->
            if (((matchTopicMode && !course.isMatchable) || (!matchTopicMode && !course.isLearnable))
                || (activeCourse != null && activeCourse.id == course.id)) {
                return@forEach
            }

            val dateSubscribed = course.subscriptionDate
            // A date exactly equal to the cutoff is not after it, so that course counts as older.
            if (dateSubscribed == null || !dateSubscribed.after(limitDate)) {
                subscribedCourses.add(course)
            } else {
                recentCourses.add(course)
            }
        }

        maybeSort(recentCourses)
        maybeSort(subscribedCourses)

        return Pair(recentCourses, subscribedCourses)
    }

    private fun maybeSort(courses: ArrayList<Course>) {
        if (courses.size > 2) {
            // The trim predicate removes spaces and control characters at both ends, and compareTo
            // is case-sensitive, so "a…" sorts after "Z…".
            courses.sortWith { c1, c2 -> (c1.title.trim { it <= ' ' }.compareTo(c2.title.trim { it <= ' ' })) }
        }
    }

    fun updateActiveCourse() {
        Timber.i("updateActiveCourse ")
        liveLoadingState.postValue(LoadingState.LOADING)
        // The callbacks run on an io thread, which is why they use postValue.
        val disposable = coursesRepository.getActiveCourse(true)
            .subscribeOn(Schedulers.io()).subscribe(
                { course ->
                    Timber.i("Loaded updateActiveCourse %s", course)
                    liveActiveCourse.postValue(course)
                    liveLoadingState.postValue(LoadingState.NOT_LOADING)
                },
                { throwable ->
                    liveThrowable.postValue(throwable)
                    liveLoadingState.postValue(LoadingState.NOT_LOADING)
                }
            )
        disposables.add(disposable)
    }

    fun updateSubscribedCoursesIfNecessary(
        force: Boolean,
        updateState: Boolean
    ) {
        Timber.i("updateSubscribedCoursesIfNecessary $force")
        // send pending card feedback before the courses are reloaded
        val sendUnsentFeedback = Completable.fromAction {
            runBlocking {
                launch(Dispatchers.IO) {
                    val sendSuccess = tryGet {
                        sentUnsentCardFeedbackUseCase.sendAllUnsentData().blockingGet()
                    }
                    Timber.i("Performed sendAllUnsentData: " + sendSuccess?.data)
                }
            }
        }
        liveLoadingState.postValue(LoadingState.LOADING)
        // andThen fetches the courses only after the feedback action completes; force is passed
        // straight to the repository.
        val disposable = sendUnsentFeedback.andThen(coursesRepository.getSubscribedCourses(force))
            .subscribeOn(Schedulers.io()).subscribe(
                { courses ->
                    Timber.i("Loaded courses %s", courses.size)
                    setSubscribedCourses(
                        courses,
                        updateState
                    )
                    liveLoadingState.postValue(LoadingState.NOT_LOADING)
                },
                { throwable ->
                    liveThrowable.postValue(throwable)
                    liveLoadingState.postValue(LoadingState.NOT_LOADING)
                }
            )
        disposables.add(disposable)
    }


    fun clickCourse(course: Course) {
        doSelectCourse(course)
    }

    private fun setSubscribedCourses(
        courses: List<Course>,
        setRecievedCourcesState: Boolean
    ) {
        // Skips a repeat post when liveState.value already shows RECEIVED_COURSES, though that
        // value may lag a pending post.
        if (setRecievedCourcesState && liveState.value != State.RECEIVED_COURSES) {
            liveState.postValue(State.RECEIVED_COURSES)
        }

        liveSubscribedCourses.postValue(courses)
    }


    /**
     * Publishes like doSelectCourse but with COURSE_SUBSCRIBED, which handleBackPressedState does
     * not undo.
     */
    fun handleGivenCourse(course: Course) {
        liveState.postValue(State.COURSE_SUBSCRIBED)

        Timber.i("[D5512] MyCoursesViewModel.handleGivenCourse: Posting selected course: " + course.id)
        liveSelectedCourse.postValue(course)
    }

    private fun doSelectCourse(selectedCourse: Course) {
        liveState.postValue(State.COURSE_SELECTED)

        Timber.i("[D5512] MyCoursesViewModel.doSelectedCourse: Posting selected course: " + selectedCourse.id)
        liveSelectedCourse.postValue(selectedCourse)
    }


    /**
     * Returns true when it consumed the back press: from COURSE_SELECTED it clears the selection
     * and returns to RECEIVED_COURSES. In every other state it returns false and changes nothing.
     */
    fun handleBackPressedState(): Boolean {
        if (liveState.value == State.COURSE_SELECTED) {
            if (liveSelectedCourse.value != null) {
                Timber.i("[D5512] MyCoursesViewModel.handleBackPressedState: Posting selected course: null")
                liveSelectedCourse.postValue(null)
            }
            liveState.postValue(State.RECEIVED_COURSES)
            return true
        }

        return false
    }
}
