package at.sollaria.knowledgepulse.feature.cards;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;

/**
 * For the tests of the learning screen's jobs: the learner logs in, "Capitals of Europe" becomes the
 * active course as the course detail makes it, and its lesson page's start button opens the learning screen.
 */
public final class LearningStart {
    private LearningStart() {
    }

    /** The lesson page of the active lesson, opened with the intent IntentLearningExtras.startActiveLesson builds. */
    public static NeoLessonScreen lessonPage(Application app) throws Exception {
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        for (Course course : KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet()) {
            if (course.getId() == 1L) KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(course, false).blockingGet();
        }
        NeoLessonScreen lesson = Robolectric.buildActivity(NeoLessonScreen.class, new Intent(app, NeoLessonScreen.class)).setup().visible().get();
        Host.idle(2);
        return lesson;
    }

    public static NeoLearningScreen learning(Application app) throws Exception {
        lessonPage(app).findViewById(R.id.button_lessonStart).performClick();
        return start(app);
    }

    /** Starts the activity the app asked for last, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Application app) throws Exception {
        Intent next = Host.nextActivity(app, 20);
        assertNotNull("no screen was started", next);
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().visible().get();
        Host.idle(2);
        return activity;
    }

    /** Starts the app again from its launcher (the splash screen) and waits for the screen it opens after its start work. */
    public static void startTheAppAgain(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().visible();
        start(app);
    }

    public static Card currentCard(NeoLearningScreen screen) {
        return screen.getModel().getCurrentCardState().getValue().getCard();
    }
}
