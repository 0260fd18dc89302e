package at.sollaria.parents;

import android.app.Activity;

import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper;

import timber.log.Timber;

/**
 * This class holds common code to be executed by any activity on lifecycle events,
 * e.g. applying the skin after an activity has resumed.
 */
class EveryLifecycleHelper {

    /**
     * Used by EveryActivityUtil to delegate lifecycle event.
     * @param activity
     */
    public void onCreate(Activity activity) {
        Timber.d("onCreate");
    }

    /**
     * Used by EveryActivityUtil to delegate lifecycle event.
     * @param activity
     */
    public void onStart(Activity activity) {
        Timber.d("onStart");
    }

    /**
     * Used by EveryActivityUtil to delegate lifecycle event.
     * @param activity
     */
    public void onResume(Activity activity) {
        Timber.d("onResume");
    }

    /**
     * Used by EveryActivityUtil to delegate lifecycle event.
     * @param activity
     */
    public void onPostResume(Activity activity) {
        Timber.d("onPostResume");
        // onPostResume runs after the activity's own onResume has completed. The skin is therefore
        // applied on top of whatever onResume set up.
        afterResumeApplySkinning(activity);
    }

    /**
     * Used by EveryActivityUtil to delegate lifecycle event.
     * @param activity
     */
    public void onPause(Activity activity) {
        Timber.d("onPause");
    }

    /**
     * Applies the current skin to the resumed activity, except for the SplashScreen.
     */
    private void afterResumeApplySkinning(Activity activity) {
        Timber.d("after() : pcOnRestart() --> applying skin...");
        // Uses instanceof, so subclasses of SplashScreen are skipped as well.
        if(activity instanceof SplashScreen) {
            Timber.d("Skip skinning for SplashScreen!");
            return;
        }
        // Runs on every post-resume, so the skin is reapplied each time the activity returns to
        // the foreground.
        NeoSkinningHelper.Companion.getInstance().applySkinToActivity(activity);
    }
}
