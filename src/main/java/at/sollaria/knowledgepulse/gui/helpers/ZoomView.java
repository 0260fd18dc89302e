/*
 * Image view with one-finger panning and two-finger pinch zoom, applied in onDraw as a canvas
 * translate and scale. The touch listener first sets the mode from the event type. The private
 * onTouch then turns movement of the pointers' center, and the change in their spread, into offset
 * and zoom changes, and requests a redraw. onDraw clamps the offset before drawing. The last
 * center and distance are stored after every event, so each move works on deltas.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import timber.log.Timber;

public class ZoomView extends AppCompatImageView implements View.OnTouchListener
{
    /**
     * Pointer center at the previous event; it is reset on every event, so a change in pointer
     * count doesn't make the image jump.
     */
    private final PointF mLastTouch = new PointF();
    private TouchMode mCurTouchMode = TouchMode.NONE;
    /**
     * Distance between the first two pointers at the previous event, or 0 with fewer than two
     * pointers.
     */
    private double mCurDist = 0.0;

    private float mDragOffsetX = 0.0f;
    private float mDragOffsetY = 0.0f;
    /**
     * Half the unused width and height around the content, set by setBlankSpaceSize and used to
     * limit panning.
     */
    private float mBlankSpaceX = 0.0f;
    private float mBlankSpaceY = 0.0f;
    private float mZoomFactor = 1.0f;

    private static final float MIN_ZOOM_FACTOR = 0.2f;
    private static final float MAX_ZOOM_FACTOR = 4.0f;

    public ZoomView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Clamps the offset to limits derived from view size, blank space and zoom: width 1000,
        // blank 200 and zoom 1 allow X offsets from -800 + 500 = -300 to 1000 - 200 - 500 = 300.
        if(mDragOffsetX < (-getWidth() + mBlankSpaceX) * mZoomFactor + getWidth()/2)
            mDragOffsetX = (-getWidth() + mBlankSpaceX) * mZoomFactor + getWidth()/2;

        if(mDragOffsetX > (getWidth() - mBlankSpaceX * mZoomFactor - getWidth()/2))
            mDragOffsetX = getWidth() - mBlankSpaceX * mZoomFactor - getWidth()/2;

        if(mDragOffsetY < (-getHeight() + mBlankSpaceY) * mZoomFactor + getHeight()/2)
            mDragOffsetY = (-getHeight() + mBlankSpaceY) * mZoomFactor + getHeight()/2;

        if(mDragOffsetY > (getHeight() - mBlankSpaceY * mZoomFactor - getHeight()/2))
            mDragOffsetY = getHeight() - mBlankSpaceY * mZoomFactor - getHeight()/2;


        canvas.translate(mDragOffsetX, mDragOffsetY);
        canvas.scale(mZoomFactor, mZoomFactor);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View pV, MotionEvent pEvent)
    {
        if (pEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            mCurTouchMode = TouchMode.DRAG;
            Timber.i("switched to DRAG");
        } else if (pEvent.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
        {
            mCurTouchMode = TouchMode.ZOOM;
            mCurDist = getTouchDistance(pEvent);
            Timber.i("switched to ZOOM");
        } else if (pEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
        {
            // The pointer being lifted still counts here, so one remaining finger means going back
            // to DRAG.
            if (pEvent.getPointerCount() - 1 < 2)
            {
                mCurTouchMode = TouchMode.DRAG;
                Timber.i("switched to DRAG");
            }
        } else if (pEvent.getAction() == MotionEvent.ACTION_UP)
        {
            mCurTouchMode = TouchMode.NONE;
            Timber.i("switched to NONE");
        }

        return onTouch(pEvent);
    }

    private boolean onTouch(MotionEvent pEvent)
    {
        final Point c = getTouchCenter(pEvent);

        // Down events only record the start point below, so the first move is measured from where
        // the finger landed.
        if (pEvent.getAction() == MotionEvent.ACTION_MOVE || pEvent.getAction() == MotionEvent.ACTION_UP)
        {
            switch(mCurTouchMode)
            {
                case DRAG:
                    // get the latest movement of the image
                    mDragOffsetX -= mLastTouch.x - c.x;
                    mDragOffsetY -= mLastTouch.y - c.y;
                    invalidate();
                    break;
                case ZOOM:
                    // Dividing needs a stored distance above 0, which exists only if two pointers
                    // were down at the previous event.
                    if (mCurDist > 0 && pEvent.getPointerCount() >= 2)
                    {
                        // get the latest movement of the image
                        mDragOffsetX -= mLastTouch.x - c.x;
                        mDragOffsetY -= mLastTouch.y - c.y;

                        // calculate new zoom level and limit it
                        float newZoomFactor = (float) (mZoomFactor * getTouchDistance(pEvent) / mCurDist);
                        if(newZoomFactor < MIN_ZOOM_FACTOR)
                            newZoomFactor = MIN_ZOOM_FACTOR;
                        else if(newZoomFactor > MAX_ZOOM_FACTOR)
                            newZoomFactor = MAX_ZOOM_FACTOR;

                        // apply similar transform as ScaleGestureDetector.OnScaleGestureListener would
                        float oldCenterX = (c.x - mDragOffsetX) / mZoomFactor;
                        float oldCenterY = (c.y - mDragOffsetY) / mZoomFactor;
                        mZoomFactor = newZoomFactor;
                        mDragOffsetX = c.x - oldCenterX * mZoomFactor;
                        mDragOffsetY = c.y - oldCenterY * mZoomFactor;

                        invalidate();
                    }
                    break;
            }
        }

        mCurDist = getTouchDistance(pEvent);
        mLastTouch.set(c.x, c.y);

        return true;
    }

    private double getTouchDistance(final MotionEvent pEvent)
    {
        if (pEvent.getPointerCount() < 2)
        {
            return 0.0;
        }
        return Math.sqrt(Math.pow(pEvent.getX(1) - pEvent.getX(0), 2) + Math.pow(pEvent.getY(1) - pEvent.getY(0), 2));
    }

    private Point getTouchCenter(final MotionEvent pEvent)
    {
        float xSum = 0;
        float ySum = 0;

        for (int i = 0; i < pEvent.getPointerCount(); i++)
        {
            xSum += pEvent.getX(i);
            ySum += pEvent.getY(i);
        }

        final float x = xSum / pEvent.getPointerCount();
        final float y = ySum / pEvent.getPointerCount();

        // Coordinates are truncated to whole pixels.
        return new Point((int) x, (int) y);
    }

    /**
     * Uses the current view size, so it gives meaningful values only after layout; a width of 1000
     * with content width 600 gives 200.
     */
    public void setBlankSpaceSize(final float pWidth, final float pHeight) {
        mBlankSpaceX = (getWidth()-pWidth)/2.0f;
        mBlankSpaceY = (getHeight()-pHeight)/2.0f;
    }

    private enum TouchMode
    { NONE, ZOOM, DRAG }

}
