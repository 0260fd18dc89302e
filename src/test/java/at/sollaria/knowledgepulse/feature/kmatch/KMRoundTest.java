/*
 * Robolectric tests of a match round against a StubServer started per test. Setup logs the app in
 * as "learner" through its Koin use cases and also opens a direct REST session for the same
 * account, so tests can read the server's moves without going through the app's cache. go() runs
 * the intro screen until Go is enabled and then builds the learning screen from the intent the app
 * recorded. Each test then plays, times out or aborts a turn, and checks the next screen and what
 * the server stored. tearDown stops the server and Koin, so every test starts from a new login.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Answer;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** A match round: the intro prepares it, the learning screen plays its cards against the turn timer. */
@RunWith(RobolectricTestRunner.class)
public class KMRoundTest {
    /**
     * Started fresh in each setUp and stopped in tearDown, so no match or move carries over
     * between tests.
     */
    private StubServer server;
    private Application app;
    /**
     * A second, app-independent session for the app's own account, used only to read moves and
     * match state straight from the server.
     */
    private Player me;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The server must be running first, because its base URL is handed to the app here.
        Host.prepare(app, server.baseUrl());
        // blockingGet makes setUp wait until the login has finished, so the profile call below
        // runs with a session.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // as the login does next: the own profile, which gives the app the user's id
        KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet();
        me = Player.login(server.baseUrl(), "learner", "learn2026");
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's global context would otherwise keep this test's objects; stopping it lets the
        // next setUp prepare the app again.
        GlobalContext.stop();
    }

    /** The intro with the given intent; once its cards are ready, Go opens the round's first card. */
    private NeoLearningScreen go(Intent intro) throws InterruptedException {
        // setup().visible() takes the activity to resumed with its window attached, which the view
        // clicks below need.
        KMIntroScreen screen = Robolectric.buildActivity(KMIntroScreen.class, intro).setup().visible().get();
        View go = screen.findViewById(R.id.btn_go);
        // Polls at most 40 times, idling 0.5 between checks, and stops as soon as Go is enabled.
        // The assertion then reports a timeout instead of a click on a disabled button.
        for (int i = 0; i < 40 && !go.isEnabled(); i++) Host.idle(0.5);
        assertTrue("the cards were not made ready", go.isEnabled());
        go.performClick();
        // Robolectric only records started activities, so the intent is taken here and the
        // learning screen is built by hand, keeping the extras such as match_id.
        Intent card = Host.nextActivity(app, 5);
        assertEquals(NeoLearningScreen.class.getName(), card.getComponent().getClassName());
        NeoLearningScreen learning = Robolectric.buildActivity(NeoLearningScreen.class, card).setup().visible().get();
        // Gives the screen time to load its first card before callers read the model.
        Host.idle(2);
        return learning;
    }

    /**
     * Depth-first walk that collects every view with id mc_answer_text, visible or not.
     */
    private static void collectAnswers(View v, List<TextView> out) {
        if (v.getId() == R.id.mc_answer_text) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectAnswers(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Ticks the current card's right answers and swipes it twice (solution, then next). */
    private static void answerRight(NeoLearningScreen learning) throws InterruptedException {
        // The right answers come from the card model; each is matched to a shown view by exact
        // text and the first match is clicked. An answer with no matching view is skipped without
        // failing.
        for (Answer answer : learning.getModel().getCurrentCardState().getValue().getCard().getAnswers()) {
            if (!answer.isTrue()) continue;
            List<TextView> shown = new ArrayList<>();
            collectAnswers(learning.getWindow().getDecorView(), shown);
            for (TextView t : shown) {
                if (t.getText().toString().equals(answer.getText())) {
                    t.performClick();
                    break;
                }
            }
            Host.idle(0.2);
        }
        // Each tap is followed by an idle so the card's change settles before the next tap or
        // assertion.
        for (int swipe = 0; swipe < 2; swipe++) {
            learning.findViewById(R.id.bntNextCard).performClick();
            Host.idle(2);
        }
    }

    private JsonArray moves(long matchId) throws Exception {
        return me.call("GET", "matches/" + matchId + "/moves", null).getAsJsonArray();
    }

    @Test
    public void newRoundIsPlayedAndEachAnswerReachesTheServer() throws Exception {
        // Course 1 with a random opponent and no match_id, so the intro starts a new match.
        Intent intro = new Intent(app, KMIntroScreen.class).putExtra("EXTRA_COURSE_ID", 1L).putExtra("opponent_type", "RANDOM");
        NeoLearningScreen learning = go(intro);
        // -1 is returned only when the extra is missing, i.e. the intro did not pass on a match.
        long matchId = learning.getIntent().getLongExtra("match_id", -1);
        assertEquals("Round 1 of 3", topBar(learning, 0));

        // Two right answers are enough to end the round here: the assertions below expect moves 0
        // and 1 answered and move 2 still open.
        answerRight(learning);
        answerRight(learning);

        Intent result = Host.nextActivity(app, 5);
        assertEquals(KMResultScreen.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("extra_fromCardAnswering", false));
        JsonArray moves = moves(matchId);
        assertTrue(moves.get(0).getAsJsonObject().get("user1Correct").getAsBoolean());
        assertTrue(moves.get(1).getAsJsonObject().get("user1Correct").getAsBoolean());
        // Move 2 is still JSON null, so answering stopped at the round's end.
        assertTrue(moves.get(2).getAsJsonObject().get("user1Correct").isJsonNull());
        JsonObject match = me.match(matchId);
        // The turn has passed to user2, which also shows that the match's creator is stored as
        // user1.
        assertEquals(match.get("user2Id").getAsLong(), match.get("nextUserId").getAsLong());
    }

    @Test
    public void resumedRoundStartsAtMyFirstOpenTurn() throws Exception {
        // anna creates a match with account 1001 as the selected opponent; the resume below relies
        // on that being the learner's account on this server.
        Player anna = Player.login(server.baseUrl(), "anna", "anna2026");
        long matchId = anna.startMatch(1, "SELECTED", 1001L).get("matchId").getAsLong();
        // anna answers her round right, so the learner's first move is still open.
        anna.playRound(matchId, true);

        // Only match_id is given, so the intro resumes the existing match instead of creating one.
        NeoLearningScreen learning = go(new Intent(app, KMIntroScreen.class).putExtra("match_id", matchId));

        assertEquals(matchId, learning.getIntent().getLongExtra("match_id", -1));
        // The first open turn is move 0, because anna answered only her own side.
        assertEquals(moves(matchId).get(0).getAsJsonObject().get("moveId").getAsLong(), learning.getIntent().getLongExtra("turn_id", -1));
    }

    @Test
    public void turnTimerRunsOutAndTheTurnCountsAsWrong() throws Exception {
        NeoLearningScreen learning = go(new Intent(app, KMIntroScreen.class).putExtra("EXTRA_COURSE_ID", 1L).putExtra("opponent_type", "RANDOM"));
        long matchId = learning.getIntent().getLongExtra("match_id", -1);

        // After Host.idle(10) the timer must read 0:10 to 0:29, so it is counting down. The label
        // is passed as the message to show the actual value on failure.
        Host.idle(10);
        assertTrue(topBar(learning, 1), topBar(learning, 1).matches("0:[12]\\d"));
        // 21 more pushes the total past the end of the turn time.
        Host.idle(21);

        assertEquals("Time is up", ShadowToast.getTextOfLatestToast());
        // A timed-out turn is stored as false, not left null.
        assertEquals(false, moves(matchId).get(0).getAsJsonObject().get("user1Correct").getAsBoolean());
    }

    @Test
    public void abortedTurnCountsAsWrongAndLeadsToTheOverview() throws Exception {
        NeoLearningScreen learning = go(new Intent(app, KMIntroScreen.class).putExtra("EXTRA_COURSE_ID", 1L).putExtra("opponent_type", "RANDOM"));
        long matchId = learning.getIntent().getLongExtra("match_id", -1);

        // Back asks for confirmation first; clicking the dialog's button1 confirms the abort.
        learning.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

        assertEquals(KMOverview.class.getName(), Host.nextActivity(app, 5).getComponent().getClassName());
        assertEquals(false, moves(matchId).get(0).getAsJsonObject().get("user1Correct").getAsBoolean());
    }

    /** The match bar's round label (0) or turn timer (1). */
    private static String topBar(NeoLearningScreen learning, int part) {
        // Expects the bar's first two children to be TextViews; any other layout throws
        // ClassCastException.
        return ((TextView) ((ViewGroup) learning.findViewById(R.id.km_topBar)).getChildAt(part)).getText().toString();
    }
}
