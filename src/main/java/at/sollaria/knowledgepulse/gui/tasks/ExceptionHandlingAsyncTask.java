/*
 * Base class for the app's AsyncTasks that moves exception handling out of subclasses. The
 * background step catches any exception and stores it, then the UI-thread step runs the subclass's
 * post-execute first and only afterwards reports the stored exception. Reporting goes to the
 * supplied handler first and falls back to an alert dialog whose text depends on the exception
 * type. Subclasses implement doInHandledBackground and onHandledPostExecute instead of the final
 * AsyncTask methods.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException;

import javax.net.ssl.SSLException;

import org.apache.commons.lang3.StringUtils;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public abstract class ExceptionHandlingAsyncTask<S, T, V> extends AsyncTask<S, T, V> {
	/**
	 * Written on the background thread and read in onPostExecute on the UI thread; AsyncTask
	 * orders these two steps.
	 */
	private Exception mException = null;
    protected Context mContext = null;
    private final IExceptionHandler mExHa;
	private final ContextConstantsHelper contextConstantsHelper;

    public ExceptionHandlingAsyncTask(Context ctx, IExceptionHandler errorHandler) {
        mContext = ctx;
        mExHa = errorHandler;
		// Looked up once per task at construction from the Koin container.
		contextConstantsHelper = KoinJavaComponent.get(ContextConstantsHelper.class);
	}
	
	/**
	 * Runs doInHandledBackground(...) and keeps a thrown exception for onPostExecute.
	 */
	protected final V doInBackground(S... input) {
		try {
			return this.doInHandledBackground(input);
		} catch (Exception e) {
			e.printStackTrace();
			// The stored exception makes the task return null, so subclasses' post-execute code
			// must accept null.
			mException = e;
		}
		return null;
	}

	public abstract V doInHandledBackground(S... input) throws Exception;


	protected final void onPostExecute(V result) {
		super.onPostExecute(result);
		try {
			// Subclass code runs even after a background failure, so dialogs can be dismissed and
			// observers notified before the error is shown.
			onHandledPostExecute(result);
		} catch (Exception e) {
			// invoke the custom on-exception processing here
			handleException(e);
			// If post-execute throws, only that exception is reported and any stored background
			// exception is dropped.
			return;
		}
		if (this.mException != null) {
			// invoke the custom on-exception processing here
			handleException(this.mException);
		}
	}

	/**
	 * @param result
	 *            the result of the doInHandledBackground(...)-method
	 */
	public abstract void onHandledPostExecute(V result) throws Exception;

	/**
	 * custom on-exception processing overwrite this method to for more specific
	 * handling of certain exception types. The default behaviour is to display
	 * an AlertDialog.
	 */
	protected void handleException(Exception e) {
		// Every exception is logged before any handler decides what to show.
		Timber.e(e, "Error in async task");
		// A handler returning true consumes the exception and no dialog appears; the handler is
		// asked for every exception type, not just network ones.
		if(mExHa!=null &&
				mExHa.handleNetworkException(e, null))return;
		// The checks run in order: web service errors get a mapped message, SSL errors a fixed
		// resource, then the localized message, and finally the plain message, which may be null.
		if(e instanceof KPWebServiceException){
			launchErrorDialog(R.string.error_dialog_title, contextConstantsHelper.getWebServiceExceptionString((KPWebServiceException) e));
		} else if(e instanceof SSLException){
			launchErrorDialog(R.string.error_dialog_title, R.string.error_ssl_problem);
		}else if(!StringUtils.isEmpty(e.getLocalizedMessage())){
			launchErrorDialog(R.string.error_dialog_title, e.getLocalizedMessage());
		}else{
			launchErrorDialog(R.string.error_dialog_title, e.getMessage());
		}
	}
	
	private void launchErrorDialog(int title, String msg) {
		launchErrorDialog(mContext.getString(title), msg);
	}

	private void launchErrorDialog(int title, int msg) {
		launchErrorDialog(mContext.getString(title), mContext.getString(msg));
	}
	
	private void launchErrorDialog(String title, String msg){
		// The dialog is shown only on a live FragmentActivity; for any other context, such as an
		// application context, the error is only logged.
		if(mContext instanceof FragmentActivity &&
				!((FragmentActivity) mContext).isFinishing()){
			new KPAlertDialog.Builder(mContext)
					.setTitle(title)
					.setMessage(msg)
					.setNeutralButton(R.string.btn_ok, null)
					.show(SkinDialogHelper.getInstance());
		}
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
