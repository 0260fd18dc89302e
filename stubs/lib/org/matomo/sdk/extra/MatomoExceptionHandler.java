package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

/**
 * Stand-in for the Matomo Android SDK's MatomoExceptionHandler: tracks an uncaught exception as a
 * fatal exception event, then hands it to the handler it replaced.
 */
public class MatomoExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    public MatomoExceptionHandler(Tracker tracker) {
        this.tracker = tracker;
    }

    public Thread.UncaughtExceptionHandler getDefaultExceptionHandler() {
        return defaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            TrackHelper.track().exception(ex).description(ex.getMessage()).fatal(true).with(tracker);
        } finally {
            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, ex);
            } else {
                // what the JVM does with no default handler
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                ex.printStackTrace();
            }
        }
    }
}
