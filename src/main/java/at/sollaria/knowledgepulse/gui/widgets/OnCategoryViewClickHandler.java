/*
 * Callback that receives a clicked view together with its Category.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.view.View;

import at.sollaria.knowledgepulse.common.Category;

public interface OnCategoryViewClickHandler {
    void handleViewCourseClick(View view, Category category);
}
