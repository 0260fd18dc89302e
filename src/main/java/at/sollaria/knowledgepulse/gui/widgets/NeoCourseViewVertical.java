/*
 * Course tile variant that inflates the vertical course item layout and otherwise behaves like
 * NeoCourseView.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;

public class NeoCourseViewVertical extends NeoCourseView {
    public NeoCourseViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_courseitem_vertical;
    }
}
