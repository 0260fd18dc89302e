package at.sollaria.knowledgepulse.gui.iconbuttonbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.gui.dialogs.FeedbackDialogFragment;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;
import at.sollaria.parents.BaseFoxFragment;

import timber.log.Timber;

/**
 * @see AbstractIconButton
 * Depending on the underlying online availability of a feedback option within a course,
 * the button appears or does not.
 */
public class FeedbackButton extends AbstractIconButton {
    /**
     * The canonical class name is used as the fragment tag for the dialog.
     */
    private static final String FEEDBACK_DIALOGFRAGMENT = FeedbackDialogFragment.class.getCanonicalName();

    private Long cardId;

    public FeedbackButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.textView.setText(R.string.buttonBarFeedback);
        this.refreshImageDrawable();
    }

    /**
     * Sets the corresponding onClick behaviour and sets visibility of this button accordingly
     *
     * @param fragment the fragment of the course which this button is a part of
     * @param feedbackEnabled boolean indicating if feedback may be sent within this course
     */
    public void prepareFeedbackButton(BaseFoxFragment fragment, Long cardId, Boolean feedbackEnabled) {
        // Each call replaces the click listener, so a click opens feedback for the cardId passed
        // most recently.
        this.cardId = cardId;

        this.setOnClickListener(v -> {
            Context context = fragment.getActivity();
            FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
            dialogFragment.initData(cardId);
            // Uses the fragment's manager at click time, so the fragment must still be attached
            // when the button is tapped.
            dialogFragment.show(fragment.getFragmentManager(), FEEDBACK_DIALOGFRAGMENT);
        });


        // Visibility is only ever set to GONE here. A later call with true sets the listener but
        // leaves the button hidden, and a null flag throws on unboxing.
        if (!feedbackEnabled) {
            Timber.w(FeedbackButton.class.getSimpleName(), "Should not be startable like this");
            this.setVisibility(GONE);
        }
    }

    @Override
    protected Drawable getSpecificImageOrStateList() {
        return NeoSkinningHelper.Companion.getInstance().getNeoIcon(NeoIconKey.IC_BB_FEEDBACK, NeoIconColorType.ON_PRIMARY).getDrawable(getContext());
    }
}
