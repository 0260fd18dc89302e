/*
 * Text view with a white timer icon that shows an ObservableTimer's value as minutes and seconds.
 * While it holds a timer and is attached to a window, it is registered as an Observer and
 * refreshes its text on each notification. On detach it unregisters, so the timer stops updating
 * it.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.helpers.AssertHelper;
import at.sollaria.knowledgepulse.helpers.ObservableTimer;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType;
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class TimerView extends AppCompatTextView implements Observer
{
    private ObservableTimer mTimer;

    public TimerView(final Context pContext)
    {
        super(pContext);

        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setPadding(2, 0, 2, 0);

        setCompoundDrawablesWithIntrinsicBounds(NeoSkinningHelper.Companion.getInstance().getNeoIconDrawable(getContext(), NeoIconKey.IC_TIMER, NeoIconColorType.WHITE), null, null, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.realMicroPadding));
    }

    /**
     * Unsubscribes from any previous timer, then shows the new timer's current value right away
     * rather than waiting for its next notification. The argument must not be null, because its
     * value is read immediately.
     */
    public void setTimer(final ObservableTimer pTimer)
    {
        if (mTimer != null)
        {
            mTimer.deleteObserver(this);
        }
        mTimer = pTimer;
        update(mTimer, mTimer.getValue());
        mTimer.addObserver(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (mTimer != null)
        {
            update(mTimer, mTimer.getValue());
            mTimer.addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        if (mTimer != null)
        {
            mTimer.deleteObserver(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void update(final Observable pO, final Object pArg)
    {
        if (pO == mTimer && pArg instanceof Long)
        {
            final long millis = (long) pArg;
            // Seconds are the total seconds minus the whole minutes in seconds: 125000 ms gives 2
            // minutes and 125 - 120 = 5 seconds, shown as 2:05.
            setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
        } else
        {
            // Any other observable or a non-Long argument is reported through AssertHelper, and
            // the text stays as it was.
            AssertHelper.fail("Error observing ObservableTimer! unexpected observable or data!");
        }
    }
}
