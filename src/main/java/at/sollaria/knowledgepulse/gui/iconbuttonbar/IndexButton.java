package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.gui.IndexScreen;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

/**
 * @see AbstractIconButton
 * Depending on the underlying online availability of an index option within a course,
 * the button appears or does not.
 */
public class IndexButton extends AbstractIconButton {
    /**
     * The click handler starts IndexScreen directly from context. Without FLAG_ACTIVITY_NEW_TASK
     * this needs an Activity context.
     */
    public IndexButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textView.setText(R.string.buttonBarIndex);
        this.refreshImageDrawable();

        this.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(context, IndexScreen.class);
            context.startActivity(intent);
        });
    }

    /**
     * Sets visibility of this button accordingly
     *
     * @param indexEnabled  boolean indicating if this course provides a index
     */
    public void prepareIndexButton(Boolean indexEnabled) {
        // This can only hide the button. A button hidden here stays hidden when a later call
        // passes true, and a null flag throws NullPointerException.
        if (!indexEnabled) {
            Timber.w(IndexButton.class.getSimpleName(), "Should not be startable like this");
            this.setVisibility(GONE);
        }
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        // Uses the bottom-bar index icon tinted for on-primary surfaces.
        return NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_BB_INDEX, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());
    }
}
