/*
 * Task observer that reacts to an online check: when online it opens the create-card dialog,
 * otherwise it shows an offline alert. It only works when constructed with a BaseFoxActivity,
 * because the dialog needs that activity's support fragment manager.
 */
package at.sollaria.knowledgepulse.gui.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.gui.dialogs.CreateCardDialogFragment;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.parents.BaseFoxActivity;

public class OpenCreateCardIfOnlineListener implements TaskObserver{
	/**
	 * Used as the fragment tag for the create-card dialog.
	 */
	private static final String CREATECARD_DIALOGFRAGMENT = CreateCardDialogFragment.class.getCanonicalName();

	private Activity act;
	private Context context;

	public OpenCreateCardIfOnlineListener(Activity act){
		context = act;
		this.act=act;
	}

	@Override
	public void taskCompleted(Object task, Object result) {
		// Only a Boolean true counts as online; false, null or any other result type leads to the
		// offline alert.
		if(result instanceof Boolean && (Boolean)result) {
			//is online
			if(context instanceof BaseFoxActivity) {
				CreateCardDialogFragment dialog = new CreateCardDialogFragment();
				dialog.show(((BaseFoxActivity) context).getSupportFragmentManager(), CREATECARD_DIALOGFRAGMENT);
			}else{
				// Any other activity type makes the online case fail with this exception.
				throw new IllegalStateException("TODO taskCompleted OpenCreateCardIfOnlineListener");
			}
		}else{
			// The alert is shown through the skin helper with a single OK button that just closes
			// it.
			new KPAlertDialog.Builder(context)
					.setTitle(R.string.error_dialog_title)
					.setMessage(R.string.CCard_OfflineMode)
					.setNeutralButton(R.string.btn_ok, null)
					.show(SkinDialogHelper.getInstance());
		}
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

	@Override
	public void updateProgress(int progress, int max) {}
}
