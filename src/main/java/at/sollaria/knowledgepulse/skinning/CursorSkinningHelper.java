/*
 * Tints an EditText's text cursor by reaching into TextView internals through reflection. It reads
 * the cursor drawable resource id, loads that drawable and tints it with an SRC_IN filter. It then
 * writes a two-element array into the editor's mCursorDrawable field. Any failure, such as a
 * missing field or a null drawable, is swallowed and leaves the cursor unchanged.
 */
package at.sollaria.knowledgepulse.skinning;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

public class CursorSkinningHelper {

    public static void setCursorColor(EditText editText, int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The same tinted instance fills both array slots.
            Drawable[] drawables = new Drawable[]{drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {}
    }
}
