package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.gui.tasks.CheckOnlineStateTask;
import at.sollaria.knowledgepulse.gui.tasks.OpenCreateCardIfOnlineListener;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

/**
 * @see AbstractIconButton
 * Depending on the underlying online availability of a card creation option within a course,
 * the button appears or does not.
 */
public class CreateCardButton extends AbstractIconButton {

    /**
     * When legacyMode is true, a click first checks the online state and opens card creation only
     * through the listener.
     */
    public CreateCardButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textView.setText(R.string.buttonBarCreateCard);
        this.refreshImageDrawable();

        if (this.legacyMode) {
            this.setOnClickListener(v -> new CheckOnlineStateTask(
                    new OpenCreateCardIfOnlineListener((Activity) context),
                    null
            ).execute());
        }
    }

    /**
     * Sets behaviour based on course availability
     *
     * @param createCardEnabled boolean indicating if at least one card type may be created within this course
     */
    public void prepareCreateCardButton(Boolean createCardEnabled) {
        // This only hides the button and never makes it visible again, so once it is GONE it stays
        // GONE. A null argument throws NullPointerException on unboxing.
        if (!createCardEnabled) {
            Timber.w(FeedbackButton.class.getSimpleName(), "Should not be startable like this");
            this.setVisibility(GONE);
        }
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        // Uses the create-card icon tinted for on-primary surfaces.
        return NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_BB_CREATE_CARD, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());
    }
}
