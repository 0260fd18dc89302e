/*
 * Draws a round GO button whose ring fills clockwise from the top while startAnimation runs a
 * one-second value animation from 0 to 1. Each animation frame stores the fraction in modelPart
 * and invalidates, and onDraw renders the circle, ring, progress arc and label from that value. In
 * the last tenth of the animation the label turns to GO! and a filled disc with white text rises
 * from the bottom of the circle.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class AnimatedGoButton extends View {

    private Paint mWhiteFill;
    private Paint mProgressBackground;
    private int mStrokeWidth;
    private Paint mProgressPaint;
    private Paint mSegmentFillPaint;

    /**
     * Fraction of the animation, 0 to 1; drives the arc sweep, the label choice and the rising
     * fill above 0.9.
     */
    private float modelPart = 0f;

    private Paint mGrayGoTextPaint;
    private Paint mFilledSegmentTextPaint;
    private RectF mRect;
    private ValueAnimator mAnimator;
    private String mGoString = "GO";
    private String mGoExclString = "GO!";

    public AnimatedGoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    private void initWidgets(Context context) {
        mWhiteFill = new Paint();
        mWhiteFill.setColor(Color.WHITE);
        mWhiteFill.setStyle(Paint.Style.FILL);
        mWhiteFill.setAntiAlias(true);

        // Ring width in pixels; the circle is inset by three quarters of it, more than the half
        // stroke that lies outside the path, so the ring stays inside the view.
        mStrokeWidth = 20;

        mProgressBackground = new Paint();
        mProgressBackground.setStrokeWidth(mStrokeWidth);
        mProgressBackground.setStyle(Paint.Style.STROKE);
        mProgressBackground.setColor(NeoSkinningHelper.Companion.getInstance().getProgressBarBackgroundColor());
        mProgressBackground.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(NeoSkinningHelper.Companion.getInstance().getProgressBarProgressColor());
        mProgressPaint.setStrokeWidth(mStrokeWidth);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);

        mSegmentFillPaint = new Paint(mProgressPaint);
        mSegmentFillPaint.setStyle(Paint.Style.FILL);

        mGrayGoTextPaint = new Paint();
        mGrayGoTextPaint.setColor(context.getResources().getColor(R.color.km_line_gray));
        mGrayGoTextPaint.setTextSize(48f);
        mGrayGoTextPaint.setTextAlign(Paint.Align.CENTER);

        mFilledSegmentTextPaint = new Paint(mGrayGoTextPaint);
        mFilledSegmentTextPaint.setColor(Color.WHITE);

        mRect = new RectF();
    }

    public void startAnimation() {
        setValuesAnimated();
    }

    private void setValues() {
        modelPart = 1.0f;
    }

    private void setValuesAnimated() {
        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    modelPart = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle is fitted into a square of the shorter side, centred along the longer side.
        // For example a 300 by 200 view gives offset 50 and margins 15, so the rect runs from
        // 65,15 to 235,185, a circle of radius 85.
        boolean landscape = getWidth() > getHeight();
        int imageWidth = landscape ? getWidth() : getHeight();
        int imageHeight = landscape ? getHeight() : getWidth();
        int offset = (imageWidth - imageHeight) / 2;
        int margins = (3*mStrokeWidth)/4;

        mRect.set(
                (landscape ? offset : 0) + margins,
                (landscape ? 0 : offset) + margins,
                (landscape ? offset + getHeight() : getWidth()) - margins,
                (landscape ? getHeight() : offset + getWidth()) - margins);
        float centerY = mRect.centerY();
        float centerX = mRect.centerX();
        float radius = mRect.width() / 2.0f;
        canvas.drawCircle(centerX, centerY, radius, mWhiteFill);
        canvas.drawArc(mRect, 0, 360, false, mProgressBackground);
        // The arc starts at 270 degrees, the top of the circle, and sweeps clockwise by modelPart
        // of a full turn.
        canvas.drawArc(mRect, 270f, modelPart*360f, false, mProgressPaint);
        // Text sizes only grow, in 12 px steps until the line height reaches 40 percent of the
        // circle's height, so a size reached in a larger earlier draw is kept when the view gets
        // smaller.
        adjustTextSizeForHeight(mGrayGoTextPaint, mRect.height());
        adjustTextSizeForHeight(mFilledSegmentTextPaint, mRect.height());
        int textX = (getWidth()/2);
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // the view's middle.
        int textY = (int) ((getHeight()/2) - (mGrayGoTextPaint.descent()+mGrayGoTextPaint.ascent())/2);
        String buttonText = (modelPart > 0.9) ? mGoExclString : mGoString;
        canvas.drawText(buttonText, textX, textY, mGrayGoTextPaint);

        if (modelPart > 0.9) {
            // The rect is reused as the clip: its top rises from the bottom by ten times the
            // progress past 0.9, so at 0.95 half the circle is filled and at 1.0 all of it.
            // Because it is changed here, onDraw sets mRect anew on each frame.
            mRect.top = mRect.bottom - 10*(modelPart-0.9f)*mRect.height();
            canvas.clipRect(mRect);
            canvas.drawCircle(centerX, centerY, radius, mSegmentFillPaint);
            canvas.drawText(mGoExclString, textX, textY, mFilledSegmentTextPaint);
        }
    }

    private void adjustTextSizeForHeight(Paint paint, float rectHeight) {
        while ((paint.descent() - paint.ascent()) < 0.4*rectHeight) {
            paint.setTextSize(paint.getTextSize() + 12f);
        }
    }
}
