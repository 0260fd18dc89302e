package org.matomo.sdk.extra;

import org.matomo.sdk.TrackMe;
import org.matomo.sdk.Tracker;

/**
 * Stand-in for the Matomo Android SDK's TrackHelper: builders of tracking requests that with()
 * hands to a tracker. Only the members the app calls. download() sends its hit at every with()
 * (the SDK sends it once per app version).
 */
public class TrackHelper {

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    public ExceptionBuilder exception(Throwable throwable) {
        return new ExceptionBuilder(throwable);
    }

    public ScreenBuilder screen(String path) {
        return new ScreenBuilder(path);
    }

    public DownloadBuilder download() {
        return new DownloadBuilder();
    }

    public UncaughtExceptionsBuilder uncaughtExceptions() {
        return new UncaughtExceptionsBuilder();
    }

    public static class DownloadBuilder {
        public void with(Tracker tracker) {
            tracker.track(new TrackMe().set("e_c", "Application").set("e_a", "downloaded")
                    .set("action_name", "application/downloaded").set("url_path", "/application/downloaded"));
        }
    }

    public static class UncaughtExceptionsBuilder {
        /** Makes a MatomoExceptionHandler the default handler; as the SDK, it refuses to wrap one again. */
        public Thread.UncaughtExceptionHandler with(Tracker tracker) {
            if (Thread.getDefaultUncaughtExceptionHandler() instanceof MatomoExceptionHandler) {
                throw new RuntimeException("Trying to wrap an existing MatomoExceptionHandler.");
            }
            Thread.UncaughtExceptionHandler handler = new MatomoExceptionHandler(tracker);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            return handler;
        }
    }

    public static class EventBuilder {
        private final TrackMe trackMe = new TrackMe();

        EventBuilder(String category, String action) {
            trackMe.set("e_c", category).set("e_a", action);
        }

        public EventBuilder name(String name) {
            trackMe.set("e_n", name);
            return this;
        }

        public EventBuilder value(Float value) {
            trackMe.set("e_v", value);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(trackMe);
        }
    }

    public static class ExceptionBuilder {
        private final Throwable throwable;
        private String description;
        private boolean fatal;

        ExceptionBuilder(Throwable throwable) {
            this.throwable = throwable;
        }

        public ExceptionBuilder description(String description) {
            this.description = description;
            return this;
        }

        public ExceptionBuilder fatal(boolean fatal) {
            this.fatal = fatal;
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(new TrackMe()
                    .set("e_c", "Exception")
                    .set("e_a", throwable.getClass().getName() + "/" + description)
                    .set("e_n", fatal ? "fatal" : null));
        }
    }

    public static class ScreenBuilder {
        private final TrackMe trackMe = new TrackMe();

        ScreenBuilder(String path) {
            trackMe.set("url_path", path);
        }

        public ScreenBuilder title(String title) {
            trackMe.set("action_name", title);
            return this;
        }

        public void with(Tracker tracker) {
            tracker.track(trackMe);
        }
    }
}
