/*
 * Callback contract the tasks use to report completion and progress and to reach a Context for
 * dialogs and resources. The result passed to taskCompleted is untyped, so receivers must check or
 * cast it, and it may be null.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.content.Context;
import android.content.res.Resources;

public interface TaskObserver {
	public void taskCompleted(Object task, Object result);
	public void updateProgress(int progress, int max);
	public Context getContext();
	@Deprecated
	public Resources getResources();
}
