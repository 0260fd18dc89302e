/*
 * Sets up the shared course adapter for vertical rows. It inflates item_courseitem_vertical and
 * finds recyclerItemCourseViewVertical inside each row.
 */
package at.sollaria.knowledgepulse.helpers.adapters;

import android.content.Context;
import android.view.View;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;

import java.util.Collection;

public class NeoVerticalCourseAdapter extends NeoCourseAdapter {

    public NeoVerticalCourseAdapter(Context context, Collection<Course> courses, Course activeCourse) {
        super(context, courses, activeCourse);
    }

    @Override
    public int getItemId() {
        return R.id.recyclerItemCourseViewVertical;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_courseitem_vertical;
    }

    /**
     * The no-op hook keeps the layout's own size; its false result is ignored by the base adapter.
     */
    @Override
    public boolean onMeasureHook(View view) {
        return false;
    }
}
