/*
 * Loads an invitation identified by a Uri on a background thread behind a blocking progress dialog
 * and passes it to the observer. The dialog is opened in onPreExecute and closed in
 * onHandledPostExecute, also when loading failed.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.app.ProgressDialog;
import android.net.Uri;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Invitation;
import at.sollaria.knowledgepulse.logic.knowledgematch.KnowledgeMatchManager;

import org.koin.java.KoinJavaComponent;

public class GetInvitationTask extends ExceptionHandlingAsyncTask<Uri, Void, Invitation> {

	KnowledgeMatchManager mKmMgr = KoinJavaComponent.get(KnowledgeMatchManager.class);
	TaskObserver mTaskObserver = null;
	ProgressDialog mDialog;


	public GetInvitationTask(TaskObserver to, IExceptionHandler errorHandler) {
		super(to.getContext(), errorHandler);
		mTaskObserver = to;
	}

	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mContext, mContext.getString(R.string.wait_dialog_message), mContext.getString(R.string.wait_dialog_message), true);
		super.onPreExecute();
	}

	@Override
	public Invitation doInHandledBackground(Uri... params) throws Exception {
		// Blocks the background thread until the reactive source delivers; an error surfaces as an
		// exception, so the observer receives null and the base class then reports it.
		return mKmMgr.loadInvitation(params[0]).blockingGet();
	}

	@Override
	public void onHandledPostExecute(Invitation result) throws Exception {
		mDialog.dismiss();
		mTaskObserver.taskCompleted(this, result);
	}
}
