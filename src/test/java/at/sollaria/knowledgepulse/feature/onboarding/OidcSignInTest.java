package at.sollaria.knowledgepulse.feature.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
public class OidcSignInTest {
    private StubServer server;
    private Application app;
    private SSLSocketFactory previousFactory;

    @Before
    public void setUp() throws Exception {
        trustTheServersCertificate();
        server = StubServer.startHttps();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
        installBrowser();
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalContext.stop();
        HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    @Test
    public void oidcSignInLogsTheProvidersUserIn() throws Exception {
        Activity screen = Robolectric.buildActivity(OnboardingScreen.class).setup().visible().get();
        Host.idle(1);
        screen.findViewById(R.id.buttonLogin).performClick();
        Host.idle(2);
        screen.findViewById(R.id.btnContinue).performClick();
        Host.idle(2);
        Button campus = null;
        for (View v : screen.findViewById(R.id.containerSocialLogin).getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().contains("campus")) campus = (Button) v;
        }
        assertNotNull("no button for the provider campus", campus);
        campus.performClick();
        Host.idle(2);

        // the browser's part: open the provider's page and come back with its redirect
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the sign-in was not started", request);
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request.intent).setup();
        Intent browser = shadowOf(app).getNextStartedActivity();
        String redirect = redirectOf(browser.getDataString());
        Robolectric.buildActivity(RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        management.pause().stop().newIntent(shadowOf(app).getNextStartedActivity()).start().resume();
        ShadowActivity done = shadowOf(management.get());
        shadowOf(screen).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());

        for (int i = 0; i < 100 && !screen.findViewById(R.id.btnStart).isShown(); i++) Host.idle(0.2);
        assertTrue(screen.findViewById(R.id.btnStart).isShown());
        assertEquals("clara", KoinJavaComponent.get(AuthTokenRepository.class).getAuthToken().blockingGet().get().getUsername());
    }

    /** The device trusts the stand-in's self-signed certificate (stubs/server/data/stub-server.crt). */
    private void trustTheServersCertificate() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server/data/stub-server.crt"))) {
            trusted.setCertificateEntry("stub-server", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        File file = File.createTempFile("trusted", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, "trusted".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "trusted");
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** A browser on the device: the sign-in library opens the provider's page in one. */
    private void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1";
        browser.signatures = new Signature[] {new Signature("00")};
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = browser.packageName;
        activity.name = "org.example.browser.Browse";
        browser.activities = new ActivityInfo[] {activity};
        shadowOf(app.getPackageManager()).installPackage(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(browser.packageName, activity.name), filter);
    }

    /** What the browser does with the provider's page: the provider's redirect back to the app. */
    private static String redirectOf(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }
}
