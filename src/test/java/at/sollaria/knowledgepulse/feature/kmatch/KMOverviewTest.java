/*
 * Robolectric tests of the match overview for the learner. setUp logs the app in, then has anna
 * start a SELECTED match against the learner (1001) and play round one, so it is listed as an
 * invitation. Together with the seeded finished match, that gives the base rows. overview builds
 * the screen and waits for the list to fill. rows flattens the adapter into header texts and
 * indented opponent names, and assertRows polls until they match. The tests then add matches,
 * decline, open a row or follow a button, and check the server or the next intent.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The match overview of a logged-in learner: its sections, declining an invitation, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class KMOverviewTest {
    private StubServer server;
    private Application app;
    private Player anna;
    private long invitation;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // as the login does next: the own profile, which gives the app the user's id
        KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet();
        // anna challenges the learner and plays her first round: an invitation for the learner
        anna = Player.login(server.baseUrl(), "anna", "anna2026");
        invitation = anna.startMatch(1, "SELECTED", 1001L).get("matchId").getAsLong();
        anna.playRound(invitation, true);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    private Activity overview() throws InterruptedException {
        Activity overview = Robolectric.buildActivity(KMOverview.class, new Intent(app, KMOverview.class)).setup().visible().get();
        ListView list = overview.findViewById(R.id.matchlist);
        // Waits up to 40 rounds for a first row, then one more idle, because the rows fill in as
        // matches and profiles arrive.
        for (int i = 0; i < 40 && list.getAdapter().getCount() == 0; i++) Host.idle(0.5);
        Host.idle(1);
        return overview;
    }

    /** The rows once they are the expected ones (the list fills as matches and profiles arrive). */
    private static void assertRows(List<String> expected, Activity overview) throws InterruptedException {
        // Compares again after each idle; after 20 rounds the final assertEquals shows the
        // difference.
        for (int i = 0; i < 20 && !expected.equals(rows(overview)); i++) Host.idle(0.5);
        assertEquals(expected, rows(overview));
    }

    /** Section headers and, indented, the opponent of each match under them. */
    private static List<String> rows(Activity overview) {
        ListView list = overview.findViewById(R.id.matchlist);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView opponent = row.findViewById(R.id.km_listentry_opponentname);
            // A row with an opponent-name view is a match row and gets two leading spaces. Any
            // other row is cast to TextView as a header, so a header of another view type would
            // throw ClassCastException.
            rows.add(opponent != null ? "  " + opponent.getText() : ((TextView) row).getText().toString());
        }
        return rows;
    }

    @Test
    public void matchesAreSortedIntoInvitationsMyTurnWaitingAndFinished() throws Exception {
        Player me = Player.login(server.baseUrl(), "learner", "learn2026");
        // The learner starts a match against ben (1003) and plays a round, so it waits for him. A
        // second match against anna (1002) is only started, so it is the learner's turn.
        long waiting = me.startMatch(1, "SELECTED", 1003L).get("matchId").getAsLong();
        me.playRound(waiting, false);
        me.startMatch(1, "SELECTED", 1002L);

        Activity overview = overview();

        assertRows(Arrays.asList("Invitations", "  Anna Berg", "Your turn", "  Anna Berg", "Waiting for opponent", "  Ben Tal",
                "Finished matches", "  Anna Berg"), overview);
        // 4 counts the invitation, the two new matches and the seeded finished one.
        assertEquals("4", ((TextView) overview.findViewById(R.id.kmoverview_matches)).getText().toString());
    }

    @Test
    public void declinedInvitationIsDeniedOnTheServer() throws Exception {
        Activity overview = overview();
        ListView list = overview.findViewById(R.id.matchlist);
        // Position 1 is the invitation row just below the Invitations header; its cancel view
        // opens a confirmation dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.km_listentry_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Polls the server through anna's session until the match reads DENIED, for at most 20
        // rounds.
        for (int i = 0; i < 20 && !anna.match(invitation).get("status").getAsString().equals("DENIED"); i++) Host.idle(0.5);

        assertEquals("DENIED", anna.match(invitation).get("status").getAsString());
        // Once denied, the invitation leaves the list and only the seeded finished match remains.
        assertRows(Arrays.asList("Finished matches", "  Anna Berg"), overview);
    }

    @Test
    public void matchRowOpensItsResult() throws Exception {
        Activity overview = overview();
        assertRows(Arrays.asList("Invitations", "  Anna Berg", "Finished matches", "  Anna Berg"), overview);
        ListView list = overview.findViewById(R.id.matchlist);
        // Position 1 is again the invitation row, clicked with id 1; the app answers by starting
        // the result screen for that match.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent next = Host.nextActivity(app, 5);
        assertEquals(KMResultScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(invitation, next.getLongExtra("match_id", -1));
    }

    @Test
    public void newMatchPicksACourseThenTheOpponent() throws Exception {
        overview().findViewById(R.id.kmoverview_newMatchBtn).performClick();
        Intent courses = Host.nextActivity(app, 5);
        // The course list is opened in match-topic mode, as the extra flags.
        assertTrue(courses.getBooleanExtra("extra_matchtopicmode", false));

        Activity topics = Robolectric.buildActivity(NeoMyCoursesScreen.class, courses).setup().visible().get();
        Host.idle(4);
        // After loading, the course row is clicked, and course 1 must arrive as EXTRA_COURSE_ID on
        // the next screen.
        topics.findViewById(R.id.recyclerItemCourseViewVertical).performClick();
        Intent next = Host.nextActivity(app, 5);
        assertEquals(KMOpponentTypeSelectionScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("EXTRA_COURSE_ID", -1));
    }

    @Test
    public void leaderboardButtonShowsMyRankAndOpensTheLeaderboard() throws Exception {
        Activity overview = overview();
        TextView leaderboard = overview.findViewById(R.id.kmoverview_leaderboardBtn);
        // The seeded finished match puts the learner at rank 1, tied as the leaderboard test
        // shows.
        assertEquals("Rank 1", leaderboard.getText().toString());
        leaderboard.performClick();
        assertEquals(KMLeaderboardScreen.class.getName(), Host.nextActivity(app, 5).getComponent().getClassName());
    }

    @Test
    public void myAvatarOpensTheProfile() throws Exception {
        overview().findViewById(R.id.mymatches_profileImg).performClick();
        assertEquals(NeoMyKFoxScreen.class.getName(), Host.nextActivity(app, 5).getComponent().getClassName());
    }
}
