/*
 * Tests the onboarding flows under Robolectric against a plain HTTP StubServer that is started
 * fresh for each test: login, registration with its live password policy, error dialogs, offline
 * handling, changing the server, password recovery, web sign-in, e-mail verification links and the
 * about screen. Each test drives the activity held in `screen` through helpers that wait before
 * they act. A view is read only once it is shown, a click waits until the view is enabled and then
 * idles, and a dialog's message is read and then dismissed. All waiting goes through waitUntil,
 * which idles the looper in half-second steps for up to a minute; OidcSignInTest reuses waitUntil,
 * waitUntilShown and redirectOf.
 */
package at.sollaria.knowledgepulse.feature.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.util.ReflectionHelpers;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.feature.cockpit.NeoCockpitScreen;
import at.sollaria.knowledgepulse.feature.my_kfox.NeoMyKFoxScreen;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** The onboarding from the welcome screen on, against the stand-in server, as a new user goes through it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private StubServer server;
    private Application app;
    /**
     * The activity that the helpers read. start sets it; a test replaces it when it builds the
     * next screen from a started intent.
     */
    private Activity screen;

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
    public void loginKeepsTheTokenAndStartOpensTheCockpit() throws Exception {
        toLoginRegister(R.id.buttonLogin);
        type(R.id.editUsername, "learner");
        type(R.id.editPassword, "learn2026");
        click(R.id.buttonLoginRegister);

        // The Start button appears only after the login succeeds, so waiting for it is the success
        // check.
        view(R.id.btnStart);
        assertEquals(string(R.string.onboarding_login_finished_title), this.<TextView>view(R.id.txtLoginStartTitle).getText().toString());
        assertEquals(string(R.string.onboarding_login_finished_text), this.<TextView>view(R.id.txtLoginStartText).getText().toString());
        click(R.id.btnStart);
        assertEquals("learner", storedUser());
        // nextActivity takes the first intent on the application's queue, here the one that the
        // Start button launched.
        assertEquals(NeoCockpitScreen.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void loginWithoutTheRequiredProfileOpensTheProfileWithItsThanks() throws Exception {
        // a build that requires a completed profile (the app's resources with that flag set, loading
        // drawables through the app's class loader); the learner's profile has no aux data yet
        Resources built = app.getResources();
        // getBoolean returns true for requires_completed_profile and otherwise defers to super.
        // The copy shares the app's assets, display metrics and configuration.
        Resources requiring = new Resources(built.getAssets(), built.getDisplayMetrics(), built.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.requires_completed_profile || super.getBoolean(id);
            }
        };
        // Private fields are set by reflection: first the class loader, so drawables still load,
        // then the base context's resources, so the app reads the flag. Both happen before
        // toLoginRegister builds any activity.
        ReflectionHelpers.setField(requiring, "mClassLoader", built.getClassLoader());
        ReflectionHelpers.setField(app.getBaseContext(), "mResources", requiring);
        toLoginRegister(R.id.buttonLogin);
        type(R.id.editUsername, "learner");
        type(R.id.editPassword, "learn2026");
        click(R.id.buttonLoginRegister);

        click(R.id.btnStart);
        // The profile screen is built from the intent that Start launched, so its extras come
        // along; assigning screen makes view() look in it.
        screen = Robolectric.buildActivity(NeoMyKFoxScreen.class, nextActivity()).setup().visible().get();
        view(R.id.profile_thanksForRegister);
    }

    @Test
    public void registerChecksThePasswordLiveLinksTheTermsAndLogsIn() throws Exception {
        toLoginRegister(R.id.buttonRegister);
        // The policy text appears on the empty password field before anything is typed.
        waitUntil(() -> POLICY.equals(passwordError()));
        List<String> links = new ArrayList<>();
        Spanned terms = (Spanned) this.<TextView>view(R.id.txtAcceptTerms).getText();
        // The URLs are collected in span order, so the assertion checks both the two links and
        // their order.
        for (URLSpan span : terms.getSpans(0, terms.length(), URLSpan.class)) links.add(span.getURL());
        String site = server.baseUrl() + "/KnowledgePulse/client/site?type=";
        assertEquals(List.of(site + "termsofuse", site + "privacypolicy"), links);

        type(R.id.editUsername, "new.user@example.org");
        type(R.id.editPassword, "abcdefgh");
        // The pause lets the live check run; "abcdefgh" has no digit, so Register stays disabled,
        // while "abcd1234" has letters and digits and is accepted.
        Host.idle(2);
        assertFalse(view(R.id.buttonLoginRegister).isEnabled());
        type(R.id.editPassword, "abcd1234");
        click(R.id.buttonLoginRegister);

        view(R.id.btnStart);
        assertEquals("new.user@example.org", storedUser());
    }

    @Test
    public void registerTakesAnAddressWithALongTopLevelDomain() throws Exception {
        toLoginRegister(R.id.buttonRegister);
        type(R.id.editUsername, "new.user@example.online");
        type(R.id.editPassword, "abcd1234");
        click(R.id.buttonLoginRegister);

        view(R.id.btnStart);
        assertEquals("new.user@example.online", storedUser());
    }

    @Test
    public void harmlessMistakesShowTheCodesMessage() throws Exception {
        toLoginRegister(R.id.buttonLogin);
        // Submitting with empty fields produces the username prompt.
        click(R.id.buttonLoginRegister);
        assertEquals(string(R.string.enter_registerUsername), dialogMessage());

        // A new OnboardingScreen is built and replaces screen; the earlier dialog was dismissed by
        // dialogMessage.
        toLoginRegister(R.id.buttonRegister);
        // The address has no top-level domain, and the error appears only on submit, after the
        // password has passed the policy.
        type(R.id.editUsername, "new.user@example");
        type(R.id.editPassword, "abc1");
        Host.idle(2);
        // too short for the server's policy: its text stays on the field and Register stays off
        assertEquals(POLICY, passwordError());
        assertFalse(view(R.id.buttonLoginRegister).isEnabled());
        type(R.id.editPassword, "abcd1234");
        click(R.id.buttonLoginRegister);
        assertEquals(string(R.string.registerEMail_invalid), dialogMessage());
    }

    @Test
    public void welcomeButtonsNeedTheNetwork() throws Exception {
        start();
        // onLost is called on every registered network callback, which is how the app learns that
        // the network is gone.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        click(R.id.buttonLogin);
        assertEquals(string(R.string.general_errors_offline_restricted), dialogMessage());
        assertTrue(view(R.id.buttonRegister).isShown());
    }

    @Test
    public void changeServerChecksTheTypedAddress() throws Exception {
        // A second server to switch to; the finally block stops it even when an assertion fails.
        StubServer other = StubServer.start();
        try {
            start();
            click(R.id.buttonLogin);
            click(R.id.btnChange);
            // This address is expected to be unreachable, which yields the not-reachable message
            // and the "server not usable" text.
            type(R.id.editServerUrl, "http://127.0.0.1:1");
            click(R.id.btnSubmit);
            assertEquals(string(R.string.onboarding_server_error_cause_not_reachable), dialogMessage());
            view(R.id.txtErrorServerNotUsable);

            click(R.id.btnCancel);
            // Cancelling keeps the server that was first shown.
            assertEquals(server.baseUrl(), this.<TextView>view(R.id.txtServerUrl).getText().toString());

            click(R.id.btnChange);
            type(R.id.editServerUrl, other.baseUrl());
            click(R.id.btnSubmit);
            view(R.id.buttonLoginRegister);
            // A reachable address leads on to the form and becomes the active server URL in the
            // settings.
            assertEquals(other.baseUrl(), KoinJavaComponent.get(SettingsManager.class).getActiveServerUrl());
        } finally {
            other.stop();
        }
    }

    @Test
    public void forgotPasswordShowsTheResult() throws Exception {
        toLoginRegister(R.id.buttonLogin);
        type(R.id.editUsername, "learner");
        click(R.id.buttonForgotPassword);
        assertEquals(string(R.string.recovering_password_finished), dialogMessage());
    }

    @Test
    public void moodleSignInLogsTheMoodleUserIn() throws Exception {
        toLoginRegister(R.id.buttonLogin);
        click(R.id.buttonMoodle);

        // the web view's part: load the login page and hand the redirect back to the app
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        WebView web = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class).get(0);
        String redirect = redirectOf(shadowOf(web).getLastLoadedUrl());
        // A true return means the app's WebViewClient handled the redirect itself instead of
        // loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));

        view(R.id.btnStart);
        assertEquals("max", storedUser());
    }

    @Test
    public void emailVerificationLinkVerifiesThroughTheSplashScreen() throws Exception {
        // The user is registered through the use case rather than the screens, so the account
        // starts out unverified.
        KoinJavaComponent.get(OnboardingUseCase.class).registerUser("newbie", "abcd1234", "newbie@example.org").blockingGet();
        assertFalse(server.emailVerified("newbie"));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.verificationLink("newbie"))).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is resolved with MATCH_DEFAULT_ONLY and the BROWSABLE category, as the system
        // would resolve a tapped link; a null result is reported through the assertion message.
        ResolveInfo opener = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals("the link opens no activity of the app", SplashScreen.class.getName(), opener == null ? null : opener.activityInfo.name);
        Robolectric.buildActivity(SplashScreen.class, link).setup();
        // Waiting for the splash screen to start its next activity ensures its verification
        // request has finished before the checks.
        Intent next = nextActivity();

        assertTrue(server.emailVerified("newbie"));
        assertEquals(string(R.string.onboarding_verification_loginstart_text), ShadowToast.getTextOfLatestToast());
        assertEquals(NeoCockpitScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void truncatedEmailVerificationLinkIsNotReportedAsVerified() throws Exception {
        KoinJavaComponent.get(OnboardingUseCase.class).registerUser("newbie", "abcd1234", "newbie@example.org").blockingGet();
        String full = server.verificationLink("newbie");

        // The link is cut before its first '&'; it must contain one, because indexOf would give -1
        // and substring(0, -1) throws.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(full.substring(0, full.indexOf('&')))).addCategory(Intent.CATEGORY_BROWSABLE);
        Robolectric.buildActivity(SplashScreen.class, link).setup();
        // The next activity is still awaited, so the check below runs after the splash screen has
        // finished its work.
        nextActivity();

        assertFalse(server.emailVerified("newbie"));
        assertFalse("told the user the e-mail was verified",
                string(R.string.onboarding_verification_loginstart_text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsServerAndClientAndOpensTheServersPages() throws Exception {
        toLoginRegister(R.id.buttonLogin);
        click(R.id.buttonAbout);
        screen = Robolectric.buildActivity(AboutScreen.class, nextActivity()).setup().visible().get();

        assertEquals("Server version: 3.0.0", this.<TextView>view(R.id.systeminfoServerVersion).getText().toString());
        assertTrue(this.<TextView>view(R.id.systeminfoClientAppVersion).getText().toString().contains("5.7.3-b1"));
        // The build details stay hidden until the client version is tapped.
        assertFalse("build information before a tap", screen.findViewById(R.id.moreInfos).isShown());
        click(R.id.systeminfoClientAppVersion);
        assertTrue(screen.findViewById(R.id.moreInfos).isShown());
        String site = server.baseUrl() + "/KnowledgePulse/client/site?type=";
        click(R.id.btnImprint);
        // Each button starts an activity whose data is the server's site URL with the page type
        // appended.
        assertEquals(site + "imprint", nextActivity().getDataString());
        click(R.id.btnPolicy);
        assertEquals(site + "privacypolicy", nextActivity().getDataString());
        click(R.id.btnTerms);
        assertEquals(site + "termsofuse", nextActivity().getDataString());
    }

    /**
     * Compared with equals, so it must match the server's text character for character.
     */
    private static final String POLICY = "At least 8 characters, with letters and digits."; // the server's policy text

    private void start() throws InterruptedException {
        screen = Robolectric.buildActivity(OnboardingScreen.class).setup().visible().get();
    }

    /** Welcome → Login or Register → the server shown is confirmed → the login/register form. */
    private void toLoginRegister(int welcomeButton) throws InterruptedException {
        start();
        click(welcomeButton);
        // Continue is clicked only once the confirmation shows this test's server, so the form
        // belongs to the right server.
        waitUntil(() -> screen.findViewById(R.id.txtServerUrl) != null
                && server.baseUrl().equals(((TextView) screen.findViewById(R.id.txtServerUrl)).getText().toString()));
        click(R.id.btnContinue);
    }

    /** Runs the looper until the condition holds (the app's background work takes its time), for up to a minute. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 60_000_000_000 ns is 60 s; nanoTime is used because it does not jump when the wall clock
        // changes.
        long deadline = System.nanoTime() + 60_000_000_000L;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once; the deadline is checked on every round.
        while (!condition.getAsBoolean()) {
            assertTrue("waited a minute in vain", System.nanoTime() < deadline);
            Host.idle(0.5);
        }
    }

    static void waitUntilShown(Activity screen, int id) throws InterruptedException {
        // The null check comes first because findViewById returns null until the layout that holds
        // the id is inflated.
        waitUntil(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown());
    }

    /** The view, once it is shown. */
    private <T extends View> T view(int id) throws InterruptedException {
        waitUntilShown(screen, id);
        return screen.findViewById(id);
    }

    private void click(int id) throws InterruptedException {
        View v = view(id);
        // Waits for the captured view to be enabled; if it never is, waitUntil fails after a
        // minute. The one-second idle afterwards lets the click's work run.
        waitUntil(v::isEnabled);
        v.performClick();
        Host.idle(1);
    }

    private void type(int id, String text) throws InterruptedException {
        // setText fires the field's text watchers, but nothing is idled here, so callers idle or
        // click afterwards.
        this.<EditText>view(id).setText(text);
    }

    private String passwordError() {
        // String.valueOf turns a missing error into "null", so a comparison fails instead of
        // throwing.
        return String.valueOf(((TextInputLayout) screen.findViewById(R.id.editPasswordInputLayout)).getError());
    }

    private String string(int id) {
        return app.getString(id);
    }

    private Intent nextActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive activities.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String storedUser() {
        return KoinJavaComponent.get(AuthTokenRepository.class).getAuthToken().blockingGet().get().getUsername();
    }

    /** The message of the dialog the app shows next; read, it is closed as the user does. */
    private static String dialogMessage() throws InterruptedException {
        // Dismissing after reading means that a stale dialog which is still showing cannot satisfy
        // the next call's wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    /**
     * Pre-order search: the root comes before its children, and children are visited in index
     * order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** What a browser does with a sign-in page: the provider's redirect back to the app. */
    static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 itself is seen; the Location header is null if
        // the response has none.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
