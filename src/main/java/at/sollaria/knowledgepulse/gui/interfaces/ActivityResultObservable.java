/*
 * Contract for objects that let listeners subscribe to activity results; the unregister method's
 * boolean reports whether removal happened.
 */
package at.sollaria.knowledgepulse.gui.interfaces;

import android.content.Intent;

public interface ActivityResultObservable {
	void registerOnActivityResultListener(ActivityResultListener listener);
	boolean unregisterOnActivityResultListener(ActivityResultListener listener);

	interface ActivityResultListener{
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
