/*
 * Draws a pie chart from a list of KPPieItem colors and rates. Each slice's angle is its rate's
 * share of maximum, starting at the top and going clockwise. Nothing is drawn until setPieItems
 * supplies a list, and setMaximum can fix the total that a full circle stands for.
 */
package at.sollaria.knowledgepulse.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class KPPieChart extends View {

    private float maximum = 0;
    private ArrayList<KPPieItem> pieItems = null;

    public KPPieChart(Context context) {
        super(context);
    }

    public KPPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieItems == null)
            return;

        // simple squaring the RectF
        int diameter = getWidth() <= getHeight() ? getWidth() : getHeight();
        RectF rect = new RectF((getWidth() - diameter) / 2, 0, (getWidth() - diameter) / 2 + diameter, diameter);
        rect.left = rect.left + 1;
        rect.right = rect.right - 1;
        rect.top = rect.top + 1;
        rect.bottom = rect.bottom - 1;

        Paint color = new Paint();
        color.setAntiAlias(true);
        color.setStyle(Paint.Style.FILL);
        color.setStrokeWidth(1.5f);

        Paint colorStroke = new Paint();
        colorStroke.setAntiAlias(true);
        colorStroke.setStyle(Paint.Style.STROKE);
        colorStroke.setStrokeWidth(1.5f);
        colorStroke.setColor(Color.WHITE);


        // A maximum of zero or less means the sum of the rates. That sum is stored, so later draws
        // and new item lists reuse it until setMaximum resets it. Rates 1, 1 and 2 give 4, so the
        // slices span 90, 90 and 180 degrees; an explicit maximum of 8 would leave half the circle
        // empty.
        if (maximum <= 0) {
            maximum = 0f;
            for (KPPieItem i : pieItems)
                maximum += i.rate;
        }


        // -90 degrees is the top of the circle, since Canvas angles start at the right side and
        // grow clockwise.
        float offset = -90;
        for (KPPieItem i : pieItems) {
            color.setColor(i.getColor());

            float length = (i.getRate() / maximum) * 360f;
            canvas.drawArc(rect, offset, length, true, color);
            // Each slice is filled and then outlined in white, which separates neighbouring
            // slices.
            canvas.drawArc(rect, offset, length, true, colorStroke);

            offset += length;
        }
    }

    public void setPieItems(ArrayList<KPPieItem> col) {
        pieItems = col;
        invalidate();
    }

    public ArrayList<KPPieItem> getPieItems() {
        return pieItems;
    }

    public float getMaximum() {
        return maximum;
    }

    public void setMaximum(float max) {
        maximum = max;
    }

    /**
     * Holds one slice: its color, its rate and a description that onDraw does not use.
     */
    static class KPPieItem {
        private int color = 0;
        private String description = "";
        private float rate = 0;

        public KPPieItem() {
        }

        KPPieItem(int color, String description, float rate) {
            setColor(color);
            setRate(rate);
            setDescription(description);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return this.color;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getRate() {
            return this.rate;
        }
    }
}
