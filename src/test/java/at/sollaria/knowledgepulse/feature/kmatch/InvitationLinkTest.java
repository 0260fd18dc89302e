/*
 * Robolectric tests of a match invitation link opened on the device of the app's user, learner. A
 * second account, anna, talks to the stub server through Player: she starts INVITE matches and
 * fetches their link. The app receives that link as an ACTION_VIEW intent on SplashScreen. open
 * checks that the start routes to InvitationScreen and waits there for either the inviter's name
 * or a dialog. The tests then accept the invitation, or read the dialog in the waiting, expired
 * and foreign-server cases.
 */
package at.sollaria.knowledgepulse.feature.kmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonElement;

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
import at.sollaria.knowledgepulse.gui.InvitationScreen;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** A friend's invitation link opened on the learner's device: through the start to the invitation, then accepted. */
@RunWith(RobolectricTestRunner.class)
public class InvitationLinkTest {
    private StubServer server;
    private Application app;
    private Player anna;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // This is the app's own session through its Koin-provided use case; blockingGet makes the
        // login finish before setUp goes on.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
        // as the login does next: the own profile, which gives the app the user's id
        KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet();
        // anna is a separate client of the same stub server, so each match she creates is there
        // for the app to read.
        anna = Player.login(server.baseUrl(), "anna", "anna2026");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    /** The link as the system hands it to the app: the start routes it to the invitation screen. */
    private Activity open(String link) throws InterruptedException {
        // Only what the splash starts next matters here, so the splash activity itself is not
        // kept.
        Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent next = Host.nextActivity(app, 30);
        // The intent the splash started must target InvitationScreen; it is then used unchanged to
        // build that screen.
        assertEquals(InvitationScreen.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(InvitationScreen.class, next).setup().visible().get();
        TextView name = screen.findViewById(R.id.usernameTextView);
        // Polls until the inviter's name appears or any dialog shows, for at most 20 rounds. The
        // error cases show a dialog and never a name, so both exits are needed.
        for (int i = 0; i < 20 && name.getText().length() == 0 && ShadowDialog.getLatestDialog() == null; i++) Host.idle(0.5);
        // One further idle lets the rest of the screen settle after the first sign of loading.
        Host.idle(1);
        return screen;
    }

    private String invite(Player host, long matchId) throws Exception {
        // The host player asks the server for the match's invitation and returns its linkUrl
        // field.
        return host.call("GET", "matches/" + matchId + "/invitation", null).getAsJsonObject().get("linkUrl").getAsString();
    }

    /** The message of the dialog the screen shows, once it shows one. */
    private static String dialogMessage() throws InterruptedException {
        // If no dialog appears within 20 rounds, getLatestDialog stays null and the next line
        // fails with a NullPointerException.
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) Host.idle(0.5);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void acceptedInvitationStartsMyRound() throws Exception {
        // anna starts an INVITE match in course 1 and plays round one, so the next turn is the
        // invitee's.
        long matchId = anna.startMatch(1, "INVITE", null).get("matchId").getAsLong();
        anna.playRound(matchId, true);

        Activity screen = open(invite(anna, matchId));
        assertEquals("You are invited to a match in the course Capitals of Europe.",
                ((TextView) screen.findViewById(R.id.invitation_message)).getText().toString());
        assertEquals("Anna Berg", ((TextView) screen.findViewById(R.id.usernameTextView)).getText().toString());
        screen.findViewById(R.id.invitation_acceptButton).performClick();

        Intent next = Host.nextActivity(app, 10);
        assertEquals(KMIntroScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(matchId, next.getLongExtra("match_id", -1));
        // 1001 is the learner's user id, the one the other tests pass as a SELECTED opponent.
        // Accepting stores the learner as the match's second player on the server.
        assertEquals(1001L, anna.match(matchId).get("user2Id").getAsLong());
    }

    @Test
    public void invitationToACourseNotYetMineGetsTheRoundReady() throws Exception {
        // anna subscribes to course 3 and starts the match there, in a course the learner has not
        // subscribed to.
        anna.call("POST", "courses/subscribe?courseId=3", null);
        long matchId = anna.startMatch(3, "INVITE", null).get("matchId").getAsLong();
        anna.playRound(matchId, true);
        Activity screen = open(invite(anna, matchId));
        assertEquals("You are invited to a match in the course Basics of physics.",
                ((TextView) screen.findViewById(R.id.invitation_message)).getText().toString());
        screen.findViewById(R.id.invitation_acceptButton).performClick();

        Activity intro = Robolectric.buildActivity(KMIntroScreen.class, Host.nextActivity(app, 10)).setup().visible().get();
        // btn_go turns enabled once the round is ready. The loop waits up to 30 rounds, and the
        // assertion below reports it if that never happened.
        for (int i = 0; i < 30 && !intro.findViewById(R.id.btn_go).isEnabled(); i++) Host.idle(0.5);

        assertEquals("Basics of physics", ((TextView) intro.findViewById(R.id.coursetitle_view)).getText().toString());
        assertTrue("the cards were not made ready", intro.findViewById(R.id.btn_go).isEnabled());
    }

    @Test
    public void acceptedBeforeTheFriendPlayedWaitsForHer() throws Exception {
        long matchId = anna.startMatch(1, "INVITE", null).get("matchId").getAsLong();

        // The invitation is accepted before anna has played any round.
        open(invite(anna, matchId)).findViewById(R.id.invitation_acceptButton).performClick();
        Host.idle(3);

        assertEquals("Anna Berg is playing round one now.", dialogMessage());
    }

    @Test
    public void expiredInvitationIsNoLongerValid() throws Exception {
        // ben's invitation of ten days ago expired three days ago (stubs/server/data/matches.json)
        Player ben = Player.login(server.baseUrl(), "ben", "ben20266");
        // matchId stays 0 when ben's list holds no INVITE match; with several, the last one listed
        // wins.
        long matchId = 0;
        for (JsonElement m : ben.call("GET", "matches", null).getAsJsonArray()) {
            if (m.getAsJsonObject().get("opponentType").getAsString().equals("INVITE")) matchId = m.getAsJsonObject().get("matchId").getAsLong();
        }

        open(invite(ben, matchId));

        assertEquals("This invitation is no longer valid.", dialogMessage());
    }

    @Test
    public void linkOfAnotherServerIsRefused() throws Exception {
        long matchId = anna.startMatch(1, "INVITE", null).get("matchId").getAsLong();

        // The link now names the same machine under another host string, and the app must refuse
        // it.
        open(invite(anna, matchId).replace("127.0.0.1", "localhost"));

        assertEquals("This link belongs to another server.", dialogMessage());
    }
}
