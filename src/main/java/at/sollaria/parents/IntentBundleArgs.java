/*
 * Holds the shared intent and bundle keys and value markers used to pass data between screens,
 * plus small helpers that start activities and hide the soft keyboard.
 */
package at.sollaria.parents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IntentBundleArgs {

    public static final String ARG_START_FRAGMENT = "ARG_START_FRAGMENT";

    public static final String EXTRA_REGISTERED_USERNAME = "extra_registered_un";
    public static final String EXTRA_REGISTERED_PASSWORD = "extra_registered_pw";
    public static final String EXTRA_REGISTERED_SERVER = "extra_registered_srv";
    public static final String EXTRA_MATCHTOPICMODE = "extra_matchtopicmode";
    public static final String EXTRA_SHOW_NEXT_CARD = "extra_showNextCard";
    public static String EXTRA_SERVER = "server";

    public static final String EXTRA_REFRESH_COURSELIST = "extra_refreshCourseList";
    public static final String EXTRA_IS_AFTER_LOGIN = "isAfterLogin";
    public static final String EXTRA_SUBSCRIBED_COURSE = "subscribedCourse";
    public static final String EXTRA_SHOW_COURSE_FINISHED_DIALOG = "showCourseFinishedDialog";
    public static final String EXTRA_STARTED_FROM_NOTIFICATION = "STARTED_FROM_NOTIFICATION";
    public static final String VALUE_FINISH = "VALUE_FINISH";
    public static final String VALUE_INTERVENTION = "VALUE_INTERVENTION";
    public static final String EXTRA_FINISH_OR_INTERVENTION = "EXTRA_FINISH_OR_INTERVENTION";

    public static final String MULTIMEDIA_ID = "MULTIMEDIA_ID";
    public static final String MULTIMEDIA_OBJECT = "MULTIMEDIA_OBJECT";

    /**
     * Builds an explicit intent for the destination class and starts it with the given options,
     * which may be null. The returned intent has already been used, so changing it afterwards does
     * not affect the launch.
     */
    public static Intent startActivity(Activity currentActivity, Class<?> destinationActivity, boolean finishCurrentActivity,
                                       Bundle options) {
        Intent intent = new Intent();
        intent.setClass(currentActivity, destinationActivity);
        currentActivity.startActivity(intent, options);
        // destroy current activity
        if(finishCurrentActivity) {
            currentActivity.finish();
        }
        return intent;
    }

    public static Intent startActivity(Activity currentActivity, Class<?> destinationActivity) {
        return startActivity(currentActivity, destinationActivity, false, null);
    }

    public static void hideKeyboard(Activity foxActivity) {
        InputMethodManager inputManager = (InputMethodManager) foxActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The window token comes from the focused view; when nothing has focus, a new View that is
        // not attached to any window is used instead.
        View view = foxActivity.getCurrentFocus();
        if (view == null) {
            view = new View(foxActivity);
        }

        // Flag 0 means no extra hide conditions are passed to the input method manager.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Use this where an Activity is not at hand, such as in a fragment; the view must belong to
     * the window whose keyboard should close.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
