/*
 * Bottom-bar button labelled with the multimedia string that shows the skin's multicamera
 * create-card icon in its on-primary colour and attaches no click listener.
 */
package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class MultimediaButton extends AbstractIconButton {
    public MultimediaButton(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is redrawn before the label is set; the order has no effect, because the icon
        // and the text live in separate child views.
        this.refreshImageDrawable();

        this.textView.setText(R.string.buttonBarMultimedia);
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        Drawable drawable = NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.CREATECARD_MULTICAMERA, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());

        return drawable;
    }
}
