/*
 * Deprecated task that fetches the list of courses available in the server's default group, behind
 * a blocking progress dialog. It works only when the app manager reports being online and server
 * info exists; otherwise it hands null to the observer. The completed flag lets callers poll
 * whether the result has arrived.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.app.ProgressDialog;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler;

@Deprecated
public class DownloadAvailableCoursesAsyncTask extends ExceptionHandlingAsyncTask<Void, Void, Object> {
	private final KnowledgePulseApplication application;
	private final WebServiceHandler wsHandler;
	private final KnowledgePulseAppManager appMgr;
	private final TaskObserver to;
	private boolean completed = false;

	private ProgressDialog mDialog;

	public DownloadAvailableCoursesAsyncTask(TaskObserver to, KnowledgePulseApplication application) {
		// No error handler is given, so every failure skips straight to the base class's logging
		// and error dialog.
		super(to.getContext(), null);
		this.to = to;
		this.application = application;
		wsHandler = application.getWebServiceHandler();
		appMgr = application.getKnowledgePulseAppManager();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Here the base call comes before the dialog, unlike the other tasks; the base method does
		// nothing extra, so the order has no effect.
		mDialog = ProgressDialog.show(mContext, mContext.getString(R.string.wait_dialog_message), mContext.getString(R.string.wait_dialog_message), true);
	}

	public boolean isCompleted(){
		return completed;
	}

	@Override
	public Object doInHandledBackground(Void... params) throws Exception {
		// Offline state and missing server info both end in null without an error, so the observer
		// cannot tell them apart from a failed call.
		if(appMgr.isOnline()){
			ServerInfo serverInfo = appMgr.getServerInfo();
			if(serverInfo!=null) {
				return wsHandler.getAvailableCourses(serverInfo.getDefaultGroupId(), true, true, true, true, true);
			}
		}
		return null;
	}

	@Override
	public void onHandledPostExecute(Object result) throws Exception {
		// Set before dismissing and notifying, so isCompleted is already true inside the
		// observer's callback; it also becomes true when the background work failed.
		completed=true;
		mDialog.dismiss();
		if(to!=null) {
			to.taskCompleted(this, result);
		}
	}
}
