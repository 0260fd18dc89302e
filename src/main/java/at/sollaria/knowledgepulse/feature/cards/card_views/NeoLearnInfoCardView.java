/*
 * Card view for info cards, which show only the question, context and media. Both interaction
 * hooks just log, so the shared card body appears with an empty interaction area.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.InfoCardState;
import at.sollaria.knowledgepulse.feature.cards.model.CardModel;

import timber.log.Timber;

public class NeoLearnInfoCardView extends NeoAbstractLearnCardView<InfoCardState> {
	protected View view;
	
	public NeoLearnInfoCardView(Context context, InfoCardState cardState) {
		super(context, CardModel.CardType.TYPE_INFO, cardState);
	}
	
	@Override
	public void createInteractionSpace(final ViewGroup addViewTo) {
		Timber.d("NeoLearnInfoCardView has no createInteractionSpace");
	}
	
	@Override
	protected void refreshInteractionSpace(final CardState.StatePhase phase) {
		Timber.d("NeoLearnInfoCardView has no createInteractionSpace, skip refresh");
	}
}
