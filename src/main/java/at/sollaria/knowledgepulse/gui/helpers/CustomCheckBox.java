/*
 * Check box that paints its button image itself so the image can sit at the left edge or, in
 * Arabic mode, near the right edge. setArabic swaps the wide and narrow side paddings and stores
 * the flag that onDraw reads. onDraw hides the button while the superclass paints the text,
 * restores the image, and draws it at a spot chosen from the gravity and the flag.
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
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import at.sollaria.knowledgepulse.rsa_legacy.ArabifiableTextView;

import timber.log.Timber;

public class CustomCheckBox extends AppCompatCheckBox implements ArabifiableTextView{
	private Drawable mDrawable;
	private ColorDrawable mTransparentColorDrawable = new ColorDrawable(Color.TRANSPARENT);
	/**
	 * Field initializers run after the superclass constructor but before the constructor body, so
	 * this value is ready for the setPadding calls; at density 2 it is 20 px.
	 */
	private float tenDipInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
	private boolean mArabic;
	
	/**
	 * Only this constructor adds the listener, and the listener only logs each change.
	 */
	public CustomCheckBox(Context context) {
		this(context, null);
		this.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Timber.d("onCheckChanged: " + isChecked);
			}
		});
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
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
		// Read before the swap, because setButtonDrawable overwrites mDrawable; if it is null,
		// nothing is drawn after the text.
		Drawable buttonDrawable = mDrawable;
		
		// hack for removing default drawable
		Drawable d = mTransparentColorDrawable;
		setButtonDrawable(d);

		super.onDraw(canvas);

		// restore
		setButtonDrawable(buttonDrawable);

		if (buttonDrawable != null) {
			final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int buttonHeight = buttonDrawable.getIntrinsicHeight();
			final int buttonWidth = buttonDrawable.getIntrinsicWidth();
			int y = 0;
			// TOP and any other gravity keep y at 0; with CENTER_VERTICAL, a 60 px view and a 32
			// px button give y = 14.
			switch (verticalGravity) {
				case Gravity.BOTTOM:
					y = getHeight() - buttonHeight;
					break;
				case Gravity.CENTER_VERTICAL:
					y = (getHeight() - buttonHeight) / 2;
					break;
			}
			
			int x = 0;
			// In Arabic mode the button stops tenDipInPx short of the right edge, e.g. 300 − 32 −
			// 20 = 248, inside the wide right padding.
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
