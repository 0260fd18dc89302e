/*
 * Receives a clicked view and its Course from NeoTitleCourseListView item clicks.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.view.View;

import at.sollaria.knowledgepulse.common.Course;

public interface OnCourseListViewClickHandler {
    void handleViewCourseClick(View view, Course course);
}
