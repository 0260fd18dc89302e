/*
 * Gives activities one shared entry point for lifecycle events, forwarding onCreate, onStart,
 * onResume, onPostResume and onPause to a single EveryLifecycleHelper. Skin application happens in
 * the onPostResume forward.
 */
package at.sollaria.parents;

import android.app.Activity;

public class EveryActivityUtil {
    protected static EveryActivityUtil instance;
    protected EveryLifecycleHelper everyLifecycleHelper;

    public static EveryActivityUtil getInstance() {
        // The instance is created lazily on first access and reused after that.
        if(instance == null) {
            instance = new EveryActivityUtil();
        }
        return instance;
    }

    /**
     * The constructor is public, so direct construction creates a separate helper outside the
     * shared instance.
     */
    public EveryActivityUtil() {
        this.everyLifecycleHelper = new EveryLifecycleHelper();
    }

    public void onCreate(Activity activity) {
        everyLifecycleHelper.onCreate(activity);
    }

    public void onStart(Activity activity) {
        everyLifecycleHelper.onStart(activity);
    }

    public void onResume(Activity activity) {
        everyLifecycleHelper.onResume(activity);
    }

    public void onPostResume(Activity activity) {
        everyLifecycleHelper.onPostResume(activity);
    }

    public void onPause(Activity activity) {
        everyLifecycleHelper.onPause(activity);
    }
}
