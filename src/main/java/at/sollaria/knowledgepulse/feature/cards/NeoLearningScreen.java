/*
 * Hosts the card learning fragment and decides how the user leaves it. onCreate sets the layout
 * and toolbar, builds the multimedia helpers, and obtains CardLearningViewModel through
 * CardViewModelFactory. It then attaches a new fragment or finds the restored one. Back key, back
 * press and configuration changes go to the fragment first. If the fragment does not consume them,
 * backOrUpAction reads the model's test, match and browse flags to choose between an abort dialog
 * and closing. The public start methods open a follow-up screen and finish this one.
 * openOverviewAfterError links the match abort dialog to the error dialog.
 */
package at.sollaria.knowledgepulse.feature.cards;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.lifecycle.ViewModelProviders;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.advancedaspects.InterventionHelper;
import at.sollaria.knowledgepulse.business.helper.ContextConstantsHelper;
import at.sollaria.knowledgepulse.business.persistence.dao.MultimediaDao;
import at.sollaria.knowledgepulse.common.SkinDialogHelper;
import at.sollaria.knowledgepulse.dao.interfaces.IMultimediaFileDao;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;
import at.sollaria.knowledgepulse.feature.multimedia.NeoMultimediaHelper;
import at.sollaria.knowledgepulse.feature.multimedia.VideoControlScreen;
import at.sollaria.knowledgepulse.gui.TestStrategyCompleteScreen;
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper;
import at.sollaria.knowledgepulse.rsa_legacy.KPAlertDialog;
import at.sollaria.knowledgepulse.webservice.exception.KPWebServiceException;
import at.sollaria.parents.FoxHeadlessActivity;

