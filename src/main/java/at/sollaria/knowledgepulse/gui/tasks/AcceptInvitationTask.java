/*
 * Accepts a match invitation on a background thread while a blocking progress dialog is shown,
 * then reports to the observer. The dialog is created in onPreExecute and dismissed in
 * onHandledPostExecute, so both callbacks must run on the same task instance. Errors go through
 * the base class handling after the observer has been told.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.app.ProgressDialog;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Invitation;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;

import org.koin.java.KoinJavaComponent;

public class AcceptInvitationTask extends ExceptionHandlingAsyncTask<Invitation, Void, Boolean> {

	/**
	 * Resolved from the Koin container when the task is constructed, not when it runs.
	 */
	KnowledgeMatchManager mKmMgr = KoinJavaComponent.get(KnowledgeMatchManager.class);
	TaskObserver mTaskObserver = null;
	ProgressDialog mDialog;


	public AcceptInvitationTask(TaskObserver to, IExceptionHandler errorHandler) {
		super(to.getContext(), errorHandler);
		mTaskObserver = to;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is indeterminate and uses the same string for title and message.
		mDialog = ProgressDialog.show(mContext, mContext.getString(R.string.wait_dialog_message), mContext.getString(R.string.wait_dialog_message), true);
		super.onPreExecute();
	}

	@Override
	public Boolean doInHandledBackground(Invitation... params) throws Exception {
		// Only the first invitation is used; calling with no arguments throws and ends as a
		// handled exception.
		mKmMgr.acceptInvitation(params[0]);
		// Success is always true here; when acceptance throws, the base class passes null instead,
		// and the observer still receives it before the error dialog or handler runs.
		return true;
	}

	@Override
	public void onHandledPostExecute(Boolean success) throws Exception {
		mDialog.dismiss();
		mTaskObserver.taskCompleted(this, success);
	}
}
