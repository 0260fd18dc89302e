/*
 * Progress bar that adds wrongPaint for the span to the right of the progress position;
 * setNeoWrongColor sets its color.
 */
package at.sollaria.knowledgepulse.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import at.sollaria.knowledgepulse.R;

/**
 * KPInverseProgressBar renders a progress, this variant
 * is usually used to show negative progress (progress where another
 * one is "better")
 */
public class KPInverseProgressBar extends KPProgressBar {

    protected Paint wrongPaint;

    public KPInverseProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public KPInverseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        getContext().obtainStyledAttributes(attrs, R.styleable.KPProgressBar).recycle();

        // initialize the paints
        wrongPaint = new Paint();
        wrongPaint.setStyle(Paint.Style.FILL);
        wrongPaint.setAntiAlias(true);
        wrongPaint.setStrokeWidth(0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int progressPosition = calculateProgressPosition();
        // The span from the progress position to the right edge, inset by one pixel, is filled
        // first, and the base class then draws its background and foreground over the same area.
        // Progress 25 of 0–100 on a 200-pixel bar starts this span at x 51.
        canvas.drawRect(progressPosition + 1, 1, getWidth() - 1, getHeight() - 1, wrongPaint);

        super.onDraw(canvas);
    }

    public void setNeoWrongColor(int color) {
        // Until this is called, the paint keeps its default color.
        wrongPaint.setColor(color);
        invalidate();
    }


}
