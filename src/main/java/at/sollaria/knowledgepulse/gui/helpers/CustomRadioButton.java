/*
 * Radio button that paints its button image itself so the image can sit at the left edge or, in
 * Arabic mode, near the right edge. setArabic swaps the wide and narrow side paddings and stores
 * the flag. onDraw blanks the button while the superclass paints the text, restores the drawable
 * that the setButtonDrawable override saved, and draws it where the gravity and the flag put it.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import at.sollaria.knowledgepulse.rsa_legacy.ArabifiableTextView;

public class CustomRadioButton extends AppCompatRadioButton implements ArabifiableTextView{
	private Drawable mDrawable;
	private boolean mArabic;
	/**
	 * Field initializers run after the superclass constructor, so the constructor body can already
	 * use this value in setPadding.
	 */
	private float tenDipInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

	public CustomRadioButton(Context context) {
		this(context, null);
	}

	public CustomRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setPadding(Math.round(5 * tenDipInPx), 0, Math.round(tenDipInPx), 0);
		this.mArabic = false;
	}

	public boolean isArabic() {
		return mArabic;
	}

	public void setArabic(boolean arabic) {
		if(!arabic) {
			this.setPadding(Math.round(5 * tenDipInPx), 0, Math.round(tenDipInPx), 0);
		}
		else {
			this.setPadding(Math.round(tenDipInPx), 0, Math.round(5 * tenDipInPx), 0);
		}
		this.mArabic = arabic;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Saved first, because the swap below overwrites mDrawable.
		Drawable buttonDrawable = mDrawable;

		// hack for removing default drawable
		setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

		// A fresh transparent drawable is installed on every draw pass, so the superclass paints
		// only the text here.
		super.onDraw(canvas);

		// restore
		setButtonDrawable(buttonDrawable);

		if (buttonDrawable != null) {
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int buttonHeight = buttonDrawable.getIntrinsicHeight();
			final int buttonWidth = buttonDrawable.getIntrinsicWidth();
			int y = 0;
			switch (verticalGravity) {
				case Gravity.BOTTOM:
					y = getHeight() - buttonHeight;
					break;
				case Gravity.CENTER_VERTICAL:
					y = (getHeight() - buttonHeight) / 2;
					break;
			}
			
			int x = 0;
			// Example: a 300 px view with a 32 px button at density 2 gives x = 300 − 32 − 20 =
			// 248; otherwise x stays 0, inside the wide left padding.
			if(isArabic()) {
				x = getWidth() - buttonWidth - Math.round(tenDipInPx);
			}
			
			buttonDrawable.setBounds(x, y, x + buttonWidth, y + buttonHeight);
			buttonDrawable.draw(canvas);
		}
	}

	@Override
	public void setButtonDrawable(Drawable d) {
		mDrawable = d;
		super.setButtonDrawable(d);
	}
}
