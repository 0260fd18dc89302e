/*
 * Deprecated task that asks the application's manager whether the app is online and passes the
 * answer to the observer.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;

@Deprecated
public class CheckOnlineStateTask extends ExceptionHandlingAsyncTask<Void, Void, Boolean>  {
	
	TaskObserver mTaskObserver = null;
	
	public CheckOnlineStateTask(TaskObserver to, IExceptionHandler errorHandler) {
		super(to.getContext(), errorHandler);
		this.mTaskObserver = to;
	}
	
	/**
	 * The cast requires the application object to be a KnowledgePulseApplication; on an exception
	 * the observer gets null rather than false.
	 */
	public Boolean doInHandledBackground(Void... params) throws Exception {
		KnowledgePulseApplication app = (KnowledgePulseApplication)mContext.getApplicationContext();
		return app.getKnowledgePulseAppManager().isOnline();
	}
	public void onHandledPostExecute(Boolean result) throws Exception {
		mTaskObserver.taskCompleted(this, result);
	}
}
