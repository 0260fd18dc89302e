/*
 * Multiple-select card view. It builds one answer row per AnswerState in a vertical list separated
 * by dividers, and keeps the rows in order so that later refreshes pair row i with answer i.
 * Clicking a row flips that answer's selection, redraws the row and recomputes the card's swipe
 * state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import at.sollaria.knowledgepulse.feature.cards.card_interactions.MCMSItemView;
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.MCMSCardState;
import at.sollaria.knowledgepulse.feature.cards.model.AnswerState;
import at.sollaria.knowledgepulse.feature.cards.model.CardModel;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NeoLearnMCMSCardView extends NeoAbstractLearnCardView<MCMSCardState> {
	private List<MCMSItemView> mcmsItemViews;

	public NeoLearnMCMSCardView(Context context, MCMSCardState cardState) {
		super(context, CardModel.CardType.TYPE_MCMS, cardState);
	}

	@Override
	public void createInteractionSpace(final ViewGroup addViewTo) {
		// Runs from the base constructor after cardState is set, which is why mcmsItemViews is
		// assigned here and has no field initializer.
		List<AnswerState> answerStates = ((MCMSCardState) cardState).getAnswersStates();
		mcmsItemViews = new ArrayList<>();
		cardState.refreshState();

		LinearLayout linearContainer = new LinearLayout(addViewTo.getContext());
		linearContainer.setOrientation(LinearLayout.VERTICAL);

		addViewTo.addView(linearContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// A divider goes above the first row and after each row, so three answers give four
		// dividers.
		createDivider(linearContainer);

		for (final AnswerState answerState : answerStates) {
			MCMSItemView element = new MCMSItemView(addViewTo.getContext(), null);

			element.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			element.refreshState(answerState);
			element.setListener((view, isChecked) -> handleItemClick(element, answerState));
			
			linearContainer.addView(element);
			mcmsItemViews.add(element);
			
			createDivider(linearContainer);
		}
	}
	
	@Override
	protected void refreshInteractionSpace(final CardState.StatePhase phase) {
		List<AnswerState> answerStates = ((MCMSCardState) cardState).getAnswersStates();
		
		int size = mcmsItemViews.size();
		int answerSize = answerStates.size();
		
		// On a count mismatch the state is repaired and logged, but this pass still pairs only the
		// first min(size, answerSize) entries. With 4 rows and 3 answers, the fourth row keeps its
		// old content.
		if (size != answerSize) {
			cardState.repairState();
			
			Timber.e("answerSize is not equal mcSize: " + answerSize + "/" + size);
		}
		
		for (int i = 0; i < size && i < answerSize; i++) {
			final AnswerState answerState = answerStates.get(i);
			final MCMSItemView itemView = mcmsItemViews.get(i);
			
			itemView.refreshState(answerState);
			// Rebound so that each click toggles the AnswerState now at this index, not the one
			// captured when the row was created.
			itemView.setListener((view, isChecked) -> handleItemClick(itemView, answerState));
		}
	}

	private void handleItemClick(final MCMSItemView itemView, final AnswerState answerState) {
		answerState.setSelected(!answerState.isSelected());
		itemView.refreshState(answerState);

		this.refreshSwipeState();
	}
}
