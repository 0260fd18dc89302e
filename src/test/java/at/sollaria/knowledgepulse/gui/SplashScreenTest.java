/*
 * Checks which screen SplashScreen starts: with no login it must be OnboardingScreen, and after a
 * login through OnboardingUseCase it must be NeoCockpitScreen. Each test prepares the app against
 * a fresh stub server, logs in or not, then builds the splash activity and reads the next intent
 * it starts.
 */
package at.sollaria.knowledgepulse.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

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
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen;
import at.sollaria.knowledgepulse.feature.onboarding.OnboardingScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The start: the launcher routes a fresh install to the onboarding and a stored account to the cockpit. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void freshInstallGoesToOnboarding() throws Exception {
        assertEquals(OnboardingScreen.class.getName(), screenAfterSplash().getComponent().getClassName());
    }

    @Test
    public void storedAccountGoesToCockpit() throws Exception {
        // The login finishes before the splash is built, so the stored account is already in place
        // when the splash decides where to go.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser("learner", "learn2026").blockingGet();

        assertEquals(NeoCockpitScreen.class.getName(), screenAfterSplash().getComponent().getClassName());
    }

    private Intent screenAfterSplash() throws InterruptedException {
        // The controller is not kept; only the intent the splash starts matters.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent next = Host.nextActivity(app, 30);
        // The message makes a missing navigation fail clearly, instead of as a
        // NullPointerException on getComponent.
        assertNotNull("the splash screen started no other screen", next);
        return next;
    }
}
