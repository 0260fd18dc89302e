/*
 * Drives the test lesson end to end through Robolectric activities against a stub server. setUp
 * starts the server, points the app at it and logs in. Each test opens the lesson with
 * startTestLesson and answers the cards with answer or answerAll. It then follows each intent the
 * app asks for through Host.nextActivity and builds the next activity by hand, and it reads the
 * graded result from the server through serverProgress. The helpers at the bottom search view
 * trees by type or by visible label, so the tests click what a user would see.
 */
package at.sollaria.knowledgepulse.feature.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Course;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Progress;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.cards.card_adapters.OrderItemAdapter;
import at.sollaria.knowledgepulse.feature.cards.card_views.NeoAbstractLearnCardView;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;
import at.sollaria.knowledgepulse.gui.TSLessonResultScreen;
import at.sollaria.knowledgepulse.gui.TestStrategyCompleteScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/**
 * The test lesson "Final test" (lesson 13 of "Capitals of Europe": five cards, five minutes, 60 %
 * to pass, two attempts) taken from the learning screen the app opens for it, graded on the server
 * and shown on the result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TestLessonTest {
    /**
     * The course made active before the lesson starts.
     */
    private static final long COURSE = 1L;
    /**
     * The lesson made active, the test lesson itself.
     */
    private static final long TEST_LESSON = 13L;

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        // Stopping Koin's global context lets the next test start its own with a fresh
        // Application.
        GlobalContext.stop();
    }

    @Test
    public void threeOfFiveRightPassesTheSixtyPercentTest() throws Exception {
        Activity learning = startTestLesson();
        assertEquals(View.VISIBLE, learning.findViewById(R.id.ts_topBar).getVisibility());
        // the clock is refreshed by a real-time timer, once a second
        String clock = text(learning.findViewById(R.id.txtTestStrategyTime));
        // The loop waits up to 30 rounds of 100 ms for the clock to read between 00:04:00 and
        // 00:05:59, a value that fits the five-minute limit.
        for (int i = 0; i < 30 && !clock.matches("00:0[45]:\\d\\d"); i++) {
            Thread.sleep(100);
            Host.idle(0.1);
            clock = text(learning.findViewById(R.id.txtTestStrategyTime));
        }
        assertTrue(clock, clock.matches("00:0[45]:\\d\\d"));
        // While a test runs, the feedback bar and the normal top bar are hidden and the test's own
        // top bar shows.
        assertEquals(View.GONE, learning.findViewById(R.id.bottomButtonBar).getVisibility());
        assertEquals(View.GONE, learning.findViewById(R.id.km_topBar).getVisibility());

        // Three right of five is 60 %, which meets the 60 % bar, so the server grades PASS and the
        // result screen shows 60 % right and 40 % wrong.
        Activity complete = answerAll(learning, 121, 123, 125);
        assertEquals(app.getString(R.string.ts_finished), text(complete.findViewById(R.id.txtTSFinishedMsg)));
        Progress onServer = serverProgress();
        assertEquals("PASS", onServer.getCurrentTestResult());
        // Iteration 1 means this was the first attempt.
        assertEquals(1, onServer.getIteration());

        Activity result = seeResults(complete);
        assertEquals("60% correct", text(result.findViewById(R.id.txtCorrect)));
        assertEquals("40% wrong", text(result.findViewById(R.id.txtWrong)));
        assertTrue(text(result.findViewById(R.id.txtRequiredTime)).startsWith("Time needed: 00:00:"));

        // The right button of the result screen brings up the passed dialog. Its OK moves on to
        // lesson 11, which becomes the active lesson.
        result.findViewById(R.id.buttonbar_bottom_rightbutton).performClick();
        Dialog passed = ShadowDialog.getLatestDialog();
        assertTrue(texts(passed).contains(app.getString(R.string.testPassedTitle)));
        click(passed, app.getString(R.string.btn_ok));
        // the two learning lessons of the course are still open: the next one is started
        Intent next = Host.nextActivity(app, 5);
        assertEquals(NeoLessonScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(Long.valueOf(11L), KoinJavaComponent.get(SettingsManager.class).getActiveLessonId());
    }

    @Test
    public void twoOfFiveRightFailsAndOffersTheRetry() throws Exception {
        // Two right of five is 40 %, below the 60 % bar, so the server grades FAIL.
        Activity complete = answerAll(startTestLesson(), 121, 125);
        assertEquals("FAIL", serverProgress().getCurrentTestResult());

        Activity result = seeResults(complete);
        assertEquals("40% correct", text(result.findViewById(R.id.txtCorrect)));
        result.findViewById(R.id.buttonbar_bottom_rightbutton).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        String shown = texts(failed);
        assertTrue(shown, shown.contains(app.getString(R.string.testFailedTitle)));
        // With two attempts and one used, the message must say one retry is left.
        assertTrue(shown, shown.contains(app.getString(R.string.testFailedMessageRepeatsLeft, 1)));
        click(failed, app.getString(R.string.btn_ok));
        Intent retry = Host.nextActivity(app, 5);
        assertEquals(NeoLessonScreen.class.getName(), retry.getComponent().getClassName());
        // The retry opens the lesson screen with the test lesson still active.
        assertEquals(Long.valueOf(TEST_LESSON), KoinJavaComponent.get(SettingsManager.class).getActiveLessonId());
    }

    @Test
    public void theTimeRunsOutAfterFiveMinutes() throws Exception {
        Activity learning = startTestLesson();
        // One card is answered and passed, so the test is under way when the time runs out.
        answer(currentCard(learning), true);
        learning.findViewById(R.id.bntNextCard).performClick();
        Host.idle(1);

        // idleFor moves the paused main looper's clock forward by five minutes and runs every
        // message due in that span, which is what ends the test here without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Intent next = Host.nextActivity(app, 10);
        assertEquals(TestStrategyCompleteScreen.class.getName(), next.getComponent().getClassName());
        Activity complete = Robolectric.buildActivity(TestStrategyCompleteScreen.class, next).setup().visible().get();
        assertEquals(app.getString(R.string.ts_timeOut), text(complete.findViewById(R.id.txtTSFinishedMsg)));
        assertEquals("TIMEOUT_FAIL", serverProgress().getCurrentTestResult());
        // The learning screen finishes itself once the time-out moves on to the complete screen.
        assertTrue(learning.isFinishing());
    }

    @Test
    public void backAsksAndAbortsTheTest() throws Exception {
        Activity learning = startTestLesson();
        // Pressing back must first ask and must not close the screen until the answer is yes.
        learning.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask).contains(app.getString(R.string.testAbortMessage)));
        assertTrue(!learning.isFinishing());

        click(ask, app.getString(R.string.btn_yes));
        Host.idle(1);
        assertTrue(learning.isFinishing());
        // An aborted test is graded FAIL on the server.
        assertEquals("FAIL", serverProgress().getCurrentTestResult());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the answers' buttons drawn as on a device
    public void theReviewShowsEachCardWithTheAnswerGiven() throws Exception {
        // Cards 122 to 125 are answered right and 121 wrong, with Milan ticked.
        Activity result = seeResults(answerAll(startTestLesson(), 122, 123, 124, 125));
        result.findViewById(R.id.buttonbar_bottom_leftbutton).performClick();
        Intent details = Host.nextActivity(app, 5);
        Activity review = Robolectric.buildActivity(NeoTestResultScreen.class, details).setup().visible().get();
        Host.idle(1);

        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each of the five review pages must show its position, then fabRight moves on. After
            // the fifth page the review screen finishes.
            assertEquals("Card " + (i + 1) + " of 5", text(review.findViewById(R.id.txtTestStrategyCardNr)));
            ViewGroup current = review.findViewById(R.id.containerCurrent);
            NeoAbstractLearnCardView<?> card = (NeoAbstractLearnCardView<?>) current.getChildAt(0);
            seen.add(String.valueOf(card.getCardState().getCard().getId()));
            // isSecondState is expected on every reviewed card, the state in which the answer
            // shows.
            assertTrue(card.getCardState().isSecondState());
            if (card.getCardState().getCard().getId() == 121L) assertEquals(Arrays.asList("Milan"), checked(card));
            // a ticked answer's button shows its strip's colour: green when right, red when wrong
            for (CompoundButton box : find(card, CompoundButton.class)) {
                if (box.getId() == R.id.mc_answer_item && box.isChecked()) {
                    // The indicator strip's colour, taken from its ColorDrawable background, must
                    // appear in at least one pixel of the drawn button.
                    assertTrue(shows(box, ((ColorDrawable) ((View) box.getParent()).findViewById(R.id.indicatorView).getBackground()).getColor()));
                }
            }
            review.findViewById(R.id.fabRight).performClick();
            Host.idle(1);
        }
        assertTrue(review.isFinishing());
        // The ids are sorted before comparing, so the review order is not checked, only that each
        // of the five cards appears once.
        assertEquals(Arrays.asList("121", "122", "123", "124", "125"), sorted(seen));
    }

    // ---- the app's own way in, and the user's answers ------------------------------------------

    /** The course made active as the course detail does, the test lesson chosen, then the learning screen the lesson screen opens. */
    private Activity startTestLesson() throws Exception {
        // If no subscribed course has id 1, course stays null and is passed on as it is.
        Course course = null;
        for (Course c : KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet()) {
            if (c.getId() == COURSE) course = c;
        }
        // The course change must report success before the lesson is chosen.
        assertTrue(KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(course, false).blockingGet());
        KoinJavaComponent.get(SettingsManager.class).setActiveLessonId(TEST_LESSON);
        // startLearning only asks for the screen, so its intent is fetched and the learning screen
        // is built by hand.
        IntentLearningExtras.startLearning(app, false);
        Intent intent = Host.nextActivity(app, 5);
        Activity learning = Robolectric.buildActivity(NeoLearningScreen.class, intent).setup().visible().get();
        Host.idle(2);
        return learning;
    }

    /** Answers the five cards in the order shown, the given ones right and the others wrong; the screen that opens after. */
    private Activity answerAll(Activity learning, long... right) throws Exception {
        // Each card is looked up again after every next click, because the card shown changes.
        for (int i = 0; i < 5; i++) {
            NeoAbstractLearnCardView<?> card = currentCard(learning);
            long id = card.getCardState().getCard().getId();
            // A card counts as right when its id is in the given list. For example, right = 121,
            // 123, 125 answers 122 and 124 wrong.
            answer(card, Arrays.stream(right).anyMatch(r -> r == id));
            learning.findViewById(R.id.bntNextCard).performClick();
            Host.idle(1);
        }
        Intent next = Host.nextActivity(app, 10);
        assertNotNull(next);
        assertEquals(TestStrategyCompleteScreen.class.getName(), next.getComponent().getClassName());
        // Reaching the complete screen must also finish the learning screen.
        assertTrue(learning.isFinishing());
        return Robolectric.buildActivity(TestStrategyCompleteScreen.class, next).setup().visible().get();
    }

    private Activity seeResults(Activity complete) throws Exception {
        // The button is found by its label in the whole window, so the same call works whatever
        // view holds it.
        click(complete.getWindow().getDecorView(), app.getString(R.string.btn_see_results));
        Intent next = Host.nextActivity(app, 5);
        assertEquals(TSLessonResultScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TSLessonResultScreen.class, next).setup().visible().get();
    }

    private static NeoAbstractLearnCardView<?> currentCard(Activity learning) {
        ViewGroup current = learning.findViewById(R.id.swipePlaceHolderContainerCurrent);
        // The last child of the swipe container is the card drawn on top, the one being answered.
        return (NeoAbstractLearnCardView<?>) current.getChildAt(current.getChildCount() - 1);
    }

    private void answer(NeoAbstractLearnCardView<?> card, boolean right) throws Exception {
        // Each card id has its own answer. For 122 the right answer ticks both Cologne and Basel,
        // and the wrong one ticks Munich alone. Card 123 takes typed text, and 124 is ordered by
        // drag moves.
        switch (card.getCardState().getCard().getId().intValue()) {
            case 121: click(card, right ? "Rome" : "Milan"); break;
            case 125: click(card, right ? "Warsaw" : "Krakow"); break;
            case 122:
                click(card, right ? "Cologne" : "Munich");
                if (right) click(card, "Basel");
                break;
            case 123: find(card, EditText.class).get(0).setText(right ? "Madrid" : "Paris"); break;
            case 124: order(card, right); break;
            default: throw new AssertionError("not a card of the test");
        }
        // The pause lets the card's answer state settle before next is clicked.
        Host.idle(0.3);
    }

    /** Drags the rows of the order card (the touch helper's moves) into the right order, or out of it. */
    private static void order(NeoAbstractLearnCardView<?> card, boolean right) {
        RecyclerView list = find(card, RecyclerView.class).get(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row's text is stored at its adapter position, so rows mirrors the list's order
            // and not the order of its child views.
            rows.add(list.getChildAdapterPosition(row), text(row.findViewById(R.id.orderAnswerText)));
        }
        OrderItemAdapter adapter = (OrderItemAdapter) list.getAdapter();
        List<String> goal = Arrays.asList("Lisbon", "Paris", "Vienna");
        // Each goal item is moved to its place in turn. For example, rows Paris, Vienna, Lisbon
        // becomes Lisbon, Vienna, Paris after move(2, 0), then Lisbon, Paris, Vienna after move(2,
        // 1), and the third item is already in place.
        for (int i = 0; i < goal.size(); i++) {
            int from = rows.indexOf(goal.get(i));
            if (from != i) {
                adapter.onItemMove(from, i);
                rows.set(from, rows.get(i));
                rows.set(i, goal.get(i));
            }
        }
        // A wrong answer ends with one more move from the first place to the last, which breaks
        // the right order.
        if (!right) adapter.onItemMove(0, 2);
    }

    private Progress serverProgress() {
        Lesson lesson = new Lesson();
        lesson.setId(TEST_LESSON);
        // A Lesson that carries only the id is enough for the repository to fetch that lesson's
        // progress from the server, and the call blocks until it arrives.
        return KoinJavaComponent.get(CoursesRepository.class).refreshProgress(lesson).blockingGet();
    }

    // ---- views ----------------------------------------------------------------------------------

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        // The text of every TextView in the dialog is joined with newlines, so contains can match
        // the title, the message or a button.
        for (TextView t : find(dialog.getWindow().getDecorView(), TextView.class)) all.append(t.getText()).append('\n');
        return all.toString();
    }

    private static void click(Dialog dialog, String label) throws InterruptedException {
        click(dialog.getWindow().getDecorView(), label);
    }

    private static void click(View root, String label) throws InterruptedException {
        for (TextView t : find(root, TextView.class)) {
            // isShown skips a hidden view that carries the same label. Only the first shown match
            // is clicked, then Host.idle(0.5) lets the click's work run.
            if (t.getText().toString().equals(label) && t.isShown()) {
                t.performClick();
                Host.idle(0.5);
                return;
            }
        }
        throw new AssertionError("no " + label + " shown");
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search runs depth first and includes the root itself when it has the type.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }

    /** The answers whose rows are ticked. */
    private static List<String> checked(View card) {
        List<String> ticked = new ArrayList<>();
        for (CompoundButton box : find(card, CompoundButton.class)) {
            if (box.getId() == R.id.mc_answer_item && box.isChecked()) {
                // The label read is the one that shares a parent with the ticked button.
                ticked.add(text(((View) box.getParent()).findViewById(R.id.mc_answer_text)));
            }
        }
        return ticked;
    }

    /** Whether the view, drawn as on the screen, shows the colour anywhere. */
    private static boolean shows(View view, int color) {
        // createBitmap throws for a zero width or height, so the view must be laid out before it
        // is drawn.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // A pixel must equal the colour exactly, alpha included, to count.
        return Arrays.stream(pixels).anyMatch(pixel -> pixel == color);
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // A null comparator sorts in natural order. The copy leaves the caller's list unchanged.
        copy.sort(null);
        return copy;
    }
}
