/*
 * Shows the end of a test strategy run, with an optional message from the intent, the remaining
 * test time, and the course title. A repeat disclaimer appears when the course is being repeated.
 * The course and lesson ids arrive as extras, are used to look up the course, and are passed on
 * when the user opens the results. Pressing back opens the my-courses screen instead.
 */
package at.sollaria.knowledgepulse.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.feature.cards.logic.CardLearnManager;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.gui.interfaces.CourseSkinableActivity;
import at.sollaria.parents.FoxToolbarActivity;

import org.koin.java.KoinJavaComponent;

public class TestStrategyCompleteScreen extends FoxToolbarActivity implements CourseSkinableActivity {
    /**
     * Intent extra key for the optional finish message.
     */
    public static final String EXTRA_MESSAGE_TEXT = "msg_text";
    private CardLearnManager cardLearnManager;
    private CoursesRepository coursesRepository;

    private TextView mFinishedMessage;
    private KPTestStrategyTimeBar mTestStrategyTopBar;
    private TextView mTsRepeatDisclaimer;

    /**
     * Stays null when the extra is absent, so a missing id can be told apart from -1.
     */
    private Long courseId = null;
    private Long lessonId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cardLearnManager = KoinJavaComponent.get(CardLearnManager.class);
        coursesRepository = KoinJavaComponent.get(CoursesRepository.class);
        // The ids are read before super.onCreate, so they are set before any setup in the parent
        // class runs.
        if (getIntent().hasExtra("EXTRA_COURSE_ID")) {
            courseId = getIntent().getLongExtra("EXTRA_COURSE_ID", -1);
        }
        if (getIntent().hasExtra("EXTRA_LESSON_ID")) {
            lessonId = getIntent().getLongExtra("EXTRA_LESSON_ID", -1);
        }
        super.onCreate(savedInstanceState);

        initWidgets();

        if (getIntent().hasExtra(EXTRA_MESSAGE_TEXT)) {
            String msg = getIntent().getStringExtra(EXTRA_MESSAGE_TEXT);
            mFinishedMessage.setText(msg);
        }

        // The top bar shows the remaining time as text formatted by CardLearnManager.
        mTestStrategyTopBar.setTime(cardLearnManager.getTestStrategyTimeLeftString());
        Course course = getCourse();
        // If no course is found, the title is left unchanged and no disclaimer is shown.
        if (course != null) {
            this.setTitle(course.getTitle());
            //check if course is beeing repeated
            if (course.isCurrentlyRepeated()) {
                mTsRepeatDisclaimer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int createRootLayout() {
        return R.layout.activity_ts_complete;
    }

    private void initWidgets() {
        mTestStrategyTopBar = (KPTestStrategyTimeBar) findViewById(R.id.ts_topBar);

        mTsRepeatDisclaimer = (TextView) findViewById(R.id.repeatTestDisclaimer);
        mFinishedMessage = (TextView) findViewById(R.id.txtTSFinishedMsg);
    }


    /**
     * The same ids go to the result screen, and finish removes this screen so back does not return
     * to it.
     */
    public void btn_seeResults_onClick(View v) {
        Intent intent = new Intent(this, TSLessonResultScreen.class);
        intent.putExtra("EXTRA_COURSE_ID", courseId);
        intent.putExtra("EXTRA_LESSON_ID", lessonId);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen and opens my-courses with CLEAR_TOP, which drops activities
        // above an existing instance; the event is then still passed to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent(this, NeoMyCoursesScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Course getCourse() {
        // The course is looked up by the id from the intent, blocking until the repository
        // answers.
        return coursesRepository.getSingleSubscribedCourse(courseId, true).blockingGet();
    }
}
