/*
 * Static checks of the running Android API level, plus a wrapper that runs code and logs anything
 * it throws instead of rethrowing it.
 */
package at.sollaria.knowledgepulse.common;

import android.os.Build;

import at.sollaria.knowledgepulse.helpers.CrashHelper;

import timber.log.Timber;

public class SdkVersionChecker {

    public static final String SDK_SKINNING_ISSUE = "SDK_SKINNING_ISSUE";

    public static boolean minimum_23_M() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean minimum_24_N() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean minimum_26_O() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Same test as minimum_23_M.
     */
    public static boolean foregroundWorksAfterSDK23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static void performSafely(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable e) {
            Timber.e(e);
            CrashHelper.getInstance().log("I", SDK_SKINNING_ISSUE, String.valueOf(Build.VERSION.SDK_INT));
            CrashHelper.getInstance().logException(e);
        }
    }
}
