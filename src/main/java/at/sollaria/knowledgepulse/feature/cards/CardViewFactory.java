/*
 * Builds the learning view that matches a card state's concrete type, using one stored Android
 * context. createCardViewFor tests the state against six state types in a fixed order, casts it,
 * and hands it to the overload for that type. Each overload constructs the matching view from the
 * stored context and the state. A state of any other type, including null, makes the dispatcher
 * throw IllegalArgumentException. A null context instead makes every overload return null.
 */
package at.sollaria.knowledgepulse.feature.cards;

import android.content.Context;

import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.FillInCardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.InfoCardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.MCMSCardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.MCSSCardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.OrderCardState;
import at.sollaria.knowledgepulse.feature.cards.card_state.VocCardState;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoAbstractLearnCardView;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoLearnFillInCardView;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoLearnInfoCardView;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoLearnMCMSCardView;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoLearnMCSSCardView;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoLearnOrderCardView;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoLearnVocCardView;

public class CardViewFactory {
	/**
	 * Shared by all overloads and fixed at construction, so a factory built with a null context
	 * never produces a view.
	 */
	private final Context context;

	public CardViewFactory(Context context) {
		this.context = context;
	}

	/**
	 * The first matching instanceof check wins, so if one listed state type subclassed another, it
	 * would get the earlier branch's view. Because the instanceof checks are false for a null
	 * state, a null state reaches the exception rather than a cast.
	 */
	public NeoAbstractLearnCardView createCardViewFor(CardState cardState) {
		if (cardState instanceof MCMSCardState) {
			return createSpecificCardViewFor((MCMSCardState) cardState);
		} else if (cardState instanceof MCSSCardState) {
			return createSpecificCardViewFor((MCSSCardState) cardState);
		} else if (cardState instanceof VocCardState) {
			return createSpecificCardViewFor((VocCardState) cardState);
		} else if (cardState instanceof InfoCardState) {
			return createSpecificCardViewFor((InfoCardState) cardState);
		} else if (cardState instanceof FillInCardState) {
			return createSpecificCardViewFor((FillInCardState) cardState);
		} else if (cardState instanceof OrderCardState) {
			return createSpecificCardViewFor((OrderCardState) cardState);
		} else {
			// Reached for any state subtype not listed above, so adding a new card type needs a
			// branch here as well as its own overload.
			throw new IllegalArgumentException("Missing type");
		}
	}

	public NeoLearnMCMSCardView createSpecificCardViewFor(MCMSCardState cardState) {
		// Returning null instead of throwing means callers of both entry points must check for a
		// null view when the factory may hold no context.
		if (context == null) return null;

		return new NeoLearnMCMSCardView(context, cardState);
	}

	public NeoLearnMCSSCardView createSpecificCardViewFor(MCSSCardState cardState) {
		if (context == null) return null;

		return new NeoLearnMCSSCardView(context, cardState);
	}

	public NeoLearnVocCardView createSpecificCardViewFor(VocCardState cardState) {
		if (context == null) return null;

		return new NeoLearnVocCardView(context, cardState);
	}

	public NeoLearnInfoCardView createSpecificCardViewFor(InfoCardState cardState) {
		if (context == null) return null;

		return new NeoLearnInfoCardView(context, cardState);
	}

	public NeoLearnFillInCardView createSpecificCardViewFor(FillInCardState cardState) {
		if (context == null) return null;

		return new NeoLearnFillInCardView(context, cardState);
	}

	public NeoLearnOrderCardView createSpecificCardViewFor(OrderCardState cardState) {
		if (context == null) return null;

		return new NeoLearnOrderCardView(context, cardState);
	}
}
