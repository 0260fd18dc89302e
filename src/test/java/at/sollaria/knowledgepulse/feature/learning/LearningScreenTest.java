/*
 * Robolectric tests of the learning screen around the cards, each with a new Learner that starts
 * the server, logs in and activates course 1, and is stopped afterwards. The tests drive cards
 * through Learner's helpers, then check toasts, the current card state, the progress text, the
 * hint and explanation panel, and the bottom-bar buttons. Screens a button opens are read from the
 * recorded next activity instead of being run. The last test builds the index-mode intent by hand.
 */
package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.gui.IndexScreen;
import at.sollaria.knowledgepulse.gui.SearchScreen;
import at.sollaria.knowledgepulse.stubserver.ServerLook;

/** The learning screen around the cards: a card without an answer, progress, hint and explanation, the bottom bar (its feedback: CardFeedbackTest). */
@RunWith(RobolectricTestRunner.class)
public class LearningScreenTest {
    /**
     * New per test; stop() ends the server, the app process and Koin.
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
    public void cardWithoutAnAnswerAsksForOne() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        // learnUntil returns an MCSS card still in its first state and unanswered, so the next tap
        // comes with no answer chosen.
        Card card = Learner.learnUntil(screen, "MCSS");
        Learner.next(screen);
        assertEquals(learner.app.getString(R.string.card_learning_card_needs_answer), ShadowToast.getTextOfLatestToast());
        // The same card stays, and its solution is not shown.
        assertEquals(card.getId(), Learner.current(screen).getCard().getId());
        assertTrue(Learner.current(screen).isFirstState());
        // -1 means the server holds no stage for the card, unlike the 0 or 1 an answered card
        // gets.
        assertEquals(-1, ServerLook.stage(learner.server, "learner", card.getId()));
    }

    @Test
    public void progressBarFollowsTheLesson() throws Exception {
        // Set before the screen starts so that it reads lesson 12; the test expects one answered
        // card to move the progress by a quarter.
        KoinJavaComponent.get(SettingsManager.class).setActiveLessonId(12L);
        NeoLearningScreen screen = learner.startLearning();
        TextView progress = screen.findViewById(R.id.lessonProgressText);
        assertEquals("0%", progress.getText().toString());
        // answer() taps next once to show the solution; this second tap moves on, and only then
        // does the progress change.
        Learner.answer(screen, true);
        Learner.next(screen);
        assertEquals("25%", progress.getText().toString());
        assertTrue(screen.findViewById(R.id.topProgressBar).isShown());
        assertFalse("no test timer while learning", screen.findViewById(R.id.ts_topBar).isShown());
        assertFalse("no match bar while learning", screen.findViewById(R.id.km_topBar).isShown());
    }

    @Test
    public void hintBeforeAndExplanationAfterTheAnswer() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        // Card 101 is reached unanswered, so the panel first shows the hint.
        Learner.learnUntilCard(screen, 101);
        View card = Learner.currentCardView(screen);
        card.findViewById(R.id.contextViewButton).performClick();
        assertEquals(learner.app.getString(R.string.hint), text(card, R.id.contextToggleViewTitle));
        assertEquals("It lies on the Danube.", text(card, R.id.htmlContextText));

        // answer() shows the solution without leaving the card, so the view taken above is still
        // the current one.
        Learner.answer(screen, true);
        assertEquals(learner.app.getString(R.string.explanation), text(card, R.id.contextToggleViewTitle));
        assertEquals("Vienna has been the capital since 1918.", text(card, R.id.htmlContextText));
    }

    @Test
    public void bottomBarOpensIndexSearchAndCreateCard() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        // Host.nextActivity only reads the recorded intent, so the learning screen stays resumed
        // and the next button can still be clicked.
        screen.findViewById(R.id.btn_index).performClick();
        assertEquals(IndexScreen.class.getName(), Host.nextActivity(learner.app, 5).getComponent().getClassName());
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchScreen.class.getName(), Host.nextActivity(learner.app, 5).getComponent().getClassName());
        screen.findViewById(R.id.btn_createcard).performClick();
        // Create card opens a dialog rather than an activity, so the test idles and then looks for
        // it.
        Host.idle(2);
        assertNotNull("the card type choice", ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardOpenedFromTheIndexHasBackAndFeedbackOnly() throws Exception {
        // A real card from a normal session, passed as the extra.
        Card card = Learner.current(learner.startLearning()).getCard();
        // as IntentLearningExtras.startOpenCard builds it for the index
        Intent intent = new Intent(learner.app, NeoLearningScreen.class);
        // Unlike startLearning, only NEW_TASK is set, without CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentLearningExtras.EXTRA_LEARN_MODE, IntentLearningExtras.EXTRA_LEARN_MODE_VALUE_INDEX);
        intent.putExtra(IntentLearningExtras.EXTRA_CARD, card);
        NeoLearningScreen index = learner.start(intent);
        assertTrue(index.findViewById(R.id.btn_back).isShown());
        assertTrue(index.findViewById(R.id.btn_feedback).isShown());
        assertFalse(index.findViewById(R.id.btn_index).isShown());

        index.findViewById(R.id.btn_back).performClick();
        // Back in index mode finishes the screen.
        assertTrue(index.isFinishing());

    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is not under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
