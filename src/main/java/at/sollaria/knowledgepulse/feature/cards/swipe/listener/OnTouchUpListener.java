/*
 * Turns a press and release on the same view into a call of the wrapped click listener. Every down
 * is consumed and starts fresh state: the touched view is recorded and the move count is cleared.
 * A second move or a cancel forgets the press, so the following up passes through unconsumed.
 */
package at.sollaria.knowledgepulse.feature.cards.swipe.listener;

import android.view.MotionEvent;
import android.view.View;

import timber.log.Timber;

/**
 * TouchListener, that only fires OnClick Event when the following conditions are met:
 * <p>
 * 1. previous event was onTouchDown
 * 2. MotionEvent is MotionEvent.Action_Up
 * 3. there was at most one MotionEvent.Action_Move in between
 */
public class OnTouchUpListener implements View.OnTouchListener {
    private final View.OnClickListener clickListener;
    /**
     * One instance can serve several views; comparing against this view makes the up count only on
     * the view that saw the down.
     */
    private View lastViewClicked = null;
    private boolean lastEventDown = false;
    private int countMoves = 0;

    public OnTouchUpListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Timber.d("Touch down");
            lastEventDown = true;
            lastViewClicked = v;
            countMoves = 0;
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Timber.d("Touch up");
            if (lastViewClicked == v && lastEventDown) {
                Timber.d("touch up with lastViewClicked == view && lastEventDown:" + lastViewClicked);
                onTouchUp(v);
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            countMoves++;
        }
        // Example: down, move, up fires; down, move, move, up does not, because the second move
        // brings countMoves to 2.
        if (countMoves > 1 || event.getAction() == MotionEvent.ACTION_CANCEL) {
            lastEventDown = false;
            lastViewClicked = null;
        }

        // Moves, cancels and unmatched ups are left for the view's own handling.
        return false;
    }

    public void onTouchUp(View view) {
        clickListener.onClick(view);
    }
}
