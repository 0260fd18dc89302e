/*
 * Draws a vertical bar chart in which each addBar call adds one bar with a name, a value, a
 * drawable and an optional value paint. onDraw splits the width into equal slots and keeps one and
 * a half text heights free at the top for the value labels and at the bottom for the names. It
 * scales the bars so the largest value reaches the top of the plot area. For each slot it then
 * draws the name, the bar drawable and the value above the bar. Text heights are worked out once
 * when a paint is set and are reused on every draw. addBar itself does not ask for a redraw.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class KPBarChart extends View {

    /**
     * Four parallel lists: index i in each one belongs to the same bar, and addBar is the only
     * method that appends to them.
     */
    private List<String> mNames = new ArrayList<>();
    private List<Integer> mValues = new ArrayList<>();
    private List<Drawable> mDrawables = new ArrayList<>();
    private List<Paint> mValuePaints = new ArrayList<>();

    /**
     * The largest value added so far. It starts at 0, so negative values never lower it.
     */
    private int maxValue;

    /**
     * Pixels per value unit, recomputed on every draw and then read by drawBar and drawBarValue.
     */
    private float yScaleFactor;
    private float topTextPadding;
    private float bottomTextPadding;

    private Paint textPaint;
    private float nameTextHeight;
    private Paint valuePaint;
    private float valueTextHeight;

    public KPBarChart(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setTextPaint(new Paint());
        setValuePaint(new Paint());
    }

    public void addBar(String name, int value, Drawable drawable, Paint customValuePaint) {
        mNames.add(name);
        mValues.add(value);
        mDrawables.add(drawable);
        mValuePaints.add(customValuePaint);

        maxValue = maxValue > value ? maxValue : value;
    }

    public final Paint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
        // getFontMetrics().top is negative, so subtracting it gives the full line height. For
        // example, top -20 and bottom 5 give 25.
        nameTextHeight = -textPaint.getFontMetrics().top + textPaint.getFontMetrics().bottom;
    }

    public final Paint getValuePaint() {
        return valuePaint;
    }

    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        valueTextHeight = -valuePaint.getFontMetrics().top + valuePaint.getFontMetrics().bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no bars nothing is drawn, which also keeps the width from being divided by zero.
        if(mNames.isEmpty()) {
            return;
        }

        // Integer division leaves any remainder unused at the right edge. For example, width 1000
        // and 3 bars give barWidth 333, margin 55 and an inner width of 223, leaving 1 pixel
        // empty.
        int barWidth = getWidth() / mNames.size();
        int barMargin = barWidth/6;
        int innerBarWidth = barWidth - 2*barMargin;

        topTextPadding = (float)(1.5*valueTextHeight);
        bottomTextPadding = (float)(1.5*nameTextHeight);

        // The plot height is spread over maxValue. For example, height 500 with 30 pixels of
        // padding at top and bottom gives 440 / 110 = 4 pixels per unit.
        yScaleFactor = (getHeight() - topTextPadding - bottomTextPadding) / maxValue;

        for(int index = 0; index < mNames.size(); index++) {
            String barName = mNames.get(index);
            int barStart = index * barWidth;

            drawBarName(barName, barStart, barWidth, canvas);
            drawBar(mDrawables.get(index), mValues.get(index), barStart + barMargin, innerBarWidth, canvas);
            // A bar with no custom paint uses the shared value paint.
            drawBarValue(mValues.get(index), barStart, barWidth, mValuePaints.get(index) == null ? valuePaint : mValuePaints.get(index), canvas);
        }

    }

    private void drawBarValue(Integer value, int xStart, int barWidth, Paint customPaint, Canvas canvas) {
        // (maxValue - value) * yScaleFactor is the bar's top within the plot area, without the top
        // padding. Subtracting the negative font top moves the baseline down so the text's top
        // sits at that point, which places the label in the padded gap just above the bar. For the
        // largest value the text's top is at y 0.
        float yTopBar = (maxValue - value) * yScaleFactor - customPaint.getFontMetrics().top;

        Rect textSize = new Rect();
        customPaint.getTextBounds(value.toString(), 0, value.toString().length(), textSize);
        int valueFontWidth = textSize.width();

        // The text is centred on the whole slot width, not on the narrower inner bar.
        canvas.drawText(value.toString(), xStart + ((barWidth - valueFontWidth) / 2), yTopBar, customPaint);

    }

    private void drawBar(Drawable bar, int barValue, int left, int width, Canvas canvas) {
        // All bars share the same bottom edge above the name area and grow upward. A bar equal to
        // maxValue starts right under the top padding.
        int top = (int) (topTextPadding + (maxValue - barValue) * yScaleFactor);
        int right = width + left;
        int bottom = (int) (getHeight() - bottomTextPadding);

        bar.setBounds(left, top, right, bottom);
        bar.draw(canvas);
    }

    private void drawBarName(String barName, int xStart, int barWidth, Canvas canvas) {
        // The length starts one past the real length because the loop decrements before measuring.
        // The starting rect is one pixel too wide, so the loop always runs at least once, and its
        // first pass measures the full name.
        int barNameTotalLength = barName.length() + 1;
        Rect rect = new Rect(0, 0, barWidth + 1, 0);

        // shorten the name until it fits into the bar width
        while(rect.width() > barWidth) {
            // Each pass drops one trailing character and measures again. At length 0 the bounds
            // are empty with width 0, so the loop always ends.
            textPaint.getTextBounds(barName, 0, --barNameTotalLength, rect);
        }

        barName = barName.substring(0, barNameTotalLength);
        // The baseline sits one font descent above the view's bottom, so the descenders touch the
        // bottom edge.
        canvas.drawText(barName, xStart + ((barWidth - rect.width()) / 2), this.getHeight() - textPaint.getFontMetrics().bottom, textPaint);
    }
}
