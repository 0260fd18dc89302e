/*
 * Starts activities with a custom transition in which the new screen enters with right_slidein and
 * the current one leaves with left_slideout.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;

import at.sollaria.knowledgepulse.R;

public class ActivityHelper
{
	/**
	 * Starts an activity with a slide-in/slide-out animation
	 */
	public static void startActivityAnimated(Activity activity, Intent intent)
	{
		activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity.getApplicationContext(), R.animator.right_slidein, R.animator.left_slideout).toBundle());
	}
}
