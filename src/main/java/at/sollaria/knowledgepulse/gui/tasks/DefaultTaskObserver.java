/*
 * A TaskObserver that forwards completion and progress to optional callbacks, so callers can
 * supply lambdas instead of implementing the whole interface. The callbacks can come from the
 * constructor or from chained build methods that return the same instance.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.content.Context;
import android.content.res.Resources;

public class DefaultTaskObserver implements TaskObserver{
	private Context context;
	public DefaultTaskObserver(Context ctx){
		context = ctx;
	}
	public DefaultTaskObserver(Context ctx, OnTaskCompleted ontc){
		context=ctx;
		onTaskCompleted = ontc;
	}

	@Override
	public Context getContext() {
		return context;
	}


	@Override
	@Deprecated
	public Resources getResources() {
		return context.getResources();
	}
	
	public OnTaskCompleted onTaskCompleted=null;
	/**
	 * Returns this so setup can be chained, for example new
	 * DefaultTaskObserver(ctx).buildOnTask(a).buildOnProgress(b); a later call replaces an earlier
	 * callback.
	 */
	public DefaultTaskObserver buildOnTask(OnTaskCompleted ontc){
		onTaskCompleted = ontc;
		return this;
	}
	
	public OnUpdateProgress onUpdateProgress=null;
	public DefaultTaskObserver buildOnProgress(OnUpdateProgress onUp){
		onUpdateProgress = onUp;
		return this;
	}
	
	@Override
	public void taskCompleted(Object task, Object result) {
		// With no callback set, completions and progress updates are silently dropped.
		if(onTaskCompleted!=null){
			onTaskCompleted.taskCompleted(task, result);
		}
	}
	
	@Override
	public void updateProgress(int progress, int max) {
		if(onUpdateProgress!=null){
			onUpdateProgress.updateProgress(progress, max);
		}
	}

	public interface OnTaskCompleted{
		void taskCompleted(Object task, Object result);
	}
	
	public interface OnUpdateProgress{
		void updateProgress(int progress, int max);
	}
}
