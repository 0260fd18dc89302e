/*
 * Robolectric tests of choosing the opponent type for a match in course 1, with the app logged in
 * as learner and the screen built once in setUp. choose clicks a selection row by its exact text,
 * waiting for rows that show only after their opponents load. pick reads the names in the opponent
 * picker dialog and clicks one of them. Each test then checks the intent the screen started next:
 * the RANDOM or SELECTED type with course and opponent id for the intro, or a share chooser
 * carrying the invitation link.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** Choosing how a match on "Capitals of Europe" finds its opponent. */
@RunWith(RobolectricTestRunner.class)
public class KMOpponentTypeSelectionScreenTest {
    private StubServer server;
    private Application app;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // as the login does next: the own profile, which gives the app the user's id
        KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet();
        // Course 1 is the course whose title the first test expects on the screen.
        Intent intent = new Intent(app, KMOpponentTypeSelectionScreen.class).putExtra("EXTRA_COURSE_ID", 1L);
        screen = Robolectric.buildActivity(KMOpponentTypeSelectionScreen.class, intent).setup().visible().get();
        // Lets the screen's start-up loading finish before any test reads or clicks it.
        Host.idle(3);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    private void choose(String label) throws InterruptedException {
        ViewGroup rows = screen.findViewById(R.id.km_opponentTypeSelection_selection);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only direct TextView children of the selection are matched, and only by their whole
            // text.
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(label)) {
                // the previous and participant rows show once their opponents have loaded
                for (int wait = 0; wait < 20 && row.getVisibility() != View.VISIBLE; wait++) Host.idle(0.5);
                // A row still hidden after 20 rounds fails here instead of being clicked while
                // invisible.
                assertEquals(label + " is not shown", View.VISIBLE, row.getVisibility());
                row.performClick();
                return;
            }
        }
        // A label that is not among the rows fails with its own name in the message.
        throw new AssertionError("no row " + label);
    }

    /** The names in the opponent picker, after picking the one given. */
    private List<String> pick(String name) throws InterruptedException {
        // The picker is a dialog, found as the latest one Robolectric recorded; the idle lets its
        // list load first.
        Host.idle(2);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.opponentpicker_list);
        List<String> names = new ArrayList<>();
        int chosen = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.km_opponententry_username)).getText().toString());
            // chosen stays -1 when no name matches, and then the click below has no valid row to
            // use.
            if (names.get(i).equals(name)) chosen = i;
        }
        // performItemClick runs the list's item listener as a tap on that row would, passing the
        // row view, its position and its adapter id.
        list.performItemClick(list.getAdapter().getView(chosen, null, list), chosen, list.getAdapter().getItemId(chosen));
        return names;
    }

    @Test
    public void randomOpponentStartsTheIntro() throws Exception {
        assertEquals("Capitals of Europe", ((TextView) screen.findViewById(R.id.km_opponentTypeSelection_title)).getText().toString());
        choose("Random opponent");
        Intent next = Host.nextActivity(app, 5);
        assertEquals(KMIntroScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("RANDOM", next.getStringExtra("opponent_type"));
        assertEquals(1L, next.getLongExtra("EXTRA_COURSE_ID", -1));
    }

    @Test
    public void previousOpponentIsPickedFromTheList() throws Exception {
        choose("Previous opponent");
        // anna is the only player the learner has played before, so she is the picker's single
        // entry. 1002 is her user id.
        assertEquals(Arrays.asList("Anna Berg"), pick("Anna Berg"));
        Intent next = Host.nextActivity(app, 5);
        assertEquals("SELECTED", next.getStringExtra("opponent_type"));
        assertEquals(1002L, next.getLongExtra("opponent_id", -1));
    }

    @Test
    public void courseSubscriberIsPickedFromTheList() throws Exception {
        choose("Course participant");
        // Both other subscribers of course 1 are listed. Picking ben passes his id, 1003.
        assertEquals(Arrays.asList("Anna Berg", "Ben Tal"), pick("Ben Tal"));
        Intent next = Host.nextActivity(app, 5);
        assertEquals(KMIntroScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(1003L, next.getLongExtra("opponent_id", -1));
    }

    @Test
    public void invitingAFriendCreatesTheMatchAndSharesItsLink() throws Exception {
        // The button that leads to the match stays hidden until an invitation exists.
        assertFalse("to the match before an invitation", screen.findViewById(R.id.km_opponent_toMatch).isShown());
        choose("Invite a friend");
        // The link is shared through a chooser; the real send intent is wrapped in its
        // EXTRA_INTENT and holds the link as EXTRA_TEXT.
        Intent chooser = Host.nextActivity(app, 10);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);

        // A separate learner session reads the server's match list. The match the app just created
        // is expected to be the last entry.
        JsonArray matches = Player.login(server.baseUrl(), "learner", "learn2026").call("GET", "matches", null).getAsJsonArray();
        JsonObject invited = matches.get(matches.size() - 1).getAsJsonObject();
        assertEquals("INVITE", invited.get("opponentType").getAsString());
        assertTrue(link, link.startsWith(server.baseUrl() + "/KnowledgePulse/invitation"));
        assertTrue(link, link.contains("id="));
        Host.idle(2);
        // After the invitation is created, the screen shows the way to the match.
        assertTrue("to the match after the invitation", screen.findViewById(R.id.km_opponent_toMatch).isShown());
    }
}
