package at.sollaria.knowledgepulse.gui.tasks;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;

@Deprecated
public class CheckOnlineStateTask extends ExceptionHandlingAsyncTask<Void, Void, Boolean>  {
	
	TaskObserver mTO = null;
	
	public CheckOnlineStateTask(TaskObserver to, IExceptionHandler errorHandler) {
		super(to.getContext(), errorHandler);
		this.mTO = to;
	}
	
	/**
	 * The observer receives the online state, or null if this check threw.
	 */
	public Boolean doInHandledBackground(Void... params) throws Exception {
		KnowledgePulseApplication app = (KnowledgePulseApplication)mContext.getApplicationContext();
		return app.getKnowledgePulseAppManager().isOnline();
	}
	public void onHandledPostExecute(Boolean result) throws Exception {
		mTO.taskCompleted(this, result);
	}
}
