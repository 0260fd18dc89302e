/*
 * Shows the courses of the category currently selected in the host activity's courses view model
 * as a two-column grid, and uses the category's name as the activity title. The fragment reads the
 * selection and the course map from NeoAvailableCoursesScreen. It rebuilds its adapter whenever it
 * resumes, or when the activity calls showCategory while it is visible. A tapped course is written
 * back to selectedCourse, and the activity observes that to open the course detail.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.helpers.adapters.NeoVerticalCourseAdapter
import at.sollaria.parents.BaseFoxFragment

import java.util.Objects

import timber.log.Timber

class NeoCategoryDetailFragment : BaseFoxFragment() {
    private lateinit var coursesScreen: NeoAvailableCoursesScreen
    private lateinit var recyclerView:RecyclerView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_neo_category_courses, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the fragment is not attached, and the cast needs NeoAvailableCoursesScreen as
        // the host.
        coursesScreen = Objects.requireNonNull(activity) as NeoAvailableCoursesScreen
        recyclerView = requireView().findViewById<RecyclerView>(R.id.coursesRecyclerView)
    }

    override fun onResume() {
        super.onResume()
        showCategory()
    }

    /**
     * Needs onViewCreated to have run, since coursesScreen and recyclerView are set there.
     */
    fun showCategory() {
        val category = coursesScreen.coursesModel.selectedCategory.value
        if(category != null) {
            val categoryCourses = coursesScreen.coursesModel.currentLangCategoryCoursesMap.value
            var categoryName = category.name
            // A missing map or a missing key for the category gives an empty list, so the grid
            // shows no courses rather than failing.
            var categoryCoursesList = categoryCourses?.get(category.categoryId) ?: listOf<Course>()

            // An empty category name falls back to the uncategorized title.
            if(categoryName.isEmpty()) categoryName = coursesScreen.constantOtherCategoryTitle

            requireActivity().title = categoryName

            val adapter = NeoVerticalCourseAdapter(context, categoryCoursesList, null)
            // Each rebuild makes a new adapter with its own click subscription.
            adapter.positionClicks.subscribe { clickedCourseTupel ->
                val clickedCourse = clickedCourseTupel.course
                showCourseScreen(clickedCourse)
            }

            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = GridLayoutManager(context, 2)
            recyclerView.adapter = adapter
            recyclerView.isNestedScrollingEnabled = false

        } else {
            Timber.d("Cannot show category")
        }
    }

    private fun showCourseScreen(course: Course) {
        // Assigning value notifies observers at once on the main thread, and the activity's
        // observer then opens the course detail.
        coursesScreen.coursesModel.selectedCourse.value = course
    }
}
