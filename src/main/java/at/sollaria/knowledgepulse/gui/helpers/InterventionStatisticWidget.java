/*
 * Draws a ring chart of the share of correct answers in an InterventionCounter, with a filled disc
 * inside the ring and a count in its centre. setModel builds a ValueAnimator that moves
 * segmentDegree from 0 to correct/(correct+incorrect), redrawing on each step. The animation runs
 * when the view is attached or when startAnimation is called, so setModel after attachment needs
 * an explicit startAnimation. onDraw fits a square into the shorter side, centres it along the
 * longer side and sizes the text from that square.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import at.sollaria.knowledgepulse.aspects.InterventionCounter;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

public class InterventionStatisticWidget extends View {
    private InterventionCounter mModel;
    /**
     * Filled fraction of the ring, 0 to 1; onDraw turns it into a sweep of 360 * segmentDegree
     * degrees and into the shown count.
     */
    private float segmentDegree = 0;
    private int mStrokeWidth;
    private DisplayMetrics displayMetrics;

    private Paint mWhiteFill;
    private Paint mProgressBackground;
    private Paint mProgressPaint;
    private Paint mCounterTextPaint;
    private RectF mRect;

    private ValueAnimator mAnimator;

    public InterventionStatisticWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    private void initWidgets(Context context) {
        mWhiteFill = new Paint();
        mWhiteFill.setColor(NeoSkinningHelper.Companion.getInstance().getProgressBarProgressColor());
        mWhiteFill.setStyle(Paint.Style.FILL);
        mWhiteFill.setAntiAlias(true);

        displayMetrics = getResources().getDisplayMetrics();
        // 3 dp in pixels; at density 2 this is 6 px.
        mStrokeWidth = Math.round((3 * displayMetrics.density));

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

        mCounterTextPaint = new Paint();
        mCounterTextPaint.setColor(Color.WHITE);
        mCounterTextPaint.setTextSize(Math.round(displayMetrics.density * 10));
        mCounterTextPaint.setSubpixelText(true);
        mCounterTextPaint.setTextAlign(Paint.Align.CENTER);


        mRect = new RectF();
    }

    public void setModel(InterventionCounter model) {
        this.mModel = model;
        setValuesAnimated();
    }

    private void setValues() {
        segmentDegree = (float) mModel.getCorrect() / (mModel.getCorrect() + mModel.getIncorrect());
    }

    private void setValuesAnimated() {
        final int max = mModel.getCorrect() + mModel.getIncorrect();
        // Duration grows with the final fraction: 3 correct and 1 incorrect give max 4, a 750 ms
        // animation and a final segmentDegree of 0.75, drawn as a 270 degree arc.
        final long duration = (long) (1000 * ((float) mModel.getCorrect() / max));

        mAnimator = ValueAnimator.ofFloat(0, mModel.getCorrect()).setDuration(duration);
        mAnimator.addUpdateListener(valueAnimator -> {
            // The animated value runs from 0 to the correct count, so dividing by max yields the
            // fraction.
            segmentDegree = ((float) valueAnimator.getAnimatedValue() / max);
            invalidate();
        });

        mAnimator.setStartDelay(200);
    }

    @Override
    protected void onAttachedToWindow() {
        startAnimation();
        super.onAttachedToWindow();
    }

    public void startAnimation(){
        if(mAnimator !=null){
            mAnimator.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // True when the view is wider than tall; the square's side is then the height and the
        // offset is horizontal.
        boolean isPortrait = getWidth() > getHeight();

        int canvasWidth;
        int width;

        if (isPortrait) {
            canvasWidth = getWidth();
            width = getHeight();
        } else {
            canvasWidth = getHeight();
            width = getWidth();
        }

        int offset = (canvasWidth - width) / 2;
        // One and a half stroke widths of padding keep the stroke, drawn centred on the rect edge,
        // inside the view. Example: a 200x100 view at density 2 gives offset 50, padding 9 and a
        // rect from (59, 9) to (141, 91).
        int strokePadding = (mStrokeWidth * 6) / 4;

        mRect.set((isPortrait ? offset : 0) + strokePadding,
                (isPortrait ? 0 : offset) + strokePadding,
                (isPortrait ? offset + getHeight() : width) - strokePadding,
                (isPortrait ? getHeight() : width + offset) - strokePadding);

        float y = mRect.centerY();
        canvas.drawCircle(mRect.centerX(), y, mRect.width() / 2.0f - Math.round((displayMetrics.density * 4)), mWhiteFill);
        canvas.drawArc(mRect, 0, 360, false, mProgressBackground);
        // The sweep starts at 270 degrees, the top of the circle in canvas angles, and runs
        // clockwise.
        canvas.drawArc(mRect, 270, 360 * segmentDegree, false, mProgressPaint);

        adjustTextSizeForHeight(mCounterTextPaint, mRect.height());

        int x = getWidth() / 2;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit vertically centred.
        y = (int) ((getHeight() / 2) - ((mCounterTextPaint.descent() + mCounterTextPaint.ascent()) / 2));
        // Shows the count reached so far, ending at the correct count; setModel must have run
        // before the first draw because mModel is read here.
        int value = Math.round((segmentDegree) * ((float) (mModel.getCorrect() + mModel.getIncorrect())));
        canvas.drawText(Integer.toString(value), x, y, mCounterTextPaint);

        int levelY = (int) (y + mRect.bottom ) / 2;

    }

    private void adjustTextSizeForHeight(Paint paint, float height) {
        // Grow the text until it fills 70% of the given height
        float textHeight = paint.descent() - paint.ascent();
        // The size only grows, in 12 px steps, and the paint keeps it between draws, so it never
        // shrinks if the view gets smaller. Example: a rect height of 82 px stops growth once the
        // ascent-to-descent height reaches 57.4 px.
        while (textHeight < height * 0.7) {
            paint.setTextSize(paint.getTextSize() + 12);
            textHeight = paint.descent() - paint.ascent();
        }

    }
}
