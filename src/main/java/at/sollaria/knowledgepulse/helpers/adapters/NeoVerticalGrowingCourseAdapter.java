/*
 * Vertical course rows, inflated from item_courseitem_growing_vertical, whose course view is
 * resized on every bind to half the screen width.
 */
package at.sollaria.knowledgepulse.helpers.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;

import java.util.Collection;

public class NeoVerticalGrowingCourseAdapter extends NeoCourseAdapter {

    public NeoVerticalGrowingCourseAdapter(Context context, Collection<Course> courses, Course activeCourse) {
        super(context, courses, activeCourse);
    }

    @Override
    public boolean onMeasureHook(View view) {
        // Integer division floors odd widths, so a 1081-pixel-wide screen gives views 540 pixels
        // wide. Only the width changes; the height keeps the layout's value.
        int halfWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = halfWidth;
        view.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public int getItemId() {
        return R.id.recyclerItemCourseViewVertical;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_courseitem_growing_vertical;
    }
}
