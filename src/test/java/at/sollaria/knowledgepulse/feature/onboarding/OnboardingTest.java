package at.sollaria.knowledgepulse.feature.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The onboarding from the welcome screen on, against the stand-in server, as a new user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private StubServer server;
    private Application app;
    private OnboardingScreen screen;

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
    public void loginStoresTheTokenAndStartGoesToCockpit() throws Exception {
        toLoginRegister(R.id.buttonLogin);
        type(R.id.editUsername, "learner");
        type(R.id.editPassword, "learn2026");
        click(R.id.buttonLoginRegister);
        Host.idle(3);
        print(screen.getWindow().getDecorView(), "");
        assertTrue(KoinJavaComponent.get(SettingsManager.class).hasTokenAndUser());

        click(R.id.btnStart);
        Intent next = Host.nextActivity(app, 10);
        assertNotNull(next);
        assertEquals(NeoCockpitScreen.class.getName(), next.getComponent().getClassName());
    }

    private void toLoginRegister(int welcomeButton) throws InterruptedException {
        screen = Robolectric.buildActivity(OnboardingScreen.class).setup().visible().get();
        Host.idle(1);
        click(welcomeButton);
        assertEquals(server.baseUrl(), this.<TextView>view(R.id.txtServerUrl).getText().toString());
        click(R.id.btnContinue);
    }

    private <T extends View> T view(int id) {
        T v = screen.findViewById(id);
        assertNotNull("not shown: " + screen.getResources().getResourceEntryName(id), v);
        return v;
    }

    private void click(int id) throws InterruptedException {
        view(id).performClick();
        Host.idle(2);
    }

    private void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() > 0) {
            try { line += " #" + view.getResources().getResourceEntryName(view.getId()); } catch (Exception ignored) { }
        }
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
