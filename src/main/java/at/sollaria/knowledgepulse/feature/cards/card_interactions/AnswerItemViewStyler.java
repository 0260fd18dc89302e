/*
 * Colors answer rows after evaluation: indicator strips get a plain background color, and compound
 * buttons get a radio or checkbox drawable, chosen by widget type, which is then tinted. Green and
 * red come from the skinning helper's fallback integers when present, otherwise from app color
 * resources, while grey always comes from a resource. Callers reach it through one lazily created
 * shared instance, which holds no other state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_interactions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.graphics.drawable.DrawableCompat;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neolight.ColorKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class AnswerItemViewStyler {
	
	private static AnswerItemViewStyler instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AnswerItemViewStyler getInstance() {
		if (instance == null) {
			instance = new AnswerItemViewStyler();
		}
		return instance;
	}
	
	public void styleIndicatorTrue(final View indicator) {
		styleWithColor(indicator, getColorGreen(indicator));
	}
	
	public void styleIndicatorFalse(final View indicator) {
		styleWithColor(indicator, getColorRed(indicator));
	}
	
	private void styleWithColor(View indicator, int color) {
		indicator.setBackgroundColor(color);
	}
	
	
	public void styleButtonFalse(CompoundButton compoundButton) {
		styleButton(compoundButton,
				chooseResource(R.drawable.ic_neo_layer_radio_incorrect, R.drawable.ic_neo_layer_checkbox_incorrect,
						compoundButton), getColorRed(compoundButton));
	}
	
	public void styleButtonTrue(CompoundButton compoundButton) {
		styleButton(compoundButton,
				chooseResource(R.drawable.ic_neo_layer_radio_correct, R.drawable.ic_neo_layer_checkbox_correct,
						compoundButton), getColorGreen(compoundButton));
	}
	
	public void styleButtonNeutral(final CompoundButton compoundButton) {
		styleButton(compoundButton,
				chooseResource(R.drawable.ic_neo_layer_radio_blank, R.drawable.ic_neo_layer_checkbox_blank,
						compoundButton), getColorGrey(compoundButton));
	}
	
	/**
	 * A non-null skin fallback wins over the resource color. The view is used only to reach its
	 * Context for the resource lookup.
	 */
	private int getColorGreen(final View viewViable) {
		Integer colorFallback = NeoSkinningHelper.Companion.getInstance().getFallbackIntegerResource(ColorKey.NEO_SOLUTION_CORRECT);
		if (colorFallback != null) {
			return colorFallback;
		}
		
		return loadColor(viewViable, R.color.sidebaritem_green);
	}
	
	private int getColorRed(final View viewViable) {
		Integer colorFallback = NeoSkinningHelper.Companion.getInstance().getFallbackIntegerResource(ColorKey.NEO_SOLUTION_WRONG);
		if (colorFallback != null) {
			return colorFallback;
		}
		
		return loadColor(viewViable, R.color.bpDarker_red);
	}
	
	private int loadColor(View viewViable, final int colorRes) {
		return viewViable.getContext().getResources().getColor(colorRes);
	}
	
	private int getColorGrey(final CompoundButton compoundButton) {
		return loadColor(compoundButton, R.color.neo_gray_medium);
	}
	
	/**
	 * Any CompoundButton that is not a RadioButton, a CheckBox for example, gets the checkbox
	 * drawable.
	 */
	private int chooseResource(final int idRes_radiobutton, final int idRes_checkbox, final CompoundButton compoundButton) {
		final int imageRes;
		if (compoundButton instanceof RadioButton) {
			imageRes = idRes_radiobutton;
		}
		else {
			imageRes = idRes_checkbox;
		}
		
		return imageRes;
	}
	
	/**
	 * Takes a drawable resource id and an ARGB color. The button ends up with the wrapped, tinted
	 * drawable loaded again from the id, not the untinted one set at the first step.
	 */
	private void styleButton(final CompoundButton compoundButton, final int imageRes, final int color) {
		compoundButton.setButtonDrawable(imageRes);
		
		// wrap the drawable so the tint applies to the whole button drawable
		final Drawable drawable = DrawableCompat.wrap(compoundButton.getContext().getResources().getDrawable(imageRes));
		DrawableCompat.setTint(drawable, color);
		
		compoundButton.setButtonDrawable(drawable);
	}
	
	
	
}
