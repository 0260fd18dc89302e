/*
 * Checks that the app's tracker calls reach the stub server only after the learner accepts the
 * opt-in dialog, and what those calls carry. setUp starts a stub server, points the app at it with
 * Host.prepare and logs in. The test then walks from the splash screen to the cockpit and its
 * dialog, and reads the hits the server recorded through hit. tearDown stops the server and Koin's
 * global context so that each test builds its own.
 */
package at.sollaria.knowledgepulse.feature.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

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
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** Screens reach the organisation's tracker (stubs/server/data/server.json) only once the learner has opted in. */
@RunWith(RobolectricTestRunner.class)
public class DefaultKFoxTrackingTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // blockingGet waits for the login to finish, so the screens start with a logged-in user.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
    }

    @Test
    public void screensAreTrackedOnceTheLearnerOptsIn() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Robolectric does not start the activity the splash screen asks for, so the intent is
        // fetched through Host and the cockpit is built from it by hand.
        Intent cockpit = Host.nextActivity(app, 30);
        Robolectric.buildActivity(NeoCockpitScreen.class, cockpit).setup().visible();
        Host.idle(5);
        Dialog optIn = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.trackingOptinDialogTitle), ((TextView) optIn.findViewById(R.id.alertTitle)).getText().toString());
        assertTrue("tracked before the learner agreed: " + server.trackingHits(), server.trackingHits().isEmpty());

        // Clicking button1 accepts the opt-in. The cockpit is then built again so that its screen
        // view is recorded with tracking on.
        optIn.findViewById(R.id.button1).performClick();
        Host.idle(1);
        Robolectric.buildActivity(NeoCockpitScreen.class, cockpit).setup().visible(); // back at the cockpit
        Host.idle(3);

        Map<String, String> screen = hit(server, "action_name", "NeoCockpitScreen");
        assertEquals("3", screen.get("idsite"));
        // the visit's dimensions go with its first hit, the app's download
        assertEquals("the organisation's dimension", server.baseUrl(), hit(server, "action_name", "application/downloaded").get("dimension1"));
        // The exception is thrown uncaught on its own thread. The expected event action joins the
        // exception's class name and its message with a slash.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crashed");
        });
        crash.start();
        crash.join();
        assertEquals("java.lang.IllegalStateException/crashed", hit(server, "e_c", "Exception").get("e_a"));

        // another organisation's server, the learner's answer given: its tracker's visit names it
        StubServer other = StubServer.start();
        try {
            // changeServer moves the logged-in app to the second server. Its download hit must
            // carry that server's own URL as dimension1, not the first server's.
            KoinJavaComponent.get(OnboardingUseCase.class).changeServer(other.baseUrl(), false).blockingGet();
            assertEquals(other.baseUrl(), hit(other, "action_name", "application/downloaded").get("dimension1"));
        } finally {
            other.stop();
        }
    }

    /** The first hit the server's tracker received with the value given, waited for a few seconds. */
    private static Map<String, String> hit(StubServer server, String key, String value) throws InterruptedException {
        // Hits may arrive after the call that caused them, so the search runs up to ten rounds.
        // Each round scans every recorded hit, then lets Host.idle(0.5) run pending work. The
        // first match in the server's list is returned.
        for (int wait = 0; wait < 10; wait++) {
            for (Map<String, String> hit : server.trackingHits()) {
                if (value.equals(hit.get(key))) return hit;
            }
            Host.idle(0.5);
        }
        throw new AssertionError(key + "=" + value + " not tracked: " + server.trackingHits());
    }
}
