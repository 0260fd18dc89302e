/*
 * Reports an error in a dialog whose OK button finishes the given activity. Both handler methods
 * choose the message the same way. The launchErrorDialog overloads turn resource ids into strings
 * and all end in the String/String version, which builds and shows the dialog. handleException is
 * a one-call shortcut that builds a handler and takes the network path with no tag.
 */
package at.sollaria.knowledgepulse.gui.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.tasks.IExceptionHandler;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException;

import javax.net.ssl.SSLException;

import org.koin.java.KoinJavaComponent;

public class FinishActivityExceptionHandler implements IExceptionHandler {
	private final Activity mActivity;

	private final ContextConstantsHelper contextConstantsHelper = KoinJavaComponent.get(ContextConstantsHelper.class);

	public FinishActivityExceptionHandler(Activity activity) {
		this.mActivity = activity;
	}

	public boolean handleNetworkException(Throwable exc, Integer tag) {

		// Order of choice: a non-null tag is a string resource id and wins over the exception.
		// Otherwise web service errors get their mapped text, SSL errors a fixed text, and
		// anything else its localized message.
		if (tag != null) {
			launchErrorDialog(R.string.error_dialog_title, mActivity.getString(tag));
		} else if (exc instanceof KPWebServiceException) {
			launchErrorDialog(R.string.error_dialog_title,
					contextConstantsHelper.getWebServiceExceptionString((KPWebServiceException) exc));
		} else if (exc instanceof SSLException) {
			launchErrorDialog(R.string.error_dialog_title, R.string.error_ssl_problem);
		} else {
			launchErrorDialog(R.string.error_dialog_title, exc.getLocalizedMessage());
		}

		// Returns true even when no dialog appears because the activity is already finishing.
		return true;
	}

	public static boolean handleException(Activity mActivity, Throwable exc) {
		FinishActivityExceptionHandler h = new FinishActivityExceptionHandler(mActivity);
		return h.handleNetworkException(exc, null);
	}

	private void launchErrorDialog(int titleCode, String text) {
		launchErrorDialog(mActivity.getString(titleCode), text);
	}

	private void launchErrorDialog(int titleCode, int message) {
		launchErrorDialog(mActivity.getString(titleCode), mActivity.getString(message));
	}

	private void launchErrorDialog(String title, String message) {
		// Don't show the dialog if the activity has finished...
		if (!mActivity.isFinishing()) {

			KPAlertDialog.Builder builder = new KPAlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
					.setNeutralButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pressing OK ends the activity, not just the dialog.
							mActivity.finish();
						}
					});

			builder.show(SkinDialogHelper.getInstance());
		}
	}

	@Override
	public void handleGeneralException(Throwable exc, Integer tag) {
		// Same message choice as handleNetworkException, but this method returns nothing.
		if (tag != null) {
			launchErrorDialog(R.string.error_dialog_title, mActivity.getString(tag));
		} else if (exc instanceof KPWebServiceException) {
			launchErrorDialog(R.string.error_dialog_title,
					contextConstantsHelper.getWebServiceExceptionString((KPWebServiceException) exc));
		} else if (exc instanceof SSLException) {
			launchErrorDialog(R.string.error_dialog_title, R.string.error_ssl_problem);
		} else {
			launchErrorDialog(R.string.error_dialog_title, exc.getLocalizedMessage());
		}
	}
}
