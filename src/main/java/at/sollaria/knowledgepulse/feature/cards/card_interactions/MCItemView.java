/*
 * Base row for a multiple-choice answer. Subclasses inflate a layout and fill the button, text and
 * indicator fields. refreshState then copies an AnswerState into those fields and, once the answer
 * is finished, locks the row and colors it by outcome. setListener routes clicks on either the
 * text or the button to one callback.
 */
package at.sollaria.knowledgepulse.feature.cards.card_interactions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.sollaria.knowledgepulse.feature.cards.model.AnswerState;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

public abstract class MCItemView extends LinearLayout {
	protected CompoundButton checkBox;
	protected TextView textView;
	protected View indicatorView;

	public MCItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Enabled state and indicator visibility are reset first because the same row is refreshed
	 * many times. Only the finished branch changes them again.
	 */
	public void refreshState(AnswerState answerState) {
		checkBox.setChecked(answerState.isSelected());
		textView.setText(answerState.getText());
		
		checkBox.setEnabled(true);
		indicatorView.setVisibility(INVISIBLE);
		
		NeoSkinningHelper.Companion.getInstance().styleAnswerElement(checkBox);

		if(answerState.isFinished()){
			checkBox.setEnabled(false);
			setListener(null);
			
			AnswerState.Type effect = answerState.getEffect();
			
			Timber.d("AnswerState.Type effect: %s", effect);
			if(effect.equals(AnswerState.Type.NOTHING_YET) || effect.equals(AnswerState.Type.UNCHECKED_FALSE)){
				// this is not a finished state!
				Timber.w("AnswerState is marked as finished but has no AnswerState.Type: %s", effect);
				AnswerItemViewStyler.getInstance().styleButtonNeutral(checkBox);
				
				return;
			}
			
			// UNCHECKED_TRUE shows the green strip but falls through to the neutral button below,
			// so a missed correct answer is marked only by the strip. CHECKED_TRUE gets both the
			// strip and the green button.
			if(effect.equals(AnswerState.Type.UNCHECKED_TRUE) || effect.equals(AnswerState.Type.CHECKED_TRUE)){
				AnswerItemViewStyler.getInstance().styleIndicatorTrue(indicatorView);
				indicatorView.setVisibility(VISIBLE);
			}
			
			if(effect.equals(AnswerState.Type.CHECKED_FALSE)){
				AnswerItemViewStyler.getInstance().styleButtonFalse(checkBox);
				AnswerItemViewStyler.getInstance().styleIndicatorFalse(indicatorView);
				indicatorView.setVisibility(VISIBLE);
			}
			else if (effect.equals(AnswerState.Type.CHECKED_TRUE)){
				AnswerItemViewStyler.getInstance().styleButtonTrue(checkBox);
			}
			else {
				AnswerItemViewStyler.getInstance().styleButtonNeutral(checkBox);
			}
		}
	}

	public void uncheck(){
		checkBox.setChecked(false);
	}

	public void setListener(final OnActionListener listener){
		// Both handlers read the checked state at click time.

		if(listener == null){
			textView.setOnClickListener(null);
			checkBox.setOnClickListener(null);
			return;
		}
		
		// A CompoundButton toggles itself before its click listener runs, so a button click
		// reports the new checked value while a text click reports the unchanged one.
		textView.setOnClickListener(view -> listener.onAction(view, checkBox.isChecked()));
		checkBox.setOnClickListener(view -> listener.onAction(view, checkBox.isChecked()));
	}

	public interface OnActionListener{
		void onAction(View view, Boolean isChecked);
	}
	
	protected abstract void createViews();
}
