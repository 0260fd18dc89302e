/*
 * Checks ApiBuilder against a JDK HttpServer on a free loopback port that answers every request
 * with status 200 and a JSON error body. The before-method starts that server and the after-method
 * stops it. The test builds real settings pointing at the port and makes one GeneralApi call
 * through RxJava's TestObserver. It then checks both the mapped exception and the single request
 * the server recorded.
 */
package at.sollaria.knowledgepulse.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import at.sollaria.knowledgepulse.business.CheckOnlineManager;
import at.sollaria.knowledgepulse.business.DefaultSettingsManager;
import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.business.helper.DefaultContextConstantsHelper;
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager;
import at.sollaria.knowledgepulse.webservice.exception.KPObjectNotFoundErrorException;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.reactivex.observers.TestObserver;

/**
 * ApiBuilder's Retrofit calls go to the server that the settings name, and a 200 answer carrying
 * an errorCode ends the call with the exception that ExceptionUtil maps to that code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // KnowledgePulseApplication is not in the build yet
public class ApiBuilderTest {

    private HttpServer server;
    /**
     * The server's handler thread fills this list and the test thread reads it, hence the
     * synchronized wrapper.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"errorCode\":3,\"errorName\":\"ObjectNotFound\",\"message\":\"no card 7\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The status is 200, so the typed exception the test expects can only come from the
            // errorCode in the body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void answerWithErrorCodeEndsTheCallWithItsTypedException() {
        Application app = RuntimeEnvironment.getApplication();
        // DefaultSettingsManager asks the app manager only for course and test state, which no
        // call here reads.
        KnowledgePulseAppManager unusedAppManager = (KnowledgePulseAppManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{KnowledgePulseAppManager.class},
                (proxy, method, args) -> {
                    // Any call on this proxy throws, so the test fails visibly if the settings
                    // code reaches the app manager after all.
                    throw new UnsupportedOperationException(method.getName());
                });
        SettingsManager settings = new DefaultSettingsManager(app, unusedAppManager, new CheckOnlineManager(app));
        // The only server the built API can reach is this loopback URL, taken from the settings.
        settings.setActiveServerUrl("http://127.0.0.1:" + server.getAddress().getPort());

        GeneralApi api = new ApiBuilder(new DefaultContextConstantsHelper(app), settings).buildApi(GeneralApi.class);
        TestObserver<?> observer = api.sendUserFeedback(7L, 2, "typo", 1000L).test();
        // Blocks until the call has ended with either a value or an error.
        observer.awaitTerminalEvent();

        observer.assertError(KPObjectNotFoundErrorException.class);
        assertEquals("no card 7", observer.errors().get(0).getMessage());
        assertEquals(1, requests.size());
        // Only the prefix is checked, so any parameters after device=Android& are left open.
        assertTrue(requests.get(0), requests.get(0).startsWith(
                "GET /KnowledgePulse/ws/rest/client/3.0/feedback/create?cardId=7&category=2&comment=typo&timestamp=1000&device=Android&"));
    }
}
