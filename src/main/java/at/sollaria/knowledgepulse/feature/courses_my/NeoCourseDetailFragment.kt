/*
 * Shows the course selected in the shared MyCoursesViewModel and lets the user start it or one of
 * its lessons. onViewCreated binds the views and fills them from the course. It then initialises
 * CourseIntroViewModel and observes its state, loading, download progress and error LiveData.
 * startLesson asks that model to prepare the course, and the state it reports decides whether the
 * lesson intro or the learning screen opens. Download progress is also copied into the shared
 * model, and the intro model is cleaned up when the view goes.
 */
package at.sollaria.knowledgepulse.feature.courses_my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.feature.IntentLearningExtras
import at.sollaria.knowledgepulse.feature.common.IsLoadingFragment
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaView
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper
import at.sollaria.knowledgepulse.gui.helpers.ToastManager
import at.sollaria.knowledgepulse.gui.interfaces.CourseHolder
import at.sollaria.knowledgepulse.helpers.adapters.NeoLessonAdapter
import at.sollaria.parents.BaseFoxFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

/**
 * A course's detail: intro multimedia, title, "n lessons - m cards", introduction, the start
 * button and the lessons. In My courses it starts the course or one of its lessons through
 * CourseIntroViewModel (repeat a finished course, change the active course, download its media)
 * and then opens the lesson intro or the learning screen. Subclasses show other courses (further
 * courses) and replace what the button and the lessons do.
 */
open class NeoCourseDetailFragment : BaseFoxFragment(), CourseHolder, IsLoadingFragment {

    enum class Mode {
        MY_COURSE,
        FURTHER_COURSE_SUBSCRIPTION,
    }

    protected val courseViewHelper: NeoCourseViewHelper by inject()
    private val settingsManager: SettingsManager by inject()
    /**
     * Scoped to the activity, so it is the same instance the My courses screens use for the
     * selected course and its updates.
     */
    private val coursesModel: MyCoursesViewModel by sharedViewModel()
    /**
     * Scoped to this fragment; it runs the start flow for this one course.
     */
    private val introModel: CourseIntroViewModel by viewModel()

    /**
     * Protected so subclasses can relabel and rewire the button and the short info line.
     */
    protected lateinit var btnStartCourse: Button
    protected lateinit var courseShortInfoTextView: TextView
    private lateinit var courseTitleTextView: TextView
    private lateinit var courseIntroductionTextView: TextView
    private lateinit var downloadProgressBar: ProgressBar
    private lateinit var spinner: View
    private lateinit var lessonsRecyclerView: RecyclerView
    private lateinit var multimediaView: NeoMultimediaView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_neo_course_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btnStartCourse = view.findViewById(R.id.btnStartCourse)
        courseShortInfoTextView = view.findViewById(R.id.courseShortInfoTextView)
        courseTitleTextView = view.findViewById(R.id.courseTitleTextView)
        courseIntroductionTextView = view.findViewById(R.id.courseIntroductionTextView)
        downloadProgressBar = view.findViewById(R.id.courseDownloadProgress)
        spinner = view.findViewById(R.id.spinner)
        lessonsRecyclerView = view.findViewById(R.id.lessonsRecyclerView)
        multimediaView = view.findViewById(R.id.multimediaView)

        // With no selected course the views stay empty: nothing is shown, observed or wired, and
        // the button keeps its layout text.
        val selectedCourse: Course = course ?: return

        showCourse(selectedCourse)

        // init runs before the observers are attached and before isActiveCourse is asked for the
        // label.
        introModel.init(selectedCourse, viewLifecycleOwner)
        introModel.liveState.observe(viewLifecycleOwner, Observer { handleState(it) })
        introModel.liveLoadingState.observe(viewLifecycleOwner, Observer {
            // The button is disabled while loading, so a second tap during a start is ignored.
            val loading = it == CourseIntroViewModel.LoadingState.LOADING
            indicateLoading(loading)
            btnStartCourse.isEnabled = !loading
        })
        introModel.liveDownloadProgress.observe(viewLifecycleOwner, Observer { showDownloadProgress(it) })
        introModel.liveThrowable.observe(viewLifecycleOwner, Observer { handleError(it) })

