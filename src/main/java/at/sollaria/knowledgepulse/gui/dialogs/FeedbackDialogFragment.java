/*
 * Builds the feedback form from the dialog_feedback layout, wires five category radio buttons and
 * a comment field, and sends the result through a use case resolved from Koin. The send button
 * stays disabled until a category is checked. On send, the checked button's position becomes the
 * category, the entry is sent and awaited, a thank-you toast is shown and the dialog closes. The
 * card id comes from the field set by initData or, after a recreation, from the arguments bundle.
 */
package at.sollaria.knowledgepulse.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Scroller;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.SendUnsentCardFeedbackUseCase;
import at.sollaria.knowledgepulse.common.UserFeedback;
import at.sollaria.knowledgepulse.rsa_legacy.ArabicUtilities;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

/** Provides a simple feedback dialog for a card.
 * The user chooses one of five feedback categories and may add a comment.
 * initData must be called with the card id before the dialog is shown.
 */
public class FeedbackDialogFragment extends DialogFragment {
    private Button mFeedbackButton;
    private Button mCancelButton;
    private EditText mCommentTextView;
    private List<RadioButton> mRadioButtonList;

    private static final String ARG_CARD_ID = "cardId";
    /**
     * Null until initData runs or onCreateDialog restores it from the arguments.
     */
    private Long cardId;

    private SendUnsentCardFeedbackUseCase sendUnsentCardFeedbackUseCase;

    public FeedbackDialogFragment() {
    }

    public void initData(Long cardId) {
        this.cardId = cardId;
        // kept in the arguments too, which outlive a recreation (a rotation) of the fragment
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_CARD_ID, cardId);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.cardId == null && getArguments() != null) {
            this.cardId = (Long) getArguments().getSerializable(ARG_CARD_ID);
        }
        // initData must run before the dialog is shown. Without a card id there is nothing to
        // attach the feedback to, so only an error is logged and no dialog is built (nor set up).
        if(this.cardId == null) {
            Timber.e("Card id is null!");
            setShowsDialog(false);
            return null;
        }

        // Resolved on each dialog creation, after the card id check, so only a dialog that will
        // actually be built looks it up.
        this.sendUnsentCardFeedbackUseCase = KoinJavaComponent.<SendUnsentCardFeedbackUseCase>get(SendUnsentCardFeedbackUseCase.class);

        KPAlertDialog.Builder builder =
                new KPAlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View v = inflater.inflate(R.layout.dialog_feedback, null);
        mCommentTextView = (EditText) v.findViewById(R.id.feedback_comment);
        mCommentTextView.setTag("TAG_SKINNABLE_EDIT_TEXT");
        mFeedbackButton = (Button) v.findViewById(R.id.btn_feedbackok);
        mCancelButton = (Button) v.findViewById(R.id.btn_feedbackabort);
        // Enabled by the radio listeners below once any category is checked, and never disabled
        // again.
        mFeedbackButton.setEnabled(false);

        mCommentTextView.setVerticalScrollBarEnabled(true);
        mCommentTextView.setScroller(new Scroller(getContext()));
        mCommentTextView.setMovementMethod(new ScrollingMovementMethod());
        mCommentTextView.clearFocus();

        mFeedbackButton.setOnClickListener(v1 -> {
            // -----------------------------------------------------------
            // 1. retrieve selected feedbackCategory
            int selected = 0;
            // Stops at the first checked button, so selected is its zero-based position:
            // rb_feedback3 checked gives 2. If none were checked, the loop would end at the list
            // size, 5.
            for (; selected < mRadioButtonList.size(); selected++) {
                if (mRadioButtonList.get(selected).isChecked()) {
                    break;
                }
            }
            // ---- build feedback ---- //
            UserFeedback userFeedback = new UserFeedback();
            userFeedback.setCardId(cardId);
            userFeedback.setFeedbackCategory(selected);
            userFeedback.setComment(mCommentTextView.getText().toString());
            // Milliseconds since the epoch at the moment of sending.
            userFeedback.setTimestamp(System.currentTimeMillis());

            // try to send feedback
            try {
                // blockingGet waits on the calling thread for the use case's single result; an
                // error surfaces as an exception caught below.
                Boolean sucessfullySend = sendUnsentCardFeedbackUseCase.sendUserFeedback(userFeedback).blockingGet();

                Timber.i("Send UserFeedback %s", sucessfullySend);
            } catch (Exception e) {
                // A failed send is only logged; the toast and dismiss still run, so the user sees
                // the thanks either way.
                Timber.w("Could not send UserFeedback  %s", userFeedback);
            }
            // -----------------------------------------------------------


            Context context = getActivity();
            String text = getResources().getString(R.string.feedback_thanksForYourFeedback);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();

            dismiss();
        });

        mCancelButton.setOnClickListener(v12 -> dismiss());

        // Built after the click listener is set; the listener reads the list only when clicked, by
        // which time it holds all five buttons.
        mRadioButtonList = new ArrayList<>();

        // The order of these adds sets the category numbers: rb_feedback1 is 0 through
        // rb_feedback5 is 4.
        mRadioButtonList.add((RadioButton)v.findViewById(R.id.rb_feedback1));
        mRadioButtonList.add((RadioButton)v.findViewById(R.id.rb_feedback2));
        mRadioButtonList.add((RadioButton)v.findViewById(R.id.rb_feedback3));
        mRadioButtonList.add((RadioButton)v.findViewById(R.id.rb_feedback4));
        mRadioButtonList.add((RadioButton)v.findViewById(R.id.rb_feedback5));

        for(RadioButton rb : mRadioButtonList) {
            ArabicUtilities.getArabicEnabledTextView(this.getActivity(), rb);

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking is ignored, so the send button stays enabled once any category
                    // has been chosen.
                    if(isChecked) {
                        mFeedbackButton.setEnabled(true);
                    }
                }
            });
        }

        builder.setTitle(R.string.feedback_title);
        builder.setView(v);

        KPAlertDialog dialog = builder.create();

        NeoSkinningHelper.Companion.getInstance().applySkinToDialog(dialog);

        return dialog;
    }
}
