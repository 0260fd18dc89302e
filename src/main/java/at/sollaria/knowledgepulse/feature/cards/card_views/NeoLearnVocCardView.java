/*
 * Shows the solution of a vocabulary card and lets the learner mark their answer as correct or
 * wrong. createInteractionSpace inflates the layout into the parent and keeps references to the
 * solution text and the two radio buttons. While the card is in its first state,
 * refreshInteractionSpace hides the space. Otherwise it styles the buttons, attaches click
 * handling and fills in the solution text. A click records on the card state whether the correct
 * button was pressed, checks the matching radio button and refreshes the swipe state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.VocCardState;
import at.sollaria.knowledgepulse.feature.cards.model.CardModel;
import at.sollaria.knowledgepulse.gui.helpers.HtmlSupportTextView;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public class NeoLearnVocCardView extends NeoAbstractLearnCardView<VocCardState> {
    protected View view;
    protected RadioGroup radioGroup;
    protected RadioButton radioCorrect;
    protected RadioButton radioWrong;
    private HtmlSupportTextView cardVocSolutionText;

    public NeoLearnVocCardView(Context context, VocCardState state) {
        super(context, CardModel.CardType.TYPE_VOC, state);
    }

    @Override
    public void createInteractionSpace(ViewGroup parent) {
        Timber.d("Create all views for createInteractionSpace");
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the parent itself, so view is the parent and the
        // visibility changes below apply to the whole parent.
        view = vi.inflate(R.layout.view_neo_cards_voc_space, parent, true);
        cardVocSolutionText = view.findViewById(R.id.cardVocSolutionText);

        radioGroup = view.findViewById(R.id.cardVocRadioGroup);
        radioCorrect = view.findViewById(R.id.cardVocCorrect);
        radioWrong = view.findViewById(R.id.cardVocWrong);
    }

    @Override
    protected void refreshInteractionSpace(CardState.StatePhase statePhase) {
        if (cardState.isFirstState()) {
            Timber.d("First state: Hide interaction space");
            view.setVisibility(View.GONE);
        } else {
            // Show all views and fill it with data
            view.setVisibility(View.VISIBLE);

            Timber.d("Second state: Listeners and show text");
            // Runs on every refresh outside the first state, so styling is applied again and the
            // previous click listeners are replaced.
            setListener(this::handleItemClick);
            cardVocSolutionText.setText(cardState.getSolutionText());
        }
    }

    /**
     * Both buttons go to the same handler, which tells them apart by identity.
     */
    private void setListener(final OnActionListener onActionListener) {
        NeoSkinningHelper.Companion.getInstance().styleAnswerElement(radioCorrect);
        NeoSkinningHelper.Companion.getInstance().styleAnswerElement(radioWrong);

        radioCorrect.setOnClickListener(onActionListener::onAction);
        radioWrong.setOnClickListener(onActionListener::onAction);
    }

    private void handleItemClick(View item) {
        // Any view other than radioCorrect counts as a wrong answer, so only radioCorrect sets
        // wasCorrect to true.
        boolean handleAnswer = false;

        if (item == radioCorrect) {
            handleAnswer = true;
        }
        cardState.setWasCorrect(handleAnswer);

        if (handleAnswer) {
            // The group is checked explicitly so the shown choice matches the recorded result.
            radioGroup.check(R.id.cardVocCorrect);
        } else {
            radioGroup.check(R.id.cardVocWrong);
        }

        refreshSwipeState();
    }

    /**
     * Single-method callback, so setListener can take a method reference such as
     * this::handleItemClick.
     */
    public interface OnActionListener {
        void onAction(View view);
    }
}
