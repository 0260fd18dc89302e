/*
 * Fills a RecyclerView with one row per category, each row a NeoTitleCourseListView listing that
 * category's courses. The owner supplies category order and a map from category id to courses
 * through refresh. Binding looks up each row's courses by id and hides rows that have none. Larger
 * groups also get a count subtitle and a click that reports the category.
 */
package at.sollaria.knowledgepulse.helpers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Category
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.gui.widgets.NeoTitleCourseListView
import at.sollaria.knowledgepulse.gui.widgets.OnCategoryViewClickHandler
import at.sollaria.knowledgepulse.gui.widgets.OnCourseListViewClickHandler

class NeoCategoryCourseAdapter(
    private val context: Context,
    private val courseListViewClickHandler: OnCourseListViewClickHandler,
    private val onCategoryViewClickHandler: OnCategoryViewClickHandler
) : RecyclerView.Adapter<NeoCategoryCourseAdapter.ViewHolder>() {

    /**
     * Gives the category for each position; positions at or past its size fall back to the
     * uncategorized bucket.
     */
    private var categoriesList: List<Category> = ArrayList()
    /**
     * Courses keyed by category id; key 0 is read for the uncategorized row.
     */
    private var categoryCoursesListMap: Map<Long, List<Course>> = HashMap()
    private val constantOtherCategoryTitle: String =
        context.getString(R.string.categories_uncategorized)

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    /**
     * Both collections are replaced wholesale, so every row is rebound.
     */
    fun refresh(categoriesList: List<Category>, categoryCourses: Map<Long, List<Course>>) {
        this.categoriesList = categoriesList
        this.categoryCoursesListMap = categoryCourses
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_list_courses, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category: Category? = if (position < categoriesList.size) {
            categoriesList[position]
        } else {
            null
        }

        // Stays 0 for a missing category or one whose id is 0, so both read the map's 0 entry
        // under the uncategorized title.
        var categoryId: Long = 0L
        val title: String
        if (category == null || category.categoryId == 0L) {
            title = constantOtherCategoryTitle
        } else {
            categoryId = category.categoryId
            title = category.name
        }
        val courses: List<Course>? = categoryCoursesListMap[categoryId]
        // Empty buckets still count as items but are hidden with GONE, so they take no space.
        if (courses.isNullOrEmpty()) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        val courseCount: Int = courses.size

        val recyclerItemCategoryView: NeoTitleCourseListView =
            holder.view.findViewById(R.id.recyclerItemCategoryView)

        recyclerItemCategoryView.initWithCourses(courseListViewClickHandler, courses);

        // Example: 5 courses give a subtitle formatted with 5 and a clickable group; 2 or fewer
        // get an empty subtitle and no group listener here.
        if (courseCount > 2) {
            val numberOfCourses: String =
                context.getString(R.string.neo_further_courses_category_show_items, courseCount)
            // Null for the uncategorized row; the handler receives it unchanged.
            val clickedCategory = category;
            recyclerItemCategoryView.configureTitle(title, numberOfCourses, true);
            recyclerItemCategoryView.setOnGroupClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onCategoryViewClickHandler.handleViewCourseClick(v, clickedCategory)
                }
            })
        } else {
            recyclerItemCategoryView.configureTitle(title, "", false);
        }
    }

    /**
     * Counts map entries, not categoriesList entries.
     */
    override fun getItemCount(): Int = categoryCoursesListMap.size
}
