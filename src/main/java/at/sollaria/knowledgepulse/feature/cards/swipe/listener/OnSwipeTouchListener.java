/*
 * Touch listener that drags a card view to the left and brings it back. On down it stores the
 * offset between the view's translation and the finger. On a move, once the finger is more than
 * thresholdX from where it went down, the view follows the finger, but only to negative
 * translations. On up, a drag in progress is animated back to zero translation and the tracking
 * state is reset. Each event is also fed to a GestureDetector, whose fling handler sends long,
 * fast horizontal flings to onSwipeRight or onSwipeLeft. The event counts as consumed if either
 * path handles it.
 */
package at.sollaria.knowledgepulse.feature.cards.swipe.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import at.sollaria.knowledgepulse.feature.cards.card_views.NeoAbstractLearnCardView;

import timber.log.Timber;

public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Animation durations in milliseconds: none while following the finger, short for the first
     * step past the threshold, long for the return to zero.
     */
    private static final long TIME_NULL = 0;
    private static final long TIME_SHORT = 60;
    private static final long TIME_LONG = 200;

    private final NeoAbstractLearnCardView parentView;
    private final GestureDetector gestureDetector;

    /**
     * Translation captured at the first event of a gesture; null means it is not yet captured, and
     * it goes back to null only after a drag ends on ACTION_UP.
     */
    private Float originalX = null;
    /**
     * Horizontal distance in raw screen pixels the finger must travel from its down position
     * before the view starts to move.
     */
    private Float thresholdX = 60f;

    /**
     * Offset from the finger's raw x to the view's translation, so rawX + dX keeps the grab point
     * under the finger.
     */
    private float dX = 0f;
    private float firstX = 0f;

    private boolean currentlyMoving = false;
    private boolean firstTimeReached = false;

    public OnSwipeTouchListener(final Context ctx, final NeoAbstractLearnCardView parentView) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        this.parentView = parentView;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        Timber.d("onTouch");
        boolean tmpReturn = false;
        if (originalX == null) {
            originalX = parentView.getTranslationX();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: translation 0 and finger at 500 give dX = -500; moving the finger to 420
            // then gives newX = -80.
            dX = parentView.getTranslationX() - event.getRawX(); // first delta
            firstX = event.getRawX();
            Timber.d("dX %s = view.getX() %s - event.getRawX() %s", dX, parentView.getTranslationX(), event.getRawX());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            tmpReturn = onDuringMove(parentView, event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Timber.d("ACTION_UP currentlyMoving:%s originalX:%s", currentlyMoving, originalX);
            if (currentlyMoving && originalX != null) {
                tmpReturn = onEndSwipe(parentView);
                currentlyMoving = false;
                originalX = null;
            }
        }

        Timber.d("onTouch return scrollingEnabled: %s", parentView.scrollingEnabled);
        // The detector sees every event, including down and up, so flings are checked whether or
        // not a drag took place.
        return gestureDetector.onTouchEvent(event) || tmpReturn;
    }

    /**
     * Returns true only when it moved the view; a move still inside the threshold, or one to a
     * translation of 0 or more, returns false.
     */
    public boolean onDuringMove(final View view, final MotionEvent event) {

        final float newX = event.getRawX() + dX;

        // check if in range for movmement
        if ((Math.abs(firstX - event.getRawX())) > thresholdX) {
            // Marks the step from resting to dragging so that this one move is animated instead of
            // jumping, e.g. with firstX 500 a finger at 430 crosses the 60 px threshold.
            if (!currentlyMoving) {
                // first time over threshold
                firstTimeReached = true;
            }
            currentlyMoving = true;
            Timber.d("onDuringMove currentlyMoving = true");
        }
        if (currentlyMoving) {
            Timber.d("onDuringMove newX:%s getTranslationX:%s", newX, view.getTranslationX());
            // Only leftward positions are applied; newX of 0 or more leaves the view where it is.
            if (newX < 0) {

                if (firstTimeReached) {
                    // animate only first time to threshold
                    view.animate().translationX(newX).setDuration(TIME_SHORT).start();
                    firstTimeReached = false;
                } else {
                    // setDuration = 0 -> same follow as without listener
                    view.animate().translationX(newX).setDuration(TIME_NULL).start();
                }

                return true;
            } else {
                Timber.d("No animation for right");
            }
        } else {
            Timber.d("onDuringMove currentlyMoving == false, return");
        }

        return false;
    }

    public boolean onEndSwipe(final View view) {
        view.animate().translationX(0).setDuration(TIME_LONG).start();
        // onTouch clears this flag again right after this method returns.
        currentlyMoving = true;
        return true;
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum horizontal travel in pixels and minimum speed in pixels per second for a fling
         * to count as a swipe.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 200;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent currentEvent, MotionEvent previousEvent,
                               float velocityX,
                               float velocityY) {

            if (currentEvent == null || previousEvent == null) {
                Timber.d("MotionEvents null");
                return false;
            }

            // GestureDetector passes the starting event first and the ending event second, so
            // distanceX is end minus start: a finger moving from 100 to 400 gives 300.
            float distanceX = previousEvent.getRawX() - currentEvent.getRawX();
            float distanceY = previousEvent.getRawY() - currentEvent.getRawY();

            Timber.d("onFling: x1:%s x2:%s distX:%s distY:%s velX:%s velY:%s ",
                    currentEvent.getRawX(), previousEvent.getRawX(),
                    distanceX, distanceY, velocityX, velocityY);

            // Needs mostly horizontal travel of over 200 px at over 100 px/s; e.g. 300 px across
            // and 50 px down at 800 px/s qualifies.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD
                    && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (distanceX > 0) {
                    return onSwipeRight();
                } else {
                    return onSwipeLeft();
                }
            }
            return false;
        }
    }
}
