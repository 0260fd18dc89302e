/*
 * Builds and updates the answer list of a single-choice card. createInteractionSpace stacks one
 * item view per answer state in a vertical layout, with a divider above the first item and after
 * each item. refreshInteractionSpace later rebinds each item to the answer state at the same
 * index. A click clears the selection on every item and state, then marks only the clicked answer.
 * itemViewList is shared by all three methods, so createInteractionSpace must run before a refresh
 * or a click is handled.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.sollaria.knowledgepulse.feature.cards.card_interactions.MCSSItemView;
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.MCSSCardState;
import at.sollaria.knowledgepulse.feature.cards.model.AnswerState;
import at.sollaria.knowledgepulse.feature.cards.model.CardModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NeoLearnMCSSCardView extends NeoAbstractLearnCardView<MCSSCardState> {
    protected View view;
    /**
     * Item views in the same order as the answer states they were built from, so index i here
     * pairs with index i of getAnswersStates().
     */
    private List<MCSSItemView> itemViewList;

    public NeoLearnMCSSCardView(Context context, MCSSCardState state) {
        super(context, CardModel.CardType.TYPE_MCSS, state);
    }

    @Override
    public void createInteractionSpace(ViewGroup parent) {
        List<AnswerState> answersStates = ((MCSSCardState) cardState).getAnswersStates();

        // A new list on each call, so calling this again drops the references to views built
        // before.
        itemViewList = new ArrayList<>();
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        parent.addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Leading divider; with the divider after each item, n answers give n + 1 dividers, e.g.
        // three answers give four.
        createDivider(linearLayout);

        for (AnswerState answersState : answersStates) {
            final MCSSItemView itemView = new MCSSItemView(parent.getContext(), null);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            itemView.refreshState(answersState);
            // The lambda captures this iteration's view and answer state, so each item reports its
            // own pair.
            itemView.setListener((c, b) -> {
                handleItemClick(itemView, answersState);
            });

            linearLayout.addView(itemView);
            itemViewList.add(itemView);

            createDivider(linearLayout);
        }
    }

    @Override
    protected void refreshInteractionSpace(CardState.StatePhase statePhase) {
        List<AnswerState> answersStates = ((MCSSCardState) cardState).getAnswersStates();

        int mcSize = itemViewList.size();
        int answerSize = answersStates.size();

        // The counts can differ when the card state changed after the views were built;
        // repairState is asked to fix the state and the mismatch is logged, and the loop below
        // still walks only the indices both lists have.
        if (mcSize != answerSize) {
            cardState.repairState();
            final String msg = "answerSize is not equal mcSize: " + answerSize + "/" + mcSize;
            Timber.e(msg);
        }

        // With 4 views and 3 answers, i runs 0 to 2 and the loop stops at 3.
        for (int i = 0; i < mcSize; i++) {
            if (i >= answerSize) {
                break; // getting out of index
            }

            final AnswerState answersState = answersStates.get(i);
            final MCSSItemView itemView = itemViewList.get(i);

            itemView.refreshState(answersState);
            // The listener is replaced so a click uses the answer state object now at this index,
            // not the one captured at creation.
            itemView.setListener((c, b) -> {
                handleItemClick(itemView, answersState);
            });
        }
    }

    private void handleItemClick(MCSSItemView itemView, AnswerState answersState) {
        List<AnswerState> answersStates = ((MCSSCardState) cardState).getAnswersStates();

        // A finished answer takes no new selection, and the item's listener is cleared on the
        // first such click.
        if (answersState.isFinished()) {
            Timber.d("Ignore click on finished answer");
            itemView.setListener(null);
            return;
        }

        // View check marks and model flags are both cleared before the new selection is set, so
        // only one answer ends up selected.
        for (final MCSSItemView view : itemViewList) {
            view.uncheck();
        }

        for (AnswerState state : answersStates) {
            state.setSelected(false);
        }

        answersState.setSelected(true);
        itemView.refreshState(answersState);
        // Runs last, after both the model and the clicked item view show the new selection.
        refreshSwipeState();
    }
}
