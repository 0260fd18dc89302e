/*
 * Robolectric tests of the match result screen for the learner. result builds the screen from a
 * match id and a flag saying the learner has just answered cards. Matches are set up on the stub
 * server through two Player sessions, me and anna. playedOut alternates their rounds by the
 * server's nextUserId until the match finishes. Profiles and turns load in the background, so
 * assertShown polls a view's text before asserting.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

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

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The result of a match for the learner: its rounds, totals and outcome, ranking points, and the next round. */
@RunWith(RobolectricTestRunner.class)
public class KMResultScreenTest {
    private StubServer server;
    private Application app;
    private Player me;
    private Player anna;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // as the login does next: the own profile, which gives the app the user's id
        KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet();
        me = Player.login(server.baseUrl(), "learner", "learn2026");
        anna = Player.login(server.baseUrl(), "anna", "anna2026");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    private Activity result(long matchId, boolean fromCardAnswering) throws InterruptedException {
        // Only the ranking-points test sets extra_fromCardAnswering to true.
        Intent intent = new Intent(app, KMResultScreen.class).putExtra("match_id", matchId)
                .putExtra("extra_fromCardAnswering", fromCardAnswering);
        Activity screen = Robolectric.buildActivity(KMResultScreen.class, intent).setup().visible().get();
        // A fixed wait for the first load; the assertions still poll through assertShown.
        Host.idle(4);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view's text once it is the expected one (profiles and turns arrive in the background). */
    private static void assertShown(String expected, Activity screen, int id) throws InterruptedException {
        for (int i = 0; i < 20 && !expected.equals(text(screen, id)); i++) Host.idle(0.5);
        assertEquals(expected, text(screen, id));
    }

    /** A match anna opens against the learner, played by both until it ends. */
    private long playedOut(boolean annaRight, boolean meRight) throws Exception {
        long matchId = anna.startMatch(1, "SELECTED", 1001L).get("matchId").getAsLong();
        // Each pass rereads the match and lets whoever the server names next play: 1002 is anna,
        // and any other id is taken as the learner. The loop ends only when the server reports
        // FINISHED.
        for (JsonObject m = anna.match(matchId); !m.get("status").getAsString().equals("FINISHED"); m = anna.match(matchId)) {
            if (m.get("nextUserId").getAsLong() == 1002) anna.playRound(matchId, annaRight);
            else me.playRound(matchId, meRight);
        }
        return matchId;
    }

    @Test
    public void finishedMatchShowsEachRoundTheTotalsAndTheWinner() throws Exception {
        // The learner's first listed match is taken to be the seeded finished one.
        long seeded = me.call("GET", "matches", null).getAsJsonArray().get(0).getAsJsonObject().get("matchId").getAsLong();
        Activity screen = result(seeded, false);

        assertShown("5:3", screen, R.id.kmResult_pointsTextView);
        assertShown("You won", screen, R.id.kmResult_resultStateTextViewNeo);
        ViewGroup rounds = screen.findViewById(R.id.matchRoundResultView);
        List<String> rows = new ArrayList<>();
        // Child 0 is skipped. Each later row is read as three TextViews in order: points, round
        // label, points.
        for (int i = 1; i < rounds.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rounds.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText() + " "
                    + ((TextView) row.getChildAt(2)).getText());
        }
        // The per-round points add up to the totals above: 2+1+2 = 5 and 1+1+1 = 3, giving 5:3.
        assertEquals(Arrays.asList("2 Round 1 1", "1 Round 2 1", "2 Round 3 1"), rows);
    }

    @Test
    public void endedMatchesTellLossDrawAndDecline() throws Exception {
        // anna right and the learner wrong gives anna the win; both always right gives a draw.
        long lost = playedOut(true, false);
        long draw = playedOut(true, true);
        long declined = anna.startMatch(1, "SELECTED", 1001L).get("matchId").getAsLong();
        anna.playRound(declined, true);
        JsonObject deny = new JsonObject();
        deny.addProperty("status", "DENIED");
        // The learner denies anna's match directly on the server, as declining in the overview
        // does.
        me.call("PUT", "matches/" + declined + "/status", deny);

        assertShown("Anna Berg won", result(lost, false), R.id.kmResult_resultStateTextViewNeo);
        assertShown("Draw", result(draw, false), R.id.kmResult_resultStateTextViewNeo);
        assertShown("Match declined", result(declined, false), R.id.kmResult_resultStateTextViewNeo);
    }

    @Test
    public void lastRoundJustPlayedShowsMyNewRankingPoints() throws Exception {
        // The learner answers right and anna wrong, so the learner wins.
        long won = playedOut(false, true);
        Activity screen = result(won, true);

        // 6 is the learner's 3 seeded points on the leaderboard plus 3 for this win.
        assertShown("New score\n6", screen, R.id.kmResult_RankingPoints);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.kmResult_RankingPoints).getVisibility());
        // the points are drawn 64 px high
        Spanned points = (Spanned) ((TextView) screen.findViewById(R.id.kmResult_RankingPoints)).getText();
        TextPaint paint = new TextPaint();
        // Only spans covering the last character, the number, are applied to a fresh paint, so the
        // text size read below is the one the number is drawn with.
        for (MetricAffectingSpan span : points.getSpans(points.length() - 1, points.length(), MetricAffectingSpan.class)) span.updateMeasureState(paint);
        assertEquals(64f, paint.getTextSize(), 0);
    }

    @Test
    public void nextRoundOfAnInvitationAcceptsItAndOpensTheIntro() throws Exception {
        long invited = anna.startMatch(1, "SELECTED", 1001L).get("matchId").getAsLong();
        anna.playRound(invited, true);
        Activity screen = result(invited, false);
        // anna has played her round, so the result screen says it is the learner's turn.
        assertShown("Your turn", screen, R.id.kmResult_resultStateTextViewNeo);

        screen.findViewById(R.id.resultNextRound).performClick();
        Intent next = Host.nextActivity(app, 10);

        assertEquals(KMIntroScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(invited, next.getLongExtra("match_id", -1));
        // Going to the next round also accepts the match on the server, moving it to RUNNING.
        assertEquals("RUNNING", anna.match(invited).get("status").getAsString());
        Host.idle(3);
        // After the intro's intent has been taken above, no further activity may start.
        assertNull("the intro was opened twice", shadowOf(app).getNextStartedActivity());
    }
}
