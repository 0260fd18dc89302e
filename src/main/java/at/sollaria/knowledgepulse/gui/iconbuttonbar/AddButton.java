/*
 * Bottom-bar button labelled with the add-item string that shows the skin's add icon in its
 * on-primary colour; it sets no click listener of its own.
 */
package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class AddButton extends AbstractIconButton {
    public AddButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textView.setText(R.string.buttonBarAddItem);
        // Draws the icon a second time after the base constructor's first draw, fetching the
        // drawable again from the skinning helper.
        this.refreshImageDrawable();
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        return NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_BB_ADD, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());
    }
}
