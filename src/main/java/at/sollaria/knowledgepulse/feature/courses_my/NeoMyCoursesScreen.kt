/*
 * Runs the "my courses" flow in one activity that swaps a course list fragment and a course detail
 * fragment in a single container, driven by a Koin-provided MyCoursesViewModel. onCreate
 * initialises the view model and then reads one-shot intent extras; onResume registers LiveData
 * observers once, and their state changes decide which fragment is shown or whether the activity
 * finishes. A selected course opens either the detail fragment or, in match topic mode, the
 * opponent selection screen. The toolbar SearchView forwards every query event to whichever
 * fragment lastFragment holds, but only if that fragment implements
 * SearchView.OnQueryTextListener.
 */
package at.sollaria.knowledgepulse.feature.courses_my

import android.app.SearchManager
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.common.RxGuiHelper
import at.sollaria.knowledgepulse.business.model.dto.DownloadInfo
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.SkinDialogHelper
import at.sollaria.knowledgepulse.feature.IntentLearningExtras
import at.sollaria.knowledgepulse.feature.kmatch.KMOpponentTypeSelectionScreen
import at.sollaria.knowledgepulse.gui.helpers.ToastManager
import at.sollaria.knowledgepulse.gui.interfaces.CourseHolder
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper
import at.sollaria.parents.FoxToolbarActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class NeoMyCoursesScreen : FoxToolbarActivity(),
    CourseHolder {
    /**
     * Resolved lazily on first access, which happens in onCreate after super.onCreate.
     */
    private val coursesModel by lazy { getViewModel<MyCoursesViewModel>() }

    private var masterFragment: NeoMyCoursesFragment? = null
    private var detailFragment: NeoCourseDetailFragment? = null
    /**
     * The fragment most recently put into the container; the search callbacks and
     * onCreateOptionsMenu decide what to do from its type.
     */
    private var lastFragment: Fragment? = null

    private var searchItem: MenuItem? = null

    private var searchView: SearchView? = null

    /**
     * Observers are bound to this activity's lifecycle, so registering them once per instance is
     * enough; without the flag every onResume would add another set and each event would be
     * handled several times.
     */
    private var observersRegistered = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options_menu, menu)

        searchItem = menu.findItem(R.id.search)
        // The double-bang requires options_menu to contain R.id.search with a SearchView action
        // view; otherwise this throws.
        searchView = searchItem!!.actionView as SearchView

        // The menu can be rebuilt while the detail fragment is shown, so search is hidden then; in
        // that case buildSearchMenu is skipped and no search listeners are attached for this menu.
        if (lastFragment is NeoCourseDetailFragment) {
            searchItem?.isVisible = false
            searchView?.isVisible = false
        } else {
            buildSearchMenu(menu)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.i("[D5512] NeoMyCoursesScreen->onCreate called")

        // Must run before manageIntents, which sets isMatchTopicMode and may call loadAndPrepare
        // on the model.
        coursesModel.init(this)

        manageIntents()
    }

    override fun onResume() {
        super.onResume()

        styleSearchBar()

        if (observersRegistered) return
        observersRegistered = true

        // The double-bang on e means a null value posted to liveThrowable would throw here.
        coursesModel.liveThrowable.observe(this, object : Observer<Throwable?> {
            override fun onChanged(e: Throwable?) {
                //handle no network
                val noNetwork: Boolean =
                    RxGuiHelper.handleOfflineCacheErrorJava(this@NeoMyCoursesScreen, e!!)
                Timber.w(e, "Cannot show courses " + e.message)
                // The general error handler runs only when the offline-cache handler reports that
                // the error was not a network problem.
                if (!noNetwork) {
                    RxGuiHelper.handleGeneralErrorJava(
                        this@NeoMyCoursesScreen,
                        getString(R.string.myCourses_unexpected_error_loading_courses),
                        e
                    )
                }
            }
        })

        coursesModel.liveState.observe(this, object : Observer<MyCoursesViewModel.State> {
            override fun onChanged(state: MyCoursesViewModel.State?) {
                // The three checks are independent: INIT starts loading and shows the list at
                // once, RECEIVED_COURSES replaces the list with a fresh fragment, FINISH closes
                // the activity.
                if (state === MyCoursesViewModel.State.INIT) {
                    coursesModel.loadAndPrepare(true)
                    showMasterFragment()
                }

                if (state === MyCoursesViewModel.State.RECEIVED_COURSES) {
                    showMasterFragment()
                }

                if (state === MyCoursesViewModel.State.FINISH) {
                    this@NeoMyCoursesScreen.finish()
                }
            }
        })

        coursesModel.liveSelectedCourse.observe(this, object : Observer<Course?> {
            override fun onChanged(course: Course?) {
                // A null selection is ignored, so clearing the selection in the model does not
                // change the screen.
                if (course != null) {
                    showMyCourseScreen(course)
                }
            }
        })

        coursesModel.liveDownloadInfo.observe(this, object : Observer<DownloadInfo?> {
            override fun onChanged(downloadInfo: DownloadInfo?) {
                // A toast appears only once a download has finished with problems; the problematic
                // value fills the message's format argument.
                if (downloadInfo != null && downloadInfo.isFinished && downloadInfo.hasProblems()) {
                    Toast.makeText(
                        this@NeoMyCoursesScreen,
                        getString(R.string.toastMessageProblems, downloadInfo.problematic),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Every extra is removed after it is read, so reading the same intent again does not repeat
     * the dialog, the learning start or the course handling.
     */
    private fun manageIntents() {
        var message: String? = null

        if (getIntent() != null) {
            if (getIntent().extras != null) {
                var startCourseInKMatchMode: Boolean =
                    getIntent().getBooleanExtra("extra_matchtopicmode", false)
                // Missing flag defaults to false, which keeps the normal detail view when a course
                // is selected.
                getIntent().removeExtra("extra_matchtopicmode")

                coursesModel.isMatchTopicMode = startCourseInKMatchMode

                if (intent.hasExtra("showCourseFinishedDialog")) {
                    // The helper reads the boolean value before the extra is removed on the next
                    // line; the dialog shows only if that value is true.
                    showCourseFinishedMessageIntent()
                    intent.removeExtra("showCourseFinishedDialog")
                }

                if (intent.hasExtra("extra_showNextCard")) {
                    // Same order as above: the value is read by the helper first and removed
                    // afterwards.
                    showNextLearningCardIntent()
                    intent.removeExtra("extra_showNextCard")
                }

                //handle a course given as extra
                var refreshCourses: Boolean =
                    getIntent().extras?.getBoolean("extra_refreshCourseList") ?: false
                var subscribedCourse: Course? = null
                var given: Any? = getIntent().extras?.getSerializable("EXTRA_COURSE")
                // Only a value that deserializes as a Course is used and removed; anything else
                // stays in the intent.
                if (given is Course) {
                    getIntent().removeExtra("EXTRA_COURSE")
                    subscribedCourse = given as Course?
                }

                //handle a course that was just added
                var subscribedExtra: Any? = getIntent().extras?.getSerializable("subscribedCourse")
                // A just-subscribed course overrides EXTRA_COURSE if both are present, builds the
                // confirmation text and forces a refresh of the subscribed list.
                if (subscribedExtra != null && subscribedExtra is Course) {
                    message = String.format(
                        getString(R.string.message_added_course),
                        (subscribedExtra as Course?)!!.title
                    )
                    subscribedCourse = subscribedExtra as Course?

                    getIntent().removeExtra("subscribedCourse")

                    // On with the normal show now that we're subscribed to the course
                    coursesModel.loadAndPrepare()

                    showMasterFragment()

                    refreshCourses = true
                }
                // Runs when the refresh extra is true or a course was just added, so the new
                // subscription shows up in the list.
                if (refreshCourses) coursesModel.updateSubscribedCoursesIfNecessary(
                    true,
                    false
                ) //load a fresh list of all subscribed courses to include the added one
                // Receives the just-subscribed course if there was one, otherwise the EXTRA_COURSE
                // value.
                if (subscribedCourse != null) coursesModel.handleGivenCourse(subscribedCourse)
            }
        }

        // The toast is shown only after all extras have been handled, and only when a course was
        // just added.
        if (message != null) {
            ToastManager.showInfo(this, message)
        }
    }

    override fun onDestroy() {
        // The model is cleaned up before the framework tears the activity down.
        coursesModel.cleanup()

        super.onDestroy()
    }

    private fun buildSearchMenu(menu: Menu) {
        val manager = getSystemService(SEARCH_SERVICE) as SearchManager

        // Links the widget to the searchable configuration registered for this activity's
        // component.
        searchView!!.setSearchableInfo(manager.getSearchableInfo(componentName))

        //using the search icon, instead of opening a search dialog hosted in the action bar, directly opens a search widget which can be seen on the top of the screen
        searchView?.setSubmitButtonEnabled(false) //no button which triggers searching
        searchView?.setQueryRefinementEnabled(false) //"true" enables to use query results as query fields
        searchView?.setIconifiedByDefault(false) //is the search view iconified by default

        // the edit text sits nested inside the search view's internal layout
        var globalInput: View? = null
        try {
            // Walks the SearchView's internal layout by fixed indices (child 0, then its child 2,
            // then its child 1, then child 0) to reach the text input; a cast mismatch is caught
            // and logged, leaving globalInput null so styling is skipped.
            val v = searchView?.getChildAt(0) as LinearLayout?
            val v1 = v?.getChildAt(2) as LinearLayout?
            val v2 = v1?.getChildAt(1) as ViewGroup?
            globalInput = v2?.getChildAt(0)
        } catch (e: Exception) {
            Timber.w(e)
        }

        if (globalInput != null) {
            // The double-bang requires the skin to define an on-primary colour; the same colour is
            // then used for every text and hint state below.
            val editTextColor: Int = NeoSkinningHelper.getInstance().neoOnPrimaryColor!!
            val editTextColors: ColorStateList =
                ColorStateList.valueOf(editTextColor)

            NeoSkinningHelper.getInstance().styleEditTexts(
                globalInput,
                editTextColors, editTextColors,
                editTextColor, editTextColor, editTextColor, editTextColor
            )
        }

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // On expand, the current query is re-sent so the fragment's filter matches the
                // text already in the box.
                if (lastFragment is SearchView.OnQueryTextListener) {
                    val text: CharSequence? = searchView?.query
                    (lastFragment as SearchView.OnQueryTextListener).onQueryTextChange(text?.toString())
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                //menu item that activated the search view is collapsed now

                styleSearchBar()

                return true
            }
        })

        searchView?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Losing focus resets the fragment's filter as if the query had been cleared to an
                // empty string.
                if (!hasFocus && lastFragment is SearchView.OnQueryTextListener) {
                    (lastFragment as SearchView.OnQueryTextListener).onQueryTextChange("") //simulate text changed to empty string
                }
            }
        })
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            //type-ahead
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false when the current fragment is not a listener leaves the
                // SearchView to perform its default action.
                return if (lastFragment is SearchView.OnQueryTextListener) {
                    (lastFragment as SearchView.OnQueryTextListener).onQueryTextSubmit(query)
                } else false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return if (lastFragment is SearchView.OnQueryTextListener) {
                    (lastFragment as SearchView.OnQueryTextListener).onQueryTextChange(newText)
                } else false
            }
        })

        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                styleSearchBar()

                // Closing sends null rather than the empty string sent on focus loss, so listeners
                // must accept both.
                if (lastFragment is SearchView.OnQueryTextListener) {
                    (lastFragment as SearchView.OnQueryTextListener).onQueryTextChange(null) //simulate text change to null
                }

                return true
            }
        })

        val toolbar = this.toolbar
        // Posting defers the toolbar restyle until the toolbar's queued work, including the menu
        // changes made here, has run.
        toolbar?.post(object : Runnable {
            override fun run() {
                NeoSkinningHelper.getInstance().styleToolbarNormal(this@NeoMyCoursesScreen.toolbar!!)
                this@NeoMyCoursesScreen.toolbar?.invalidate()
            }
        })
    }

    private fun showMasterFragment() {
        // A new list fragment is created on every call; replace removes whatever the container
        // held, including the detail fragment.
        masterFragment = NeoMyCoursesFragment()

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(R.id.fragment_container, masterFragment!!)
        ft.commit()

        searchItem?.isVisible = true

        //only add search to course list, not to course detail
        searchView?.isVisible = true

        styleSearchBar()

        // From here on, search events are forwarded to the list fragment.
        lastFragment = this.masterFragment
    }

    private fun styleSearchBar() {
        try {
            val actionBar = toolbar

            if (actionBar != null) {
                NeoSkinningHelper.getInstance().styleToolbarNormal(actionBar)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showMyCourseScreen(course: Course) {
        // In match topic mode the course id goes to the opponent selection screen and this
        // activity finishes, so no detail view is shown.
        if (coursesModel.isMatchTopicMode) {
            val topicMoveIntent = Intent()
            topicMoveIntent.setClass(
                this@NeoMyCoursesScreen,
                KMOpponentTypeSelectionScreen::class.java
            )
            topicMoveIntent.putExtra("EXTRA_COURSE_ID", course.id)
            this@NeoMyCoursesScreen.startActivity(topicMoveIntent)
            this@NeoMyCoursesScreen.finish()
        } else {
            //switch to course detail view
            detailFragment = NeoCourseDetailFragment()

            val fm = supportFragmentManager
            val ft = fm.beginTransaction()

            ft.replace(R.id.fragment_container, detailFragment!!)
            ft.commit()

            lastFragment = detailFragment

            searchItem?.isVisible = false
            searchView?.isVisible = false
            // Collapsing after hiding closes any search that was still expanded when the detail
            // view opened.
            searchItem?.collapseActionView()

            styleSearchBar()
        }
    }

    /**
     * This host always answers null to fragments asking through CourseHolder.
     */
    override fun getCourse(): Course? {
        return null
    }

    override fun onBackPressed() {
        styleSearchBar()

        // finish() does not return early, so the model's back handling and possibly
        // super.onBackPressed still run afterwards.
        if (coursesModel.liveState.value === MyCoursesViewModel.State.COURSE_SUBSCRIBED) {
            this.finish()
        }

        // The default back behaviour runs only when the model reports it did not consume the
        // press.
        if (!coursesModel.handleBackPressedState()) super.onBackPressed() //go back
    }

    private fun showNextLearningCardIntent() {
        // The extra must be present and true; a false value starts nothing.
        if (intent.getBooleanExtra("extra_showNextCard", false)) {
            IntentLearningExtras.startLearning(this, true)
        }
    }

    private fun showCourseFinishedMessageIntent() {
        if (intent.getBooleanExtra("showCourseFinishedDialog", false)) {
            //intent is consumed
            intent.removeExtra("showCourseFinishedDialog")

            val builder = KPAlertDialog.Builder(this)
            builder.setTitle(R.string.course_finished_dialog_title)
            builder.setMessage(R.string.course_finished_dialog_message)
            builder.setNeutralButton(
                R.string.btn_ok
            ) { dialog: DialogInterface?, which: Int -> }
            builder.show(SkinDialogHelper.getInstance() as KPAlertDialog.SkinningHook)
        }
    }

    /**
     * This layout must provide R.id.fragment_container, which both fragment transactions replace
     * into.
     */
    override fun createRootLayout(): Int {
        return R.layout.activity_neo_mycourses
    }
}
