/*
 * Drives the OpenID Connect sign-in from the welcome screen to a stored token under Robolectric,
 * against an HTTPS StubServer. Before any test, a class-level hook writes the server's certificate
 * into a temporary PKCS12 trust store and points the JVM's javax.net.ssl properties at it; after
 * all tests it clears them. Each test starts the server, prepares the app for its base URL and
 * registers a browser package. The test then acts as the browser: it fetches the authorization
 * URL's 302 redirect by hand, feeds it back through the library's activities, returns the result
 * to the onboarding screen and checks whose token was stored.
 */
package at.sollaria.knowledgepulse.feature.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.AuthTokenRepository;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/**
 * Sign-in through the OpenID Connect provider the server lists. The provider library talks https
 * only, so the stand-in runs over https; the device's part (it trusts the server's certificate, has
 * a browser, and the browser returns to the app with the provider's redirect) is played here.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which takes the trusted certificate from javax.net.ssl.trustStore
public class OidcSignInTest {
    /**
     * A new server is started for each test in setUp and stopped in tearDown.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startHttps();
        app = RuntimeEnvironment.getApplication();
        // Runs after the server has started, because it needs the server's base URL.
        Host.prepare(app, server.baseUrl());
        // Registered before any screen is built, so the provider's page can resolve to an activity
        // when the library opens it.
        installBrowser();
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's global context is stopped so the next test does not inherit this test's
        // definitions.
        GlobalContext.stop();
    }

    @Test
    public void oidcSignInLogsTheProvidersUserIn() throws Exception {
        Activity screen = Robolectric.buildActivity(OnboardingScreen.class).setup().visible().get();
        OnboardingTest.waitUntilShown(screen, R.id.buttonLogin);
        screen.findViewById(R.id.buttonLogin).performClick();
        OnboardingTest.waitUntilShown(screen, R.id.btnContinue);
        screen.findViewById(R.id.btnContinue).performClick();
        // A one-element array, because the lambda below can only capture effectively final locals;
        // the loop keeps the last button whose label contains "campus".
        Button[] campus = new Button[1];
        OnboardingTest.waitUntil(() -> {
            View container = screen.findViewById(R.id.containerSocialLogin);
            // Until the container is inflated, findViewById returns null; an empty list then makes
            // the condition false, and waitUntil idles and tries again.
            for (View v : container == null ? List.<View>of() : container.getTouchables()) {
                if (v instanceof Button && ((Button) v).getText().toString().contains("campus")) campus[0] = (Button) v;
            }
            return campus[0] != null;
        });
        campus[0].performClick();

        // the browser's part: open the provider's page and come back with its redirect
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The assignment inside the condition keeps the first intent started for a result;
        // Robolectric removes it from the queue when it is read, so it is read only once.
        OnboardingTest.waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        ShadowActivity.IntentForResult request = started[0];
        // Building the library's management activity from the request's intent and running setup
        // makes it start the browser, whose intent lands on the application's queue and is read
        // next.
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request.intent).setup();
        Intent browser = shadowOf(app).getNextStartedActivity();
        // Requests the provider's page without following redirects and returns the 302's Location,
        // which is the redirect a browser would open.
        String redirect = OnboardingTest.redirectOf(browser.getDataString());
        // The receiver activity takes the redirect and starts the management activity again with
        // the response; that started intent is the one taken on the next line.
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        // The management activity is paused and stopped before the new intent arrives, as it would
        // be while the browser was in front; resuming it handles the response and sets its result.
        management.pause().stop().newIntent(shadowOf(app).getNextStartedActivity()).start().resume();
        ShadowActivity done = shadowOf(management.get());
        // The management activity's result code and data go back to the onboarding screen as the
        // answer to its original request, the step the system would perform.
        shadowOf(screen).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());

        OnboardingTest.waitUntilShown(screen, R.id.btnStart);
        // Fails with an exception if no token is stored; otherwise it compares the stored
        // username.
        assertEquals("clara", KoinJavaComponent.get(AuthTokenRepository.class).getAuthToken().blockingGet().get().getUsername());
    }

    /**
     * The device trusts the stand-in's self-signed certificate (stubs/server/data/stub-server.crt):
     * it is the system's trust store, set before the application (and its HTTP clients) starts.
     */
    @BeforeClass
    public static void trustTheServersCertificate() throws Exception {
        // load(null, null) initialises an empty store; without it setCertificateEntry throws
        // KeyStoreException. The certificate path is relative to the working directory.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server/data/stub-server.crt"))) {
            trusted.setCertificateEntry("stub-server", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        // The system property takes a file path, so the store is written to a temporary file; the
        // password given here must match the one set below.
        File file = File.createTempFile("trusted", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "trusted".toCharArray());
        }
        // Set in @BeforeClass, so it is in place before each test's application and its HTTP
        // clients start; with Conscrypt off, the JVM's TLS reads these properties.
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "trusted");
    }

    @AfterClass
    public static void trustTheUsualCertificates() {
        // Cleared so that later test classes in the same JVM go back to the default trust store.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    /** A browser on the device: the sign-in library opens the provider's page in one. */
    private void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1";
        browser.signatures = new Signature[] {new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, "org.example.browser.Browse");
        // The activity is added before its filter, because the filter is attached to an existing
        // component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        // The filter matches VIEW intents in the BROWSABLE and DEFAULT categories for both http
        // and https, so a web link resolves to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
