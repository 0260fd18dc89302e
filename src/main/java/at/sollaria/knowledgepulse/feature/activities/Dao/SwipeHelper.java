/*
 * Turns a left swipe on a RecyclerView row into a row that stays shifted left by exactly the width
 * of its underlay buttons, which are painted in the gap and can be tapped. onSwiped records the
 * swiped position and asks the subclass for that row's buttons. onChildDraw scales the swipe
 * distance and draws the buttons, and each button stores its on-screen rectangle. The touch
 * listener sends taps inside the open row to the gesture detector, which finds the button under
 * the tap. A touch outside the row, or a swipe on another row, queues the old position so
 * recoverSwipedItems can notify the adapter and bring that row back.
 */
package at.sollaria.knowledgepulse.feature.activities.Dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Swiping a row of the RecyclerView to the left uncovers the buttons that the subclass puts under
 * it; a tap on a button hands the row's position to its listener, a tap elsewhere closes the row
 * again. The helper attaches itself to the RecyclerView when it is created.
 */
public abstract class SwipeHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Width of one button in dp; the constructor turns it into pixels, e.g. 80 dp at density 2.0
     * gives 160 px.
     */
    private static final int BUTTON_WIDTH_DP = 80;

    private final RecyclerView recyclerView;
    private final boolean dragEnabled;
    private final float buttonWidth;
    private final GestureDetector gestureDetector;
    /**
     * Positions waiting to be redrawn at rest; filled by onSwiped and the touch listener, emptied
     * by recoverSwipedItems.
     */
    private final Queue<Integer> recoverQueue = new LinkedList<>();
    /**
     * Buttons of the row at swipedPos only; onSwiped replaces the list, and the gesture detector
     * searches it on a tap.
     */
    private List<UnderlayButton> buttons = new ArrayList<>();
    /**
     * Adapter position of the open row, or a negative value when none is open.
     */
    private int swipedPos = -1;
    /**
     * Fraction of the row width a swipe must pass; 0.5 until the first swipe, then set in onSwiped
     * from that row's button count.
     */
    private float swipeThreshold = 0.5f;

    @SuppressLint("ClickableViewAccessibility")
    public SwipeHelper(Context context, RecyclerView recyclerView, boolean dragEnabled) {
        // No drag directions, and left is the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.dragEnabled = dragEnabled;
        this.buttonWidth = BUTTON_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The first button whose last drawn rectangle holds the tap handles it; the
                // remaining buttons are not asked.
                for (UnderlayButton button : buttons) {
                    if (button.onClick(e.getX(), e.getY())) {
                        break;
                    }
                }
                return true;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                // With no open row the event is left entirely to the RecyclerView.
                if (swipedPos < 0) {
                    return false;
                }
                RecyclerView.ViewHolder swiped = SwipeHelper.this.recyclerView.findViewHolderForAdapterPosition(swipedPos);
                // The open row is no longer laid out, so the position is dropped without redrawing
                // anything.
                if (swiped == null) {
                    swipedPos = -1;
                    return false;
                }
                // The row's own coordinates and the event's are both the RecyclerView's
                if (e.getY() >= swiped.itemView.getTop() && e.getY() <= swiped.itemView.getBottom()) {
                    // Touches within the open row's vertical band feed the detector, which passes
                    // only confirmed single taps to the listener above.
                    gestureDetector.onTouchEvent(e);
                } else if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_UP
                        || e.getAction() == MotionEvent.ACTION_MOVE) {
                    // A press, move or release elsewhere closes the open row; other actions such
                    // as cancel leave it open.
                    recoverQueue.add(swipedPos);
                    swipedPos = -1;
                    recoverSwipedItems();
                }
                // Returning false lets scrolling and the item touch handling go on alongside this
                // listener.
                return false;
            }
        });
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    /**
     * Fills underlayButtons with the buttons shown under the row of viewHolder.
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // Swiping a new row while another is open queues the old one to close; swiping the same
        // row again queues nothing.
        if (swipedPos != pos && swipedPos >= 0) {
            recoverQueue.add(swipedPos);
        }
        swipedPos = pos;
        // A fresh list, so the row's buttons are built once per swipe and reused by onChildDraw
        // for this position.
        buttons = new ArrayList<>();
        instantiateUnderlayButton(viewHolder, buttons);
        // Half the buttons' share of the row: two 160 px buttons on a 1080 px row give 0.5 × 320 /
        // 1080 ≈ 0.15.
        swipeThreshold = buttons.isEmpty() ? 0.5f : 0.5f * buttons.size() * buttonWidth / viewHolder.itemView.getWidth();
        // Only queued old rows are notified; the newly swiped row stays shifted left.
        recoverSwipedItems();
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default fling speed is enough to count as a swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        // A row with no adapter position clears the open position and is not drawn at all.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }
        float translationX = dX;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<UnderlayButton> rowButtons = new ArrayList<>();
            // The open row reuses the list from onSwiped; any other row being swiped builds a
            // throwaway list for this frame.
            if (pos == swipedPos) {
                rowButtons = buttons;
            } else {
                instantiateUnderlayButton(viewHolder, rowButtons);
            }
            // A full swipe (dX equal to minus the row width) moves the row by the buttons' total
            // width, e.g. two 160 px buttons stop it 320 px left.
            translationX = dX * rowButtons.size() * buttonWidth / viewHolder.itemView.getWidth();
            drawButtons(c, viewHolder.itemView, rowButtons, pos, translationX);
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> rowButtons, int pos, float dX) {
        float right = itemView.getRight();
        // Each button gets an equal share of the uncovered gap, laid out from the right edge
        // leftwards, so the first button in the list is the rightmost.
        float width = -dX / rowButtons.size();
        for (UnderlayButton button : rowButtons) {
            float left = right - width;
            button.onDraw(itemView.getContext(), c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
            right = left;
        }
    }

    /**
     * Notifies the adapter for each valid queued position so that row is rebound and drawn at
     * rest; negative entries and a missing adapter are skipped.
     */
    private synchronized void recoverSwipedItems() {
        while (!recoverQueue.isEmpty()) {
            Integer pos = recoverQueue.poll();
            if (pos != null && pos > -1 && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    /**
     * A button under a row: its background colour (a colour resource), an icon drawn in the
     * given colour, and the listener that gets the row's position.
     */
    public static class UnderlayButton {
        private final Drawable icon;
        private final int colorRes;
        private final int iconColor;
        private final UnderlayButtonClickListener clickListener;
        private int pos;
        private RectF clickRegion;

        public UnderlayButton(Drawable icon, int colorRes, int iconColor, UnderlayButtonClickListener clickListener) {
            this.icon = icon;
            this.colorRes = colorRes;
            this.iconColor = iconColor;
            this.clickListener = clickListener;
        }

        public boolean onClick(float x, float y) {
            // clickRegion and pos come from the last onDraw, so a button that was never drawn
            // ignores every tap.
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }
            return false;
        }

        public void onDraw(Context context, Canvas c, RectF rect, int pos) {
            Paint p = new Paint();
            p.setColor(ContextCompat.getColor(context, colorRes));
            c.drawRect(rect, p);
            if (icon != null) {
                // A square half the shorter side, centred: a 160 × 120 rect gives a 60 px icon
                // whose left edge is at centreX − 30.
                int size = (int) Math.min(rect.width(), rect.height()) / 2;
                int left = (int) (rect.centerX() - size / 2f);
                int top = (int) (rect.centerY() - size / 2f);
                // mutate gives this drawable its own state so the tint does not carry over to
                // other drawables from the same resource.
                icon.mutate().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                icon.setBounds(left, top, left + size, top + size);
                icon.draw(c);
            }
            // Storing the rectangle and row on each draw is what lets onClick hit-test and report
            // the position.
            this.clickRegion = rect;
            this.pos = pos;
        }
    }
}