import javax.net.ssl.SSLException;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class NeoLearningScreen extends FoxHeadlessActivity implements VideoControlScreen {
	private final ContextConstantsHelper contextConstantsHelper = KoinJavaComponent.get(ContextConstantsHelper.class);

	private NeoLearningFragment learningFragment;
	private NeoMultimediaHelper neoMultimediaHelper;
	private NeoMultimediaDisplayHelper neoMultimediaDisplayHelper;
	private CardLearningViewModel model;
	/**
	 * Set only when aborting a match throws. The error dialog's OK button clears it and then opens
	 * the match overview.
	 */
	private boolean openOverviewAfterError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_neo_headless_root_layout);
		actWithToolbar = true;
		configureToolbar(true, R.string.tutorialTitle);

		dependencyInjection();

		// The fragment is added only on first creation because the fragment manager restores it
		// after recreation. In that case the restored instance is looked up, so rotation and back
		// interception are still forwarded.
		if (savedInstanceState == null) {
			learningFragment = new NeoLearningFragment();
			learningFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, learningFragment).commit();
		} else {
			learningFragment = (NeoLearningFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		}
	}

	private void dependencyInjection() {
		IMultimediaFileDao fileDao = ((KnowledgePulseApplication) getApplication()).getMultimediaDao();
		MultimediaDao mediaDao = KoinJavaComponent.get(MultimediaDao.class);
		neoMultimediaHelper = new NeoMultimediaHelper(fileDao, mediaDao);
		neoMultimediaDisplayHelper = new NeoMultimediaDisplayHelper(neoMultimediaHelper);
		CardViewModelFactory viewModelFactory = new CardViewModelFactory();
		// The provider keeps the model scoped to this activity, so after recreation the stored
		// instance is returned and the factory is not asked again.
		model = ViewModelProviders.of(this, viewModelFactory).get(CardLearningViewModel.class);
	}

	public NeoMultimediaDisplayHelper getNeoMultimediaDisplayHelper() {
		return neoMultimediaDisplayHelper;
	}

	public CardLearningViewModel getModel() {
		return model;
	}

	public void startScreenKMResult(Long matchId) {
		Timber.i("Start new KMResultScreen for match %s", matchId);
		IntentLearningExtras.startMatchResultScreen(NeoLearningScreen.this, matchId);
		finish();
	}

	public void finishBrowseIndex() {
		Timber.i("Finish activity after showing providedCard ");
		finish();
	}

	public void exit() {
		Timber.i("Finish activity from fragment ");
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// backOrUpAction returns false while an abort dialog is showing. In that case the event
		// falls through to the default key handling instead of being consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backOrUpAction()) {
				return true;
			}
		} // disable menu key in index or browse mode
		else if (getModel().isInIndexOrBrowseMode()) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// A true result means the fragment handled the press or exit() already ran, so the default
		// back handling follows. A false result means a dialog is pending, so the activity stays
		// open.
		if (backOrUpAction()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleRotationChange(newConfig);
	}

	@Override
	public boolean backOrUpAction() {
		// check if Fragement consumed onBackPressed & should do something
		if (interceptOnBackPressed()) {
			return true;
		}

		// The checks run in this order: an active test outside index or browse mode asks to abort
		// the test, then match mode asks to abort the match, then index or browse mode closes at
		// once. Only the final fallthrough restarts intervention counting. For example, an active
		// test in browse mode exits without a dialog and without restarting the count.
		boolean activeTest = getModel().isTestActive();
		boolean inMatchMode = getModel().isInMatchMode();
		boolean inIndexOrBrowseMode = getModel().isInIndexOrBrowseMode();

		if (activeTest && !inIndexOrBrowseMode) {
			showAbortTestDialog();
			return false;
		} else if (inMatchMode) {
			showAbortMatchDialog();
			return false;
		} else if (inIndexOrBrowseMode) {
			exit();
			return true;
		}
		InterventionHelper.restartCounting();
		exit();
		return true;
	}

	private void showAbortMatchDialog() {
		KPAlertDialog.Builder abortMatchDialog = new KPAlertDialog.Builder(this);
		abortMatchDialog.setMessage(R.string.match_AbortMessage);
		abortMatchDialog.setTitle(R.string.match_AbortTitle);
		abortMatchDialog.setNegativeButton(R.string.btn_no, null);
		abortMatchDialog.setCancelable(false);
		// The match overview opens whether the abort succeeds or throws; an exception is shown in
		// an error dialog first and the overview opens once it is confirmed.
		abortMatchDialog.setPositiveButton(R.string.btn_yes, (dialog, which) -> {
			try {
				// On success, the overview opens and finishes this activity, and exit() below
				// calls finish again. On failure, the early return leaves the activity open until
				// the error dialog is confirmed.
				getModel().abortMatch();
				showMatchOverviewScreen();
			} catch (Exception e) {
				openOverviewAfterError = true;
				handleException(e);
				return;
			}
			exit();
		});
		abortMatchDialog.show(SkinDialogHelper.getInstance());
	}

	private void handleException(Throwable throwable) {
		// Runs the dialog creation on the UI thread, and runs it immediately if the caller is
		// already on that thread, as the dialog button callback is.
		runOnUiThread(() -> {
			// Web service errors get a text mapped by ContextConstantsHelper, and SSL errors get a
			// fixed resource string. Any other error uses its localized message, which may be
			// null.
			if (throwable instanceof KPWebServiceException) {
				KPWebServiceException e = (KPWebServiceException) throwable;
				launchErrorDialog(contextConstantsHelper.getWebServiceExceptionString(e));
			} else if (throwable instanceof SSLException) {
				launchErrorDialog();
			} else {
				launchErrorDialog(throwable.getLocalizedMessage());
			}
		});
	}

	private void launchErrorDialog(String errorMessage) {
		launchErrorDialog(getString(R.string.error_dialog_title), errorMessage);
	}

	private void launchErrorDialog() {
		launchErrorDialog(getString(R.string.error_dialog_title), getString(R.string.error_ssl_problem));
	}

	private void launchErrorDialog(String title, String message) {
		new KPAlertDialog.Builder(this).setTitle(title).setMessage(message).setNeutralButton(R.string.btn_ok, (dialog, which) -> {
			dialog.dismiss();
			// Clearing the flag before navigating keeps a later, unrelated error dialog from
			// opening the overview.
			if (openOverviewAfterError) {
				openOverviewAfterError = false;
				showMatchOverviewScreen();
				exit();
			}
		}).show(SkinDialogHelper.getInstance());
	}

	private void showAbortTestDialog() {
		KPAlertDialog.Builder abortTestDialog = new KPAlertDialog.Builder(this);
		abortTestDialog.setMessage(R.string.testAbortMessage);
		abortTestDialog.setTitle(R.string.testAbortTitle);
		abortTestDialog.setNegativeButton(R.string.btn_no, null);
		// Because the dialog is not cancelable, the user must pick yes or no. "No" only closes the
		// dialog and leaves the test running.
		abortTestDialog.setCancelable(false);
		//set up 'yes' button functionality
		abortTestDialog.setPositiveButton(R.string.btn_yes, (dialog, which) -> {
			getModel().abortTest();
			exit();
		});
		abortTestDialog.show(SkinDialogHelper.getInstance());
	}

	public void startTestStrategyLessonResult(Long courseId, Long lessonId, boolean timeOut) {

		Timber.i("Start new TestStrategyCompleteScreen for course  " + courseId + " lessonId " + lessonId);
		Intent i = new Intent(this, TestStrategyCompleteScreen.class);
		String text;
		// The timeOut flag only selects which message the result screen receives. The course and
		// lesson ids are passed unchanged under the string keys below.
		if (timeOut) {
			text = getString(R.string.ts_timeOut);
		} else {
			text = getString(R.string.ts_finished);
		}

		i.putExtra("EXTRA_COURSE_ID", courseId);
		i.putExtra("EXTRA_LESSON_ID", lessonId);
		i.putExtra("msg_text", text);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	public void startMyCourses(boolean startNoUpdate) {
		IntentLearningExtras.startMyCourses(NeoLearningScreen.this, startNoUpdate);
		finish();
	}

	public void startLessonScreen(boolean nextLesson) {

		//jump to next Lesson or previous
		Intent maPage = new Intent();
		maPage.setClass(this, NeoLessonScreen.class);
		// Both branches set the same flags. The only difference is that moving to the next lesson
		// adds the finish extra with VALUE_FINISH.
		if (nextLesson) {
			maPage.putExtra("EXTRA_FINISH_OR_INTERVENTION", "VALUE_FINISH");
			maPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			maPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		startActivity(maPage);
		finish();
	}

	public void showInterventionScreen() {
		InterventionHelper.startIntervention(this);
		finish();
	}

	private void showMatchOverviewScreen() {
		Intent i = new Intent();
		i.setClass(this, KMOverview.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean handleRotationChange(Configuration newConfig) {
		if (learningFragment != null) {
			learningFragment.handleRotationChange(newConfig);
		}
		return false;
	}

	@Override
	public boolean interceptOnBackPressed() {
		// With no fragment attached, it reports not consumed, so backOrUpAction continues to the
		// mode checks.
		if (learningFragment != null) {
			return learningFragment.interceptOnBackPressed();
		}

		return false;
	}
}
