package at.sollaria.knowledgepulse.helpers;

import android.content.Context;

import at.sollaria.knowledgepulse.BuildConfig;

/**
 * Tells the white-label "KApp" builds from the main app itself: the main app's build flavour is
 * "knowledgefox" (BuildConfig.FLAVOR), every other flavour is a KApp with its fixed server.
 */
public class KAppUtil {

    public static final String KNOWLEDGEFOX_FLAVOR = "knowledgefox";

    public static boolean isKApp(Context context) {
        return !KNOWLEDGEFOX_FLAVOR.equals(BuildConfig.FLAVOR);
    }
}
