package at.sollaria.knowledgepulse.helpers;

import at.sollaria.knowledgepulse.BuildConfig;

import timber.log.Timber;

/**
 * Checks of the app's own assumptions. A failed check is logged as an error; only debug builds
 * throw, so a release build carries on as the caller's code continues.
 */
public class AssertHelper {

    public static void assertNotNull(String message, Object object) {
        assertTrue(message, object != null);
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            fail(message);
        }
    }

    public static void fail(String message) {
        AssertionError error = new AssertionError(message);
        Timber.e(error);
        if (BuildConfig.DEBUG) {
            throw error;
        }
    }
}
