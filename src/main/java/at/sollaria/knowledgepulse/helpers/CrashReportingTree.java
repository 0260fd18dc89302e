package at.sollaria.knowledgepulse.helpers;

import android.util.Log;

import timber.log.Timber;

/**
 * Hands the app's warnings and errors to CrashHelper: the message as a log line and, where one
 * is given, the exception.
 */
public class CrashReportingTree extends Timber.Tree {

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        CrashHelper crashHelper = CrashHelper.getInstance();
        crashHelper.log(priority == Log.WARN ? "W" : "E", tag == null ? "" : tag, message);
        if (t != null) {
            crashHelper.logException(t);
        }
    }
}
