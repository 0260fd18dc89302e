/*
 * Course tile variant whose constructor inflates the horizontal course item layout; all binding
 * and refresh behavior comes from NeoCourseView.
 */
package at.sollaria.knowledgepulse.gui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;

public class NeoCourseViewHorizontal extends NeoCourseView{
    public NeoCourseViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_courseitem_horizontal;
    }
}
