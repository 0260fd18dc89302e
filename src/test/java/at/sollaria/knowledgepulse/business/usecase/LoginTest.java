/*
 * Logs in through an OnboardingUseCase taken from Koin after Host.prepare has pointed the app at a
 * local StubServer. One test logs in with credentials the server accepts and then fetches the
 * user's own profile through UserProfileManager, which depends on the token from that login being
 * kept. The other test uses a wrong password and digs the authentication exception out of whatever
 * RuntimeException blockingGet throws.
 */
package at.sollaria.knowledgepulse.business.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.business.model.domain.AuthToken;
import at.sollaria.knowledgepulse.common.PrivateUserProfile;
import at.sollaria.knowledgepulse.logic.interfaces.UserProfileManager;
import at.sollaria.knowledgepulse.stubserver.StubServer;
import at.sollaria.knowledgepulse.webservice.exception.KPAuthenticationFailedErrorException;

/** Logging in against the server: the token is kept and carried by the next calls; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private OnboardingUseCase onboarding;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        // Resolved only after Host.prepare, so Koin hands out a use case wired to this test's
        // server.
        onboarding = KoinJavaComponent.get(OnboardingUseCase.class);
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void loginTokenIsCarriedByTheNextCalls() {
        // blockingGet makes the login finish before the profile call below.
        AuthToken token = onboarding.loginUser("learner", "learn2026").blockingGet();
        assertFalse(token.getToken().isEmpty());

        PrivateUserProfile me = KoinJavaComponent.get(UserProfileManager.class).getMyUserProfile(true).blockingGet().get();
        // The nickname lea comes back only if the server accepted the token the login above left
        // behind.
        assertEquals("lea", me.getNickname());
    }

    @Test
    public void wrongPasswordGivesTheAuthenticationError() {
        try {
            onboarding.loginUser("learner", "wrong").blockingGet();
            throw new AssertionError("logged in with a wrong password");
        } catch (RuntimeException e) {
            // blockingGet may wrap the error, so the cause chain is walked until the
            // authentication exception or its end.
            Throwable cause = e;
            while (cause != null && !(cause instanceof KPAuthenticationFailedErrorException)) cause = cause.getCause();
            // The caught exception is the assertion message, so a failure shows what was actually
            // thrown.
            assertTrue(String.valueOf(e), cause instanceof KPAuthenticationFailedErrorException);
        }
    }
}
