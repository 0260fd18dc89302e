/*
 * Lesson activity that shows one of three fragments in R.id.fragment_container: a lesson intro, an
 * intervention, or a lesson-finished view. onResume loads the active lesson and course from
 * CoursesRepository synchronously and picks the state from the EXTRA_FINISH_OR_INTERVENTION intent
 * extra. It then shows the matching fragment, reusing an instance kept in a field when one exists.
 * The show methods record the shown fragment in lastFragment, which onStop clears. finish,
 * onBackPressed and the fragments' button listeners all branch on the same state; the intervention
 * and finished paths can restart InterventionHelper counting and launch learning through
 * IntentLearningExtras before closing.
 */
package at.sollaria.knowledgepulse.feature.lesson;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.sollaria.knowledgepulse.KnowledgePulseApplication;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.advancedaspects.InterventionHelper;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.gui.fragments.InterventionFragment;
import at.sollaria.parents.BaseFoxFragment;
import at.sollaria.parents.FoxToolbarActivity;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class NeoLessonScreen extends FoxToolbarActivity {
	protected KnowledgePulseApplication app;

	private Lesson activeLesson;
	private Course activeCourse;
	private CoursesRepository coursesRepository;
	private SettingsManager settingsManager;

	private NeoLessonIntroFragment introFragment;
	private InterventionFragment interventionFragment;
	private InterventionFragment lessonFinishedFragment;

	/**
	 * Fragment last put in the container by a show method; while set, onResume re-attaches it
	 * without looking at the state, and onStop clears it so a later resume decides again from the
	 * intent.
	 */
	private BaseFoxFragment lastFragment;

	private enum STATE {INTRO, INTERVENTION, FINISHED}

	/**
	 * Chosen in onResume; finish and onBackPressed read it to decide where the user goes next.
	 */
	private STATE state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.app = (KnowledgePulseApplication) getApplication();

		coursesRepository = KoinJavaComponent.get(CoursesRepository.class);
		settingsManager = KoinJavaComponent.get(SettingsManager.class);
	}

	@Override
	protected void onResume() {
		//evict cache when offline
		if (!settingsManager.checkOnline()) coursesRepository.resetLessonCache();

		Timber.i("[D5592] starting lesson id " + settingsManager.getActiveLessonId());

		// blockingGet waits on the calling thread until the repository yields the lesson; the
		// course is loaded the same way below.
		this.activeLesson = coursesRepository.getActiveLesson(true).blockingGet();

		Timber.i("[D5592] starting lesson screen " + (activeLesson != null ? activeLesson.getId() : "null") + ", " + (activeLesson != null ? activeLesson.getTitle() : "null"));

		this.activeCourse = coursesRepository.getActiveCourse(true).blockingGet();

		// INTRO is the default when the extra is absent; VALUE_FINISH selects FINISHED and
		// VALUE_INTERVENTION selects INTERVENTION.
		state = STATE.INTRO;
		if(getIntent().getExtras() != null && getIntent().hasExtra("EXTRA_FINISH_OR_INTERVENTION")) {
			String stateString = getIntent().getExtras().getString("EXTRA_FINISH_OR_INTERVENTION");
			if("VALUE_FINISH".equals(stateString)) {
				state = STATE.FINISHED;
			} else if("VALUE_INTERVENTION".equals(stateString)) {
				state = STATE.INTERVENTION;
			} else {
				state = null;
			}
		}
		Timber.i("[D5592] Lesson screen state " + state.toString());

		// A fragment shown since the last onStop is put back as is; otherwise the state picks one,
		// and a show method builds it only when its field is still null.
		if (lastFragment!=null) reloadFragment(lastFragment);
		else {
			switch (state) {
				case INTRO: {
					if (introFragment!=null) reloadFragment(introFragment);
					else showLessonInfo();
					break;
				}
				case FINISHED: {
					if (lessonFinishedFragment!=null) reloadFragment(lessonFinishedFragment);
					else showLessonFinished();
					break;
				}
				case INTERVENTION: {
					if (interventionFragment!=null) reloadFragment(interventionFragment);
					else showIntervention();
					break;
				}
			}
		}

		super.onResume();
	}

	/**
	 * Uses an asynchronous commit, so the replacement happens after this method returns.
	 */
	private void reloadFragment(BaseFoxFragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		lastFragment = null;
	}

	public Lesson getActiveLesson() {
		return this.activeLesson;
	}

	@Override
	public void finish() {
		// Only INTERVENTION does extra work here: restart counting and launch learning before
		// closing. Any finish() call made in that state, including the back and pause handlers
		// below, goes through this path.
		if (state.equals(STATE.INTRO)) super.finish();
		else if (state.equals(STATE.INTERVENTION)) {
			InterventionHelper.restartCounting();

			IntentLearningExtras.startLearning(this, false);
			super.finish();
		}
		else if (state.equals(STATE.FINISHED)) super.finish();
	}

	@Override
	public void onBackPressed() {
		if (state.equals(STATE.INTRO)) {
			boolean handled = false;

			if (introFragment != null) {
				handled = introFragment.backOrUpAction();
			}

			if (!handled) {
				super.onBackPressed();
			}
		} else if (state.equals(STATE.INTERVENTION)) {
			// Opens the my-courses screen with NEW_TASK and CLEAR_TOP; the finish() that follows
			// is the override above, so learning is launched as well.
			Intent i = new Intent();
			i.setClass(this, NeoMyCoursesScreen.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

			finish();
		} else if (state.equals(STATE.FINISHED)) {
			// When the course has no uncompleted lesson, learning is started and the activity
			// closed instead of the default back behaviour.
			InterventionHelper.restartCounting();
			if (!activeCourse.hasUncompletedLesson()) {
				IntentLearningExtras.startLearning(this, false);
				finish();
			} else {
				super.onBackPressed();
			}
		}
	}

	public void showLessonInfo() {
		if (introFragment==null) introFragment = new NeoLessonIntroFragment();

		// Toolbar errors are only logged, so the intro fragment is still committed below.
		try {
			if(activeLesson != null) {
				configureToolbar(true, activeLesson.getTitle());
			}
		} catch (Exception e) {
			Timber.e(e, "Error showing lesson info");
		}

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, introFragment);
		fragmentTransaction.commit();

		lastFragment = introFragment;
	}

	public void showIntervention() {
		interventionFragment = createInterventionFragment();
		interventionFragment.setOnNextButtonClickListener(v -> {
			InterventionHelper.restartCounting();

			IntentLearningExtras.startLearning(this, false);
			finish();
		});

		try {
			if(activeCourse != null) {
				configureToolbar(true, activeCourse.getTitle());
			}
		} catch (Exception e) {
			Timber.e(e, "Error showing intervention");
		}

		interventionFragment.setOnPauseButtonClickListener(v -> {
			// In INTERVENTION state finish() also restarts counting and launches learning before
			// the task is moved to the back.
			finish();
			moveTaskToBack( true );
		});

		lastFragment = interventionFragment;
	}

	public void showLessonFinished() {
		setTitle(getString(R.string.lessonInfoTitle));

		try {
			if(activeCourse != null) {
				configureToolbar(true, activeCourse.getTitle());
			}
		} catch (Exception e) {
			Timber.e(e, "Error showing lesson finished");
		}

		lessonFinishedFragment = createInterventionFragment();
		lessonFinishedFragment.setOnNextButtonClickListener(v -> {
			InterventionHelper.restartCounting();

			IntentLearningExtras.startLearning(this, false);
			finish();
		});

		// In FINISHED state finish() only closes, so counting is restarted here explicitly;
		// learning starts only when the course has no uncompleted lesson, otherwise the task goes
		// to the back.
		lessonFinishedFragment.setOnPauseButtonClickListener(v -> {
			InterventionHelper.restartCounting();
			finish();

			if (!activeCourse.hasUncompletedLesson()) {
				IntentLearningExtras.startLearning(this, false);
			} else {
				moveTaskToBack(true);
			}
		});

		lastFragment = lessonFinishedFragment;
	}

	/**
	 * commitNow places the new fragment in the container synchronously, so it is attached by the
	 * time the caller sets its button listeners.
	 */
	private InterventionFragment createInterventionFragment() {
		final InterventionFragment interventionFragment = new InterventionFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, interventionFragment);
		fragmentTransaction.commitNow();

		return interventionFragment;
	}

	public Course getActiveCourse() {
		return this.activeCourse;
	}

	/**
	 * In INTRO state finish() only closes the activity, so learning is launched once here.
	 */
	public void startLesson() {
		IntentLearningExtras.startLearning(this,false);
		finish();
	}

	@Override
	protected int createRootLayout() {
		return R.layout.activity_neo_toolbar_root_layout;
	}
}
