package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.advancedaspects.InterventionHelper;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Answer;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/**
 * For the learning tests: the stand-in server, the learner logged in with "Capitals of Europe" made
 * the active course as the course detail does, and the learning screen driven through its views.
 */
final class Learner {
    final StubServer server;
    final Application app;

    Learner() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // a fresh process: the intervention counter is static
        InterventionHelper.restartCounting();
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        activateCourse(1L);
    }

    /** Makes a subscribed course the active one, as its course detail's start does. */
    void activateCourse(long courseId) {
        for (Course course : KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet()) {
            if (course.getId() == courseId) KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(course, false).blockingGet();
        }
    }

    /** Answers the cards, rightly or wrongly, one after the other, until the app leaves the learning screen; the screen it opens. */
    Intent learnToTheEnd(NeoLearningScreen screen, boolean right) throws Exception {
        for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
            answer(screen, right);
            if (!screen.isFinishing() && current(screen) != null && !current(screen).isFirstState()) next(screen);
        }
        return Host.nextActivity(app, 5);
    }

    void stop() throws ReflectiveOperationException {
        server.stop();
        Host.endProcess();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    /** Starts an activity from the intent the app built, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T start(Intent intent) throws Exception {
        assertNotNull("no screen was started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        Host.idle(2);
        return activity;
    }

    /** The learning screen as IntentLearningExtras.startLearning opens it. */
    NeoLearningScreen startLearning() throws Exception {
        Intent intent = new Intent(app, NeoLearningScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    static CardState current(NeoLearningScreen screen) {
        return screen.getModel().getCurrentCardState().getValue();
    }

    static ViewGroup currentCardView(NeoLearningScreen screen) {
        return screen.findViewById(R.id.swipePlaceHolderContainerCurrent);
    }

    /** Taps the next button. */
    static void next(NeoLearningScreen screen) throws InterruptedException {
        screen.findViewById(R.id.bntNextCard).performClick();
        Host.idle(1);
    }

    /** Answers cards rightly until one of the given type shows. */
    static Card learnUntil(NeoLearningScreen screen, String type) throws Exception {
        for (int i = 0; i < 30; i++) {
            Card card = current(screen).getCard();
            if (card.getType().equals(type) && current(screen).isFirstState()) return card;
            answer(screen, true);
            if (!current(screen).isFirstState()) next(screen);
        }
        throw new AssertionError("no " + type + " card came");
    }

    /** Answers cards rightly until the card with the given id shows. */
    static Card learnUntilCard(NeoLearningScreen screen, long id) throws Exception {
        for (int i = 0; i < 30; i++) {
            Card card = current(screen).getCard();
            if (card.getId() == id && current(screen).isFirstState()) return card;
            answer(screen, true);
            if (!current(screen).isFirstState()) next(screen);
        }
        throw new AssertionError("card " + id + " did not come");
    }

    /** Gives the current card's answer, right or wrong, through its views, and taps the next button once. */
    static void answer(NeoLearningScreen screen, boolean right) throws Exception {
        Card card = current(screen).getCard();
        ViewGroup view = currentCardView(screen);
        switch (card.getType()) {
            case "MCSS":
            case "MCMS":
                for (Answer answer : card.getAnswers()) {
                    boolean tap = right ? answer.isTrue() : !answer.isTrue();
                    if (tap) {
                        find(view, TextView.class, answer.getText()).performClick();
                        if (!right) break;
                    }
                }
                break;
            case "FILL_IN":
                for (EditText gap : all(view, EditText.class)) gap.setText(right ? card.getAnswers().iterator().next().getText() : "Lyon");
                break;
            case "VOC":
                next(screen);
                view.findViewById(right ? R.id.cardVocCorrect : R.id.cardVocWrong).performClick();
                break;
            case "ORDER":
                order(screen, card, right);
                break;
            default:
                break;
        }
        next(screen);
    }

    /** Drags the rows of an ORDER card by their handles into the right order, or the right order reversed. */
    static void order(NeoLearningScreen screen, Card card, boolean right) throws Exception {
        String[] places = new String[card.getAnswers().size()];
        for (Answer answer : card.getAnswers()) places[answer.getIndex()] = answer.getText();
        List<String> wanted = new ArrayList<>(java.util.Arrays.asList(places));
        if (!right) java.util.Collections.reverse(wanted);
        RecyclerView list = all(currentCardView(screen), RecyclerView.class).get(0);
        for (int target = 0; target < wanted.size(); target++) {
            int from = rows(list).indexOf(wanted.get(target));
            while (from > target) {
                dragUp(list, from);
                from--;
            }
        }
        Host.idle(0.5);
    }

    /** One drag by the row's handle, a little more than a row upwards, as a finger does it. */
    static void dragUp(RecyclerView list, int position) throws InterruptedException {
        View row = list.getChildAt(position);
        View handle = row.findViewById(R.id.orderAnswerDragIcon);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f;
        float y = at[1] - origin[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // a frame between two moves, as on the device: the row relaid out after being picked up
            Host.idle(0.1);
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y - step * row.getHeight() * 0.3f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - row.getHeight() * 1.2f, 0));
        Host.idle(0.5);
    }

    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.orderAnswerText)).getText().toString());
        }
        return texts;
    }

    /** Whether the view shows within a few seconds (media are read or fetched in the background). */
    static boolean shows(View view) throws InterruptedException {
        for (int i = 0; i < 50 && !view.isShown(); i++) Host.idle(0.1);
        return view.isShown();
    }

    static <V extends View> V find(View root, Class<V> type, String text) {
        for (V v : all(root, type)) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        }
        throw new AssertionError("no " + type.getSimpleName() + " \"" + text + "\"");
    }

    static <V extends View> List<V> all(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }
}
