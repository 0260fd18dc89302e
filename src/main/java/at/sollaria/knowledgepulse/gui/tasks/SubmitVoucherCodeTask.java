/*
 * Redeems one voucher code in the background behind a blocking progress dialog, then collects the
 * courses subscribed around that time and passes them to the observer. On failure the dialog is
 * still dismissed and the observer receives null before the error is reported.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.app.ProgressDialog;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.helpers.AssertHelper;
import at.sollaria.knowledgepulse.logic.interfaces.VoucherServiceManager;

import java.util.Collection;

import org.koin.java.KoinJavaComponent;

public class SubmitVoucherCodeTask extends ExceptionHandlingAsyncTask<String, Void, Collection<Course>> {

	VoucherServiceManager mVoucherMgr = KoinJavaComponent.get(VoucherServiceManager.class);
	TaskObserver mTaskObserver = null;
	ProgressDialog mDialog;
	

	public SubmitVoucherCodeTask(TaskObserver to, IExceptionHandler errorHandler) {
		super(to.getContext(), errorHandler);
		mTaskObserver = to;
	}
	
	@Override
	protected void onPreExecute() {
		mDialog = ProgressDialog.show(mContext, mContext.getString(R.string.wait_dialog_message), mContext.getString(R.string.wait_dialog_message), true);
		super.onPreExecute();
	}

	@Override
	public Collection<Course> doInHandledBackground(String... params) throws Exception {
		// More or fewer than one code fails this check before anything is sent.
		AssertHelper.assertTrue("must exactly pass one voucher code for redeem", params.length == 1);
		Collection<Course> result = null;
		// Taken before redeeming, so subscriptions from this redemption fall after it; with a
		// clock of 100000 ms the reference is 70000 ms. Courses subscribed in that window from
		// other sources would be included too.
		long timeReference = System.currentTimeMillis() - 30 * 1000L; // fetch courses from the last 30 seconds
		mVoucherMgr.redeemVoucher(params[0]);
		// Uses the reference from before redemption, so redemption time counts toward the window.
		result = mVoucherMgr.getNewSubscribedCourses(timeReference);
		return result;
	}

	@Override
	public void onHandledPostExecute(Collection<Course> result) throws Exception {
		mDialog.dismiss();
		mTaskObserver.taskCompleted(this, result);
	}

}
