package org.matomo.sdk;

import android.content.Context;

/**
 * Stand-in for the Matomo Android SDK's Matomo (org.matomo.sdk is served by no registry): the
 * app-wide instance that trackers are built on. Only the members the app calls.
 */
public class Matomo {

    private static Matomo instance;

    private Matomo() {
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo();
        }
        return instance;
    }
}
