package at.sollaria.knowledgepulse.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import at.sollaria.knowledgepulse.R;

public class KPProgressBar extends View {

    /*
     * Properties
     */
    protected Paint bgPaint;
    private Paint fgPaint;

    /*
     * Variables
     */
    protected int min;
    protected int max;
    protected int progress;

    private int bgColor;
    private int fgColor;

    public KPProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgressBar(attrs);
    }

    public KPProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(attrs);
    }

    /**
     * Progress is divided by the range but not offset by min; e.g. min 0, max 100, progress 25,
     * width 200 gives 50.
     */
    protected int calculateProgressPosition() {
        return (int) (((float) progress / (max - min)) * getWidth());
    }

    private void initProgressBar(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KPProgressBar);

        // initialize the paints
        fgPaint = new Paint();
        fgPaint.setStyle(Paint.Style.FILL);
        fgPaint.setAntiAlias(true);
        fgPaint.setStrokeWidth(0);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(0);

        // styleable indices of min, max and progress
        min = a.getInteger(4, 0);
        max = a.getInteger(3, 100);
        progress = a.getInteger(5, 0);
        a.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*
         * Note that you can do some optimizations in the onDraw() method:
         * Move whatever possible (paint etc) to onFinishInflate() to avoid costly initializations everytime onDraw is called.
         * Try to figure out the approximate dimensions before onDraw() is called, then you might be able to pick the correct image size.
         */

        int progressPos = calculateProgressPosition();

        // Background spans the full width first, then the foreground is drawn on top up to the
        // progress position.
        drawInner(canvas, getWidth() - 1, bgPaint);
        drawInner(canvas, progressPos, fgPaint);

    }


    protected void drawInner(Canvas canvas, int width, Paint paint) {
        // Left and top inset by 1px; the right edge comes from the caller, the bottom is the full
        // height.
        canvas.drawRect(1, 1, width, getHeight(), paint);
    }

    public int getMin() {
        return this.min;
    }

    public void setMin(int min) {
        // Does not invalidate; visible after the next redraw, e.g. via setProgress.
        this.min = min;
    }

    public int getMax() {
        return this.max;
    }

    public void setMax(int max) {
        // Does not invalidate; visible after the next redraw, e.g. via setProgress.
        this.max = max;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setNeoBorderColor(int colorRasterBorder) {
        invalidate();
    }

    public void setNeoFGColor(int colorRaster1) {
        fgColor = colorRaster1;
        fgPaint.setColor(colorRaster1);
        invalidate();
    }

    public void setNeoBGColor(int colorRaster12) {
        bgColor = colorRaster12;
        bgPaint.setColor(colorRaster12);
        invalidate();
    }
}
