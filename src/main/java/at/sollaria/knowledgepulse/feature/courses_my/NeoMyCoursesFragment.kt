/*
 * Shows the user's subscribed courses in two two-column grids, plus a card for the active course,
 * all driven by the shared MyCoursesViewModel. onViewCreated binds the views and the
 * swipe-to-refresh gesture. Each onResume re-attaches observers for the course list, the active
 * course and the loading state. Every course-list emission builds fresh adapters from the view
 * model's coursesPairs() split, and search queries filter both adapters. Clicks on grid items pass
 * through guardOnline before reaching clickCourse, while the active card calls clickCourse
 * directly.
 */
package at.sollaria.knowledgepulse.feature.courses_my

import android.animation.LayoutTransition
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.feature.common.IsLoadingFragment
import at.sollaria.knowledgepulse.gui.helpers.DialogHelper
import at.sollaria.knowledgepulse.gui.helpers.NeoCourseViewHelper
import at.sollaria.knowledgepulse.gui.widgets.NeoCourseView
import at.sollaria.knowledgepulse.helpers.adapters.NeoCourseAdapter
import at.sollaria.knowledgepulse.helpers.adapters.NeoVerticalCourseAdapter
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.parents.BaseFoxFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

class NeoMyCoursesFragment : BaseFoxFragment(), SearchView.OnQueryTextListener, IsLoadingFragment {
    private val courseViewHelper by inject<NeoCourseViewHelper>()
    private val settingsManager: SettingsManager by inject()
    /**
     * Set in onViewCreated and used in onResume to set the title, so onViewCreated must run first.
     */
    private lateinit var screen: FragmentActivity

    private lateinit var recyclerViewNew: RecyclerView
    private lateinit var recyclerViewOld: RecyclerView
    /**
     * Null until the first course list arrives, which is why the search callbacks check them
     * before filtering.
     */
    private var adapterNew: NeoVerticalCourseAdapter? = null
    private var adapterOld: NeoVerticalCourseAdapter? = null

    private lateinit var activeCourseView: NeoCourseView
    private lateinit var activeCourseContainer: LinearLayout

    private lateinit var txtCourseListEmpty: TextView
    private lateinit var txtCoursesNew: View
    private lateinit var txtCoursesOld: View
    private lateinit var scrolledContent: NestedScrollView
    private lateinit var swipeContent: SwipeRefreshLayout
    private lateinit var spinner: View

    val coursesModel: MyCoursesViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_neo_my_courses, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        screen = requireActivity()

        txtCoursesNew = requireView().findViewById(R.id.txtCoursesNew)
        txtCoursesOld = requireView().findViewById(R.id.txtCoursesOld)
        recyclerViewNew = requireView().findViewById(R.id.coursesRecyclerNew)
        recyclerViewOld = requireView().findViewById(R.id.coursesRecyclerOld)
        activeCourseView = requireView().findViewById(R.id.activeCourseView)
        activeCourseContainer = requireView().findViewById(R.id.activeCourseContainer)
        txtCourseListEmpty = requireView().findViewById(R.id.txtCourseListEmpty)
        scrolledContent = requireView().findViewById(R.id.fragment_scroll_content)
        swipeContent = requireView().findViewById(R.id.fragment_content)
        spinner = requireView().findViewById(R.id.spinner)

        // The layout must give this group a LayoutTransition. Enabling CHANGING also animates size
        // changes of the group, for example when the active card or a header switches between GONE
        // and VISIBLE.
        val mainViewGroup: ViewGroup = requireView().findViewById(R.id.contentNeoMyCourses)
        val transition = mainViewGroup.layoutTransition
        transition.enableTransitionType(LayoutTransition.CHANGING)

