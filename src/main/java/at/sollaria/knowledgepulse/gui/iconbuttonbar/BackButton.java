/*
 * Bottom-bar button that, when clicked, ends its hosting activity with a cancelled result.
 */
package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

/**
 * Back button that closes the activity it is a part of.
 */
public class BackButton extends AbstractIconButton {
    public BackButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textView.setText(R.string.buttonBarBack);
        this.refreshImageDrawable();

        // The view must be created with an Activity context, since the click handler casts it. The
        // result is set before finish so that the cancelled code is delivered to whatever started
        // this activity.
        this.setOnClickListener(v -> {
            ((Activity)context).setResult(Activity.RESULT_CANCELED);
            ((Activity)context).finish();
        });
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        return NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_BB_BACK, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());
    }
}
