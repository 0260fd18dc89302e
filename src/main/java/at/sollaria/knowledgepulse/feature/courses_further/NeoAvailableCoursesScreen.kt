/*
 * Hosts the browsing flow for further courses as one activity that swaps three fragments in a
 * single container: a course list, a category's courses, and a course's subscription detail.
 * LiveData on the courses view model drives which fragment shows. A loaded course map shows the
 * list, a chosen category shows its courses, and a chosen course shows its detail. The billing
 * view model receives the chosen course and reports a new subscription, which opens
 * NeoMyCoursesScreen. The fragment instances are cached in fields and reused.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.SearchView
import android.widget.Toast

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.feature.courses_my.NeoCourseDetailFragment
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.parents.FoxToolbarActivity


import org.koin.androidx.viewmodel.ext.android.getViewModel

class NeoAvailableCoursesScreen : FoxToolbarActivity() {

    /**
     * Both view models are resolved through Koin on first access, which happens in onCreate when
     * the observers are registered.
     */
    val coursesModel: AvailableCoursesModel by lazy { getViewModel<AvailableCoursesModel>() }
    val billingModel: BillingCoursesModel by lazy { getViewModel<BillingCoursesModel>() }

    /**
     * Cached so that each show method reuses one instance per screen instead of creating a new
     * fragment on every LiveData change.
     */
    private var masterFragment: NeoAvailableCoursesFragment? = null
    private var categoryFragment: NeoCategoryDetailFragment? = null
    private var courseFragment: NeoCourseSubscribeDetailFragment? = null

    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * Set in onCreate and read by NeoCategoryDetailFragment as the title for a category whose name
     * is empty.
     */
    lateinit var constantOtherCategoryTitle: String

    override fun createRootLayout(): Int {
        return R.layout.activity_neo_mycourses
    }

    /**
     * A new intent delivered to this running activity resets the UI to the course list and drops
     * any category or course entries on the back stack.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showMasterFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        constantOtherCategoryTitle = getString(R.string.categories_uncategorized)

        title = getString(R.string.category_further_courses)
        // The loading indicator is raised before preload so the list starts in a loading state.
        coursesModel.showLoadingIndicator.postValue(true)


        coursesModel.currentLangCategoryCoursesMap.observe(this, Observer {
            showMasterFragment()
        })
        coursesModel.selectedCategory.observe(this, Observer {
            showCategoryDetailFragment()
        })
        // The course is forwarded to the billing model before the detail opens, so the
        // subscription detail and the billing side refer to the same course.
        coursesModel.selectedCourse.observe(this, Observer {
            billingModel.selectedCourse.postValue(it)

            showCourseDetailFragment()
        })

        billingModel.selectedCourse.observe(this, Observer {
            //Do nothing here...
        })

        this.coursesModel.multimediaDownload.observe(this, Observer {
            // The refresh is skipped unless the course fragment is attached and has a view,
            // because there is no media view to update otherwise.
            courseFragment?.let { if (it.isAdded && it.view != null) it.refreshMedia() }
        })

        this.coursesModel.multimediaDownload.observe(this, Observer {
            if (it != null && it.hasProblems()) {
                val message = getString(R.string.toastMessageProblems, it.problematic)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        })

        coursesModel.selectedCourse.observe(this, Observer {
        })

        billingModel.newSubscribedCourse.observe(this, Observer {
            onCourseSubscribed(it)
        })

        // Starts the load whose result, posted to currentLangCategoryCoursesMap, triggers
        // showMasterFragment.
        coursesModel.preload(false)

    }

    val course: Course
        get() = coursesModel.selectedCourse.value!!

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun showMasterFragment() {
        var fragment = masterFragment
        if (fragment == null) {
            fragment = NeoAvailableCoursesFragment()
            masterFragment = fragment
        }

        if (!fragment.isVisible) {
            // Popping the whole back stack makes the list the root entry again, so repeated list
            // shows do not pile up category and course entries.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment)
            transaction.commit()
        } else {
            // An already visible list is updated in place instead of being replaced.
            fragment.refreshCourses()
        }
    }

    private fun showCategoryDetailFragment() {
        var fragment = categoryFragment
        if (fragment == null) {
            fragment = NeoCategoryDetailFragment()
            categoryFragment = fragment
        }

        if (!fragment.isVisible) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment)
            // Added to the back stack so that Back returns from the category to the list.
            transaction.addToBackStack(null)
            transaction.commit()
        } else {
            fragment.showCategory()
        }
    }

    private fun showCourseDetailFragment() {
        var fragment = courseFragment
        if (fragment == null) {
            fragment = NeoCourseSubscribeDetailFragment()
            courseFragment = fragment
        }

        // A visible course fragment is left as it is, and configure sets the subscription mode
        // before the transaction commits.
        if (!fragment.isVisible) {
            fragment.configure(NeoCourseDetailFragment.Mode.FURTHER_COURSE_SUBSCRIPTION)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment!!)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    private fun onCourseSubscribed(subscribedCourse: Course?) {
        // The subscribe button is refreshed even for a null course, but only a non-null course
        // navigates away. CLEAR_TOP brings an existing NeoMyCoursesScreen in the task to the front
        // and finishes the activities above it.
        courseFragment?.refreshButtonSubscribed()

        if(subscribedCourse != null) {
            val intent = Intent(this, NeoMyCoursesScreen::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("subscribedCourse", subscribedCourse)
            startActivity(intent)
        }
    }
}