        swipeContent.setOnRefreshListener {
            // A pull always asks the view model to update, with both flags set to true.
            coursesModel.updateSubscribedCoursesIfNecessary(true, true)

            // Stop the refresh indicator shortly after triggering the update
            Handler(Looper.getMainLooper()).postDelayed({ swipeContent.isRefreshing = false }, 5)
        }
    }

    override fun getLoadingView(): View = spinner

    override fun onResume() {
        super.onResume()

        if (coursesModel.isMatchTopicMode) {
            screen.title = getString(R.string.match_chooseTopic)
        } else {
            screen.setTitle(R.string.myCoursesTitle)
        }

        // onResume runs on every return to the fragment, so old observers are removed first to
        // keep exactly one observer per LiveData.
        coursesModel.liveSubscribedCourses.removeObservers(this)
        coursesModel.liveSubscribedCourses.observe(this) {
            // Any course-list emission hides the spinner, even if liveLoadingState has not yet
            // left LOADING.
            indicateLoading(false)

            showSubscribedCourses(it)
        }

        coursesModel.liveActiveCourse.removeObservers(this)
        coursesModel.liveActiveCourse.observe(this) {
            indicateLoading(false)

            showActiveCourse(it)
        }

        coursesModel.liveLoadingState.removeObservers(this)
        coursesModel.liveLoadingState.observe(this) {
            indicateLoading(it == MyCoursesViewModel.LoadingState.LOADING)
        }
    }

    /**
     * The active course is not shown in match topic mode.
     */
    private fun showActiveCourse(activeCourse: Course?) {
        // Hidden up front so the card stays hidden on both early-return paths and while it is
        // being refreshed.
        activeCourseContainer.visibility = GONE

        if (coursesModel.isMatchTopicMode || activeCourse == null) {
            activeCourseContainer.visibility = GONE

            return
        }

        // Unlike grid items, a click on the active card skips the online check.
        activeCourseView.setOnClickListener {
            coursesModel.clickCourse(activeCourse)
        }

        val img = courseViewHelper.loadCourseImage(activeCourse)

        activeCourseView.refreshForCourse(activeCourse, img)
        activeCourseContainer.visibility = VISIBLE
    }

    private fun showSubscribedCourses(subscribedCourses: List<Course>?) {
        // The passed list is only checked for null here. A null list hides the active card and
        // both section headers but leaves the empty-list text and the grids as they were.
        if (subscribedCourses == null) {
            Timber.w("No subscribed courses")

            activeCourseContainer.visibility = GONE
            txtCoursesOld.visibility = View.GONE
            txtCoursesNew.visibility = View.GONE

            return
        }

        // The two grids are filled from the view model's own split, not from the list passed in.
        val coursePairs = coursesModel.coursesPairs()
        val coursesNew = coursePairs.first
        val coursesOld = coursePairs.second

        // For example, pairs of (empty, empty) show the empty text, using the match wording when
        // isMatchTopicMode is true. Pairs of (one course, empty) hide it.
        if (coursesNew.isEmpty() && coursesOld.isEmpty()) {
            if (coursesModel.isMatchTopicMode) {
                txtCourseListEmpty.setText(R.string.myCourses_header_empty_kmatch)
            } else {
                txtCourseListEmpty.setText(R.string.myCourses_header_empty)
            }

            txtCourseListEmpty.visibility = VISIBLE
        } else {
            txtCourseListEmpty.visibility = GONE
        }

        // New adapters are built on every emission, replacing the ones the search callbacks
        // filter.
        adapterNew = NeoVerticalCourseAdapter(context, coursesNew, null)
        adapterOld = NeoVerticalCourseAdapter(context, coursesOld, null)

        buildWithAdapter(adapterNew!!, recyclerViewNew, txtCoursesNew)
        buildWithAdapter(adapterOld!!, recyclerViewOld, txtCoursesOld)

        // Scroll to the top to show the received courses from beginning
        scrolledContent.post { scrolledContent.scrollTo(0, scrolledContent.top) }
    }

    /**
     * Passed by buildWithAdapter as the offline dialog for course clicks outside match mode.
     */
    fun getCourseOfflineDialogBuilder() : KPAlertDialog.Builder {
        return KPAlertDialog.Builder(context).apply {
            setTitle(R.string.error_dialog_title)
            setMessage(R.string.startCourseDeviceOffline)
            setNeutralButton(R.string.btn_ok) { _, _ -> }
        }
    }

    private fun checkOnline(): Boolean {
        return settingsManager.checkOnline()
    }
    /**
     * Passes checkOnline as the check and func as the action to DialogHelper. Match mode uses a
     * toast with the match-specific offline text. Otherwise a restricted dialog is used, built
     * from overrideAlertDialog, and the message stays the empty string.
     */
    fun guardOnline(func: () -> Unit, overrideAlertDialog: KPAlertDialog.Builder? = null) {
        var kmatchOfflineMessage = ""

        if (coursesModel.isMatchTopicMode) {
            kmatchOfflineMessage = requireContext().getString(R.string.general_errors_offline_restricted_kmatch)

            DialogHelper.guardOnlineWithToast(requireContext(), { checkOnline() }, func, kmatchOfflineMessage)
        } else {
            DialogHelper.guardOnlineWithRestrictedDialog(requireContext(), { checkOnline() }, func, overrideAlertDialog, kmatchOfflineMessage)
        }
    }

    private fun buildWithAdapter(adapter: NeoCourseAdapter, recyclerView: RecyclerView, txtCourses: View) {
        // Every adapter built here subscribes once, and each click is routed through guardOnline
        // with the course-offline dialog.
        adapter.positionClicks.subscribe {
            guardOnline({
                coursesModel.clickCourse(it.course)
            }, getCourseOfflineDialogBuilder())
        }
        recyclerView.setHasFixedSize(true)
        // Two columns per grid.
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Scrolling is off so the enclosing NestedScrollView scrolls both grids and the active
        // card as one page.
        recyclerView.isNestedScrollingEnabled = false
        // A header shows only when its grid has at least one item, so an empty section loses its
        // heading.
        if (adapter.itemCount > 0) txtCourses.visibility = VISIBLE
        else txtCourses.visibility = View.GONE
    }

    override fun onQueryTextSubmit(filter: String): Boolean {
        // Both grids are filtered with the same text. Returning false leaves SearchView's default
        // submit handling in place.
        adapterNew?.let { safelyCheckFilter(it, filter) }
        adapterOld?.let { safelyCheckFilter(it, filter) }

        return false
    }

    override fun onQueryTextChange(filter: String?): Boolean {
        // A null query is turned into an empty string before filtering.
        adapterNew?.let { safelyCheckFilter(it, filter ?: "") }
        adapterOld?.let { safelyCheckFilter(it, filter ?: "") }

        return false
    }

    /**
     * Returns false only when no adapter is given. Otherwise it starts the adapter's filter, which
     * may finish asynchronously, and returns true.
     */
    private fun safelyCheckFilter(adapter: NeoVerticalCourseAdapter?, filterString: String) : Boolean {
        if (adapter == null) {
            return false
        }

        adapter.filter.filter(filterString)
        return true
    }
}
