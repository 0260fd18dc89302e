/*
 * AppCompat button subclass that adds nothing beyond a context-only constructor.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

public final class SubscribeCoursesButton extends AppCompatButton {
    public SubscribeCoursesButton(final Context context) {
        super(context);
    }
}
