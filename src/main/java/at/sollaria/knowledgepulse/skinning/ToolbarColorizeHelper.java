/*
 * Tints a Toolbar's icons and its title and subtitle text with one colour. Only the toolbar's
 * direct children are scanned: image buttons get their drawable filtered at once, while the
 * compound drawables of action menu item views inside an ActionMenuView are filtered in a task
 * posted to each item view.
 */
package at.sollaria.knowledgepulse.skinning;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public class ToolbarColorizeHelper {

    public static void colorizeToolbar(Toolbar toolbar, int toolbarIconsColor) {
        // MULTIPLY multiplies each drawable pixel by the colour, so white icon pixels take the
        // colour exactly and black stays black; one filter object is shared by every drawable.
        final PorterDuffColorFilter colorFilter
                = new PorterDuffColorFilter(toolbarIconsColor, PorterDuff.Mode.MULTIPLY);

        for(int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);



            if(v instanceof ImageButton) {
                //Color navigation icon, back button etc.
                ((ImageButton)v).getDrawable().setColorFilter(colorFilter);
            }

            if(v instanceof ActionMenuView) {
                for(int j = 0; j < ((ActionMenuView)v).getChildCount(); j++) {

                    //Color action menu item icons
                    final View innerView = ((ActionMenuView)v).getChildAt(j);

                    if(innerView instanceof ActionMenuItemView) {
                        // getCompoundDrawables returns four slots (left, top, right, bottom), and
                        // empty slots are null and skipped.
                        for(int k = 0; k < ((ActionMenuItemView)innerView).getCompoundDrawables().length; k++) {
                            if(((ActionMenuItemView)innerView).getCompoundDrawables()[k] != null) {
                                // k is copied into an effectively final local because the lambda
                                // cannot capture the changing loop variable; the drawable is
                                // looked up again when the posted task runs.
                                final int finalK = k;

                                // Set the color filter later by posting it
                                // to the view's message queue
                                innerView.post(() -> ((ActionMenuItemView)innerView).getCompoundDrawables()[finalK].setColorFilter(colorFilter));
                            }
                        }
                    }
                }
            }
        }

        //Set toolbar text color
        toolbar.setTitleTextColor(toolbarIconsColor);
        toolbar.setSubtitleTextColor(toolbarIconsColor);
    }
}
