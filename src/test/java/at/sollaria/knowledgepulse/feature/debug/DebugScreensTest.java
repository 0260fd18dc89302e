/*
 * Robolectric tests of the two debug activities, each run against a fresh stub server with the app
 * prepared by Host. Both tests first check that the manifest resolves the activity. One then
 * counts the icons the colour test screen lays out, and the other expects start-up to throw.
 */
package at.sollaria.knowledgepulse.feature.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The debug screens: the icon colour test draws each variant, the crash screen crashes. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own stub server. It is started before Host.prepare so that its base
        // URL can be handed to the app.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Stopping Koin's global context leaves no graph behind, so the next test's Host.prepare
        // begins from none.
        GlobalContext.stop();
    }

    @Test
    public void theIconTestScreenShowsEachColourVariant() throws Exception {
        Intent intent = new Intent(app, TestScreen.class);
        // resolveActivity returns null for an activity the manifest does not declare, so a missing
        // entry fails here with a plain cause rather than inside buildActivity.
        assertNotNull(app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        TestScreen screen = Robolectric.buildActivity(TestScreen.class, intent).setup().visible().get();
        // This lets work the screen queued during start-up run before its children are counted.
        Host.idle(1);

        // four single-coloured and six two-coloured icons
        assertEquals(10, ((ViewGroup) screen.findViewById(R.id.flexbox)).getChildCount());
    }

    @Test
    public void theCrashScreenCrashesOnStart() {
        Intent intent = new Intent(app, CrashScreen.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY));
        try {
            // If setup returns normally, the AssertionError below is not a NullPointerException,
            // so it escapes the catch and fails the test.
            Robolectric.buildActivity(CrashScreen.class, intent).setup();
            throw new AssertionError("the crash screen started");
        } catch (NullPointerException e) {
            // Only a NullPointerException counts as the crash; any other exception type propagates
            // and fails the test.
            assertTrue(e.getMessage().contains("Test crashlytics"));
        }
    }
}
