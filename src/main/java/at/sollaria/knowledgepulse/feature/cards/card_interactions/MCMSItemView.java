/*
 * Multiple-select answer row: it inflates its own layout into itself, then binds the base class
 * fields from that layout.
 */
package at.sollaria.knowledgepulse.feature.cards.card_interactions;

import android.content.Context;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;

public class MCMSItemView extends MCItemView {

	public MCMSItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_neo_cards_mcms_item, this);
		createViews();
	}

	@Override
	protected void createViews() {
		// While the row is unattached, getRootView is the row itself, so these lookups stay inside
		// it.
		indicatorView = getRootView().findViewById(R.id.indicatorView);
		
		checkBox = getRootView().findViewById(R.id.mc_answer_item);
		
		textView = getRootView().findViewById(R.id.mc_answer_text);
	}
}
