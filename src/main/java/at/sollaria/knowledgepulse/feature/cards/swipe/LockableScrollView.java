/*
 * ScrollView whose scrolling can be switched off. With mScrollable false it neither consumes the
 * first touch-down nor intercepts touches from its children. Interception is also skipped for any
 * event whose x coordinate is larger than its y coordinate.
 */
package at.sollaria.knowledgepulse.feature.cards.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import timber.log.Timber;

@Deprecated
public class LockableScrollView extends ScrollView {
    /**
     * Scrolling is on until setScrollingEnabled(false) is called.
     */
    private boolean mScrollable = true;
    private float lastRawX;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enable) {
        if (!this.mScrollable && enable) {
            Timber.d("smoothScroll to %s", enable);
        }
        this.mScrollable = enable;

        Timber.d("setScrollingEnabled to %s", enable);
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Update lastRawX
        lastRawX = ev.getRawX();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false for ACTION_DOWN while locked means this view gets no further events
            // of that gesture.
            return this.mScrollable && super.onTouchEvent(ev);
            // if this scrollview is not scrollable, do
            // not mark this event as handled by this view
        }

        return super.onTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Compares positions, not movement: a touch at x=300, y=100 returns false, while one at
        // x=100, y=300 goes on to the check below.
        if (ev.getX() > ev.getY()) {
            return false;
        }

        return this.mScrollable && super.onInterceptTouchEvent(ev);
    }
}
