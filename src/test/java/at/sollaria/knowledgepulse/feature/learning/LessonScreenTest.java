/*
 * Drives the lesson screen through a Learner helper under Robolectric. Each test starts a screen
 * from an Intent, clicks a button, and takes the Intent the app started next from
 * Host.nextActivity to start that screen in turn. The tests follow four paths: the intro leading
 * into learning, ten cards of lesson 12 leading to the intervention and back to learning, a
 * finished lesson leading through one more screen to the next intro, and a finished course 3
 * ending on My Courses.
 */
package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;

/** The lesson screen's pages: the intro that starts learning, the intervention, lesson and course finished. */
@RunWith(RobolectricTestRunner.class)
public class LessonScreenTest {
    /**
     * One Learner per test, created in setUp and stopped in tearDown; the tests reach the
     * Application through its app field and start every screen through it.
     */
    private Learner learner;

    @Before
    public void setUp() throws Exception {
        learner = new Learner();
    }

    @After
    public void tearDown() throws Exception {
        learner.stop();
    }

    @Test
    public void introShowsTheLessonAndStartsLearning() throws Exception {
        NeoLessonScreen intro = learner.start(new Intent(learner.app, NeoLessonScreen.class));
        assertEquals("Capitals", ((TextView) intro.findViewById(R.id.lessoninfo_title)).getText().toString());

        intro.findViewById(R.id.button_lessonStart).performClick();
        // The intro's click shows only as the Intent the app asked to start; starting it gives the
        // learning screen, whose current card must carry lesson id 11.
        NeoLearningScreen learning = learner.start(Host.nextActivity(learner.app, 5));
        assertEquals(Long.valueOf(11L), Learner.current(learning).getCard().getLessonId());
    }

    @Test
    public void tenCardsBringTheInterventionAndLearningGoesOn() throws Exception {
        // the course detail's choice of a lesson: "Rivers", whose cards show no video
        KoinJavaComponent.get(SettingsManager.class).setActiveLessonId(12L);
        // With false, the run through lesson 12 stops on the intervention page after ten cards;
        // the other tests pass true and end on the finished page instead. The returned Intent is
        // the one the learning screen started last.
        Intent next = learner.learnToTheEnd(learner.startLearning(), false);
        assertEquals("VALUE_INTERVENTION", next.getStringExtra("EXTRA_FINISH_OR_INTERVENTION"));

        NeoLessonScreen intervention = learner.start(next);
        // The check uses contains because the count 10 is only part of the page's sentence.
        assertTrue(((TextView) intervention.findViewById(R.id.txtXCardsAnswered)).getText().toString().contains("10"));
        intervention.findViewById(R.id.nextButton).performClick();
        // Only the class of the next screen is checked: the intervention's next button leads back
        // to learning rather than ending the lesson.
        assertEquals(NeoLearningScreen.class.getName(), Host.nextActivity(learner.app, 5).getComponent().getClassName());
    }

    @Test
    public void finishedLessonLeadsToTheNextLesson() throws Exception {
        // the course detail's choice of a lesson
        KoinJavaComponent.get(SettingsManager.class).setActiveLessonId(12L);
        Intent next = learner.learnToTheEnd(learner.startLearning(), true);
        assertEquals("VALUE_FINISH", next.getStringExtra("EXTRA_FINISH_OR_INTERVENTION"));

        NeoLessonScreen finished = learner.start(next);
        finished.findViewById(R.id.nextButton).performClick();
        // The finished page's next click leads through one intermediate screen, started here only
        // so that it launches the following intro, which must show Capitals again.
        learner.start(Host.nextActivity(learner.app, 5));
        NeoLessonScreen intro = learner.start(Host.nextActivity(learner.app, 5));
        assertEquals("Capitals", ((TextView) intro.findViewById(R.id.lessoninfo_title)).getText().toString());
    }

    @Test
    public void finishedCourseGoesToMyCoursesWithTheDialog() throws Exception {
        CourseUseCase courses = KoinJavaComponent.get(CourseUseCase.class);
        // Subscribes course 3 out of the available list; blockingGet waits for each Rx call, so
        // the subscription exists before the course is activated and learned.
        for (Course course : KoinJavaComponent.get(CoursesRepository.class).getFilteredAvailableCourses(true).blockingGet()) {
            if (course.getId() == 3L) courses.subscribeCourse(course).blockingGet();
        }
        learner.activateCourse(3L);
        // Learned to its end with true, the last lesson of course 3 reaches the finished page,
        // whose next click this time leads on to My Courses.
        NeoLessonScreen finished = learner.start(learner.learnToTheEnd(learner.startLearning(), true));
        finished.findViewById(R.id.nextButton).performClick();
        learner.start(Host.nextActivity(learner.app, 5));

        Intent myCourses = Host.nextActivity(learner.app, 5);
        assertEquals(NeoMyCoursesScreen.class.getName(), myCourses.getComponent().getClassName());
        // The extra defaults to false here, so the check passes only when the app set
        // showCourseFinishedDialog itself.
        assertTrue(myCourses.getBooleanExtra("showCourseFinishedDialog", false));
    }
}
