/*
 * Static helpers that create and immediately show a Material Snackbar, from a string resource id
 * or a plain string, on either an activity's content view or a given view. The shorter overloads
 * pass the long duration to the two three-argument methods. Those methods do the null checks and
 * return the shown Snackbar, or null.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

public class SnackBarManager
{
    public final static Integer TIME_LONG = Snackbar.LENGTH_LONG;
    public final static Integer TIME_SHORT = Snackbar.LENGTH_SHORT;
    /**
     * use this only if you know what you are doing!
     */
    public final static Integer TIME_INFINITE = Snackbar.LENGTH_INDEFINITE;

    public static Snackbar show(final Activity pActivity, final int pMessage)
    {
        // Anchors the bar on the window's content frame, the activity's root layout.
        final View view = pActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        return show(view, pMessage, TIME_LONG);
    }

    public static Snackbar show(final Activity pActivity, final String pMessage)
    {
        final View view = pActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        return show(view, pMessage, TIME_LONG);
    }

    public static Snackbar show(final View pView, final int pMessage)
    {
        return show(pView, pMessage, TIME_LONG);
    }

    public static Snackbar show(final View pView, final int pMessage, final Integer pTime)
    {
        // A missing view or context only logs a warning and yields null, so callers must handle a
        // null result.
        if (pView == null || pView.getContext() == null)
        {
            Timber.w("Cannot use empty view or context with snackbar");

            return null;
        }

        // The resource id is resolved through the view's own context.
        final Snackbar sb = Snackbar.make(pView, pView.getContext().getResources().getText(pMessage), pTime);
        sb.show();

        return sb;
    }

    public static Snackbar show(final View pView, final String pMessage, final Integer pTime)
    {
        if (pView == null || pView.getContext() == null)
        {
            Timber.w("Cannot use empty view or context with snackbar");

            return null;
        }
        final Snackbar sb = Snackbar.make(pView, pMessage, pTime);

        sb.show();

        return sb;
    }
}
