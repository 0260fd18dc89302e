/*
 * Robolectric tests for the cockpit activity after a synchronous login against a fresh stub
 * server. They cover the active course card, each navigation tile, the tracking opt-in dialog, the
 * update dialogs chosen by the versions the server supports, the about view, and closing with two
 * backs. setUp starts the server, prepares the host and logs in before any cockpit is built.
 * tearDown stops the server, Koin and the host process, so nothing is carried into the next test.
 * The helpers build and idle the activity, read the next started intent, poll a condition, and
 * search dialogs or view trees for an exact text.
 */
package at.sollaria.knowledgepulse.feature.cockpit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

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
import at.sollaria.knowledgepulse.feature.activities.ActivityScreen;
import at.sollaria.knowledgepulse.feature.courses_further.NeoAvailableCoursesScreen;
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen;
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview;
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen;
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The cockpit after login: its checks and dialogs, its tiles, about and double back. */
@RunWith(RobolectricTestRunner.class)
public class NeoCockpitScreenTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // blockingGet makes the login finish before the test builds a cockpit, so the cockpit
        // starts with a logged-in user.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        GlobalContext.stop();
        Host.endProcess();
    }

    @Test
    public void introCourseBecomesTheActiveCourseToContinueWith() throws Exception {
        NeoCockpitScreen cockpit = startCockpit();

        View active = cockpit.findViewById(R.id.cockpitActiveCourseView);
        // The active course loads in the background, so the test polls until its view is shown
        // before asserting on it.
        await(active::isShown);
        assertTrue(active.isShown());
        assertNotNull(withText(active, "Welcome to the app"));

        active.findViewById(R.id.courseButton).performClick(); // START, as a touch on the card
        assertEquals(NeoLessonScreen.class.getName(), nextScreen());
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        NeoCockpitScreen cockpit = startCockpit();
        // Parallel arrays: the tile at index i must open the screen class at the same index.
        int[] tiles = {R.id.cockpitMyCourses, R.id.cockpitFurtherCourses, R.id.cockpitActivity, R.id.cockpitKMatch, R.id.cockpitProfile};
        Class<?>[] screens = {NeoMyCoursesScreen.class, NeoAvailableCoursesScreen.class, ActivityScreen.class, KMOverview.class, NeoMyKFoxScreen.class};

        for (int i = 0; i < tiles.length; i++) {
            assertTrue(cockpit.findViewById(tiles[i]).isShown());
            // All tiles are clicked on the same cockpit instance; nextScreen reads the activity
            // that the click asked to start.
            cockpit.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
    }

    @Test
    public void trackingOptInIsAskedOnce() throws Exception {
        startCockpit();
        Dialog optIn = dialogWith("May we collect anonymous usage statistics to improve the app?");
        assertNotNull(optIn);

        // Declining counts as an answer: the next cockpit must not ask again.
        withText(optIn.getWindow().getDecorView(), "No, thanks").performClick();
        Host.idle(1);
        // Clears Robolectric's record of shown dialogs, so the second check only sees dialogs
        // raised by the second cockpit.
        ShadowDialog.reset();
        startCockpit();

        assertNull(dialogWith("May we collect anonymous usage statistics to improve the app?"));
    }

    @Test
    public void unsupportedClientVersionCanOnlyUpdateOrExit() throws Exception {
        // With both arguments at 9.0.0 the dialog has no Later button. The next test lowers the
        // second argument to 5.0.0 and Later appears, so the second argument decides whether the
        // running version is still accepted.
        server.supportClientsFrom("9.0.0", "9.0.0");
        NeoCockpitScreen cockpit = startCockpit();

        // The version check runs in the background, so the test polls for the dialog instead of
        // asserting right after start.
        await(() -> dialogWith("Update required") != null);
        Dialog update = dialogWith("Update required");
        assertNotNull(update);
        assertNull(withText(update.getWindow().getDecorView(), "Later"));
        withText(update.getWindow().getDecorView(), "Exit").performClick();
        Host.idle(1);

        // Exit finishes the cockpit activity.
        assertTrue(cockpit.isFinishing());
    }

    @Test
    public void stillSupportedClientVersionCanBePutOff() throws Exception {
        server.supportClientsFrom("9.0.0", "5.0.0");
        NeoCockpitScreen cockpit = startCockpit();

        await(() -> dialogWith("Update required") != null);
        assertNotNull(withText(dialogWith("Update required").getWindow().getDecorView(), "A newer version of the app is available. This version is still supported for now."));
        withText(dialogWith("Update required").getWindow().getDecorView(), "Later").performClick();
        Host.idle(1);
        ShadowDialog.reset();
        // A second cockpit after Later must not show the dialog again, and the first cockpit must
        // not have finished.
        startCockpit();

        assertFalse(cockpit.isFinishing());
        assertNull(dialogWith("Update required"));
    }

    @Test
    public void aboutOpensAndBackReturnsToTheCockpit() throws Exception {
        NeoCockpitScreen cockpit = startCockpit();

        // About replaces the cockpit's content inside the same activity: the tiles leave the view
        // hierarchy instead of a new screen starting.
        cockpit.findViewById(R.id.cockpitAbout).performClick();
        Host.idle(2);
        assertNull(cockpit.findViewById(R.id.cockpitMyCourses));
        assertTrue(cockpit.findViewById(R.id.systeminfoClientAppVersion).isShown());

        // Back from about brings the tiles back instead of closing the cockpit.
        cockpit.onBackPressed();
        Host.idle(2);
        assertTrue(cockpit.findViewById(R.id.cockpitMyCourses).isShown());
        assertFalse(cockpit.isFinishing());
    }

    @Test
    public void backTwiceClosesTheCockpit() throws Exception {
        NeoCockpitScreen cockpit = startCockpit();

        // The first back only shows a toast. The second back, with no idle step in between,
        // finishes the activity.
        cockpit.onBackPressed();
        assertEquals("Press back again to close the app.", ShadowToast.getTextOfLatestToast());
        assertFalse(cockpit.isFinishing());

        cockpit.onBackPressed();
        assertTrue(cockpit.isFinishing());
    }

    /** The screen the splash opens after a login. */
    private NeoCockpitScreen startCockpit() throws InterruptedException {
        // setup() runs create, start and resume, and visible() attaches the window so isShown can
        // become true.
        NeoCockpitScreen cockpit = Robolectric.buildActivity(NeoCockpitScreen.class, new Intent(app, NeoCockpitScreen.class))
                .setup().visible().get();
        // Three idle units let the first background loads and any start-up dialogs appear.
        Host.idle(3);
        return cockpit;
    }

    private String nextScreen() throws InterruptedException {
        // Waits for the next started activity with a bound of 10. A null result fails with a
        // message before getComponent is reached.
        Intent next = Host.nextActivity(app, 10);
        assertNotNull("no screen was started", next);
        return next.getComponent().getClassName();
    }

    /** Runs the app until it is done with what it loads in the background (at most about 15 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of half an idle unit, stopping as soon as done returns true. It never
        // fails by itself, so the caller's own assertion reports a timeout.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) Host.idle(0.5);
    }

    private static Dialog dialogWith(String text) {
        // ShadowDialog's list also keeps dialogs that have been dismissed, so only those still
        // showing are searched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }

    private static View withText(View view, String text) {
        // The match is on the exact full text. The first match in depth-first order is returned,
        // and hidden views count too, unlike the shown helpers in the other screen tests.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