        // An already active course offers to continue; any other course offers a start.
        btnStartCourse.setText(if (introModel.isActiveCourse()) R.string.continue_learning else R.string.btn_start)
        // The button starts the course without a particular lesson and without the fixed-order
        // guard.
        btnStartCourse.setOnClickListener { startLesson(null, false) }
    }

    override fun onDestroyView() {
        // Cleanup is skipped when the model is not ready, the same check startLesson makes.
        if (introModel.ready) {
            introModel.cleanup()
        }
        super.onDestroyView()
    }

    override fun getLoadingView(): View? = spinner

    /**
     * The course chosen in My courses.
     */
    override fun getCourse(): Course? = coursesModel.liveSelectedCourse.value

    /**
     * Starts the course: with a lesson, that lesson. A guarded start of a lesson is refused when
     * the course keeps its lessons in a fixed order; a completed lesson is not started again
     * while an uncompleted one is left.
     */
    open fun startLesson(lesson: Lesson?, guardFixedLessonOrder: Boolean?) {
        // Taps before the model is ready do nothing.
        if (!introModel.ready) {
            return
        }
        // Stored on the model before the start call; null stands for the course as a whole, as the
        // start button passes.
        introModel.targetLesson = lesson
        // Result -1 shows the fixed lesson order notice and 0 the already finished notice; any
        // other result shows nothing here.
        when (introModel.prepareAndStartCourse(guardFixedLessonOrder ?: false)) {
            -1 -> ToastManager.showInfo(requireContext(), R.string.courseDetail_fixedLessonOrder)
            0 -> ToastManager.showInfo(requireContext(), R.string.Error_LessonAlreadyFinished)
        }
    }

    /**
     * This course is now the active one: My courses shows it as such.
     */
    open fun onActiveCourseChanged() {
        // The button now reads continue, and the shared model is updated so My courses can show
        // the new active course.
        btnStartCourse.setText(R.string.continue_learning)
        coursesModel.updateActiveCourse()
    }

    private fun showCourse(course: Course) {
        courseTitleTextView.text = course.title
        courseShortInfoTextView.text = courseViewHelper.createShortInfoText(course)
        // A blank introduction falls back to the description; either one is rendered as HTML in
        // compact mode.
        val introduction = if (course.introduction.isNotBlank()) course.introduction else course.description
        courseIntroductionTextView.text = HtmlCompat.fromHtml(introduction, HtmlCompat.FROM_HTML_MODE_COMPACT)

        // A new display helper is built on each call from the application's multimedia DAO and the
        // one Koin provides.
        val displayHelper = NeoMultimediaDisplayHelper(
            NeoMultimediaHelper(
                (requireActivity().application as KnowledgePulseApplication).multimediaDao,
                KoinJavaComponent.get(MultimediaDao::class.java)
            )
        )
        displayHelper.showMultimediaInWidget(activity, multimediaView, NeoCourseViewHelper.getIntroMultimedia(course), false)

        // The lesson saved as active is marked in the list only if it belongs to this course.
        val activeLessonId = settingsManager.activeLessonId
        val activeLesson = course.lessons.firstOrNull { it.id == activeLessonId }
        lessonsRecyclerView.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is off so the list scrolls with the rest of the page.
        lessonsRecyclerView.isNestedScrollingEnabled = false
        lessonsRecyclerView.adapter = NeoLessonAdapter(requireContext(), course.lessons, activeLesson,
            object : NeoLessonAdapter.OnItemClickedListener {
                override fun onItemClick(lesson: Lesson) {
                    // Lesson taps use the guard, so a course with a fixed lesson order can refuse
                    // them.
                    startLesson(lesson, true)
                }
            })
    }

    private fun handleState(state: CourseIntroViewModel.State?) {
        when (state) {
            CourseIntroViewModel.State.START_LESSON -> {
                // Both start states first mark the course as active, then open the screen.
                onActiveCourseChanged()
                IntentLearningExtras.startActiveLesson(requireActivity(), false)
            }
            CourseIntroViewModel.State.START_LEARNING -> {
                onActiveCourseChanged()
                IntentLearningExtras.startLearning(requireActivity())
            }
            // Both failures show the same start-failed error; null and other states are ignored.
            CourseIntroViewModel.State.CHANGING_COURSE_FAILED,
            CourseIntroViewModel.State.COURSE_NOT_STARTABLE ->
                ToastManager.showError(requireContext(), R.string.courseDetail_startFailed)
            else -> {
            }
        }
    }

    private fun showDownloadProgress(downloadInfo: DownloadInfo?) {
        // Null values, such as before any download, are skipped.
        if (downloadInfo == null) {
            return
        }
        // max and progress come straight from total and processed, and the bar hides once the
        // download is finished.
        downloadProgressBar.max = downloadInfo.total
        downloadProgressBar.progress = downloadInfo.processed
        downloadProgressBar.visibility = if (downloadInfo.isFinished) View.GONE else View.VISIBLE
        // My courses reports downloads that finished with problems.
        coursesModel.liveDownloadInfo.value = downloadInfo
    }

    private fun handleError(throwable: Throwable?) {
        if (throwable == null) {
            return
        }
        // Offline cache errors get their own handling; any other error is shown as a general start
        // failure.
        if (!RxGuiHelper.handleOfflineCacheErrorJava(requireContext(), throwable)) {
            RxGuiHelper.handleGeneralErrorJava(requireContext(), getString(R.string.courseDetail_startFailed), throwable)
        }
    }
}
