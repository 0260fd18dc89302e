/*
 * Drives CustomUriHandlerActivity with card links against a stub server started fresh for each
 * test. Each test logs a user in and activates their first course, then opens a link by building
 * the activity from a VIEW intent, after first checking that the manifest routes that link there.
 * Success is read from the next started intent (target class, learn mode, card extra) and from the
 * handler finishing. Failure is read from the latest dialog and the absence of any started
 * activity. tearDown stops both the server and Koin so the next test starts from nothing.
 */
package at.sollaria.knowledgepulse.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowDialog;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.business.usecase.CourseUseCase;
import at.sollaria.knowledgepulse.business.usecase.OnboardingUseCase;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.IntentLearningExtras;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** A card link (at.sollaria.knowledgepulse://card:<id>) opens the card in browse mode, or tells that it can't be loaded. */
@RunWith(RobolectricTestRunner.class)
public class CustomUriHandlerActivityTest {
    /**
     * Started in setUp and stopped in tearDown; its base URL is what Host.prepare is given, so
     * every request in a test goes to it.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, server.baseUrl());
    }

    /** Logs in and makes the user's first course (Capitals of Europe) the active one. */
    private static void learn(String user, String password) {
        // blockingGet waits for each step, so the login has finished before subscriptions are
        // fetched, and the course is active before any link is opened.
        KoinJavaComponent.get(OnboardingUseCase.class).loginUser(user, password).blockingGet();
        KoinJavaComponent.get(CourseUseCase.class).changeActiveCourse(
                KoinJavaComponent.get(CoursesRepository.class).getSubscribedCourses(true).blockingGet().get(0), true).blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
        // Koin's global context would otherwise still hold this test's objects when the next setUp
        // runs.
        GlobalContext.stop();
    }

    @Test
    public void cardLinkOpensTheCardInBrowseMode() throws Exception {
        learn("learner", "learn2026");
        Activity handler = open("at.sollaria.knowledgepulse://card:112");

        Intent card = Host.nextActivity(app, 10);
        // A card link is not shown by the handler itself; it hands the card on to the learning
        // screen.
        assertEquals(NeoLearningScreen.class.getName(), card.getComponent().getClassName());
        assertEquals(IntentLearningExtras.EXTRA_LEARN_MODE_VALUE_BROWSE, card.getStringExtra(IntentLearningExtras.EXTRA_LEARN_MODE));
        assertEquals("The Seine", ((Card) card.getSerializableExtra(IntentLearningExtras.EXTRA_CARD)).getTitle());
        // The handler only forwards: once it has started the card screen, it finishes itself.
        assertTrue(handler.isFinishing());
    }

    @Test
    public void cardOfAnotherCourseComesFromTheServer() throws Exception {
        learn("anna", "anna2026");
        open("at.sollaria.knowledgepulse://card:202"); // of her other course, Welcome to the app

        // Card 202 lies outside the active course, so the test checks the question and the answer
        // count to see that the whole card arrived, not just its id.
        Card card = (Card) Host.nextActivity(app, 10).getSerializableExtra(IntentLearningExtras.EXTRA_CARD);
        assertEquals("How do you answer a card?", card.getQuestion());
        assertEquals(2, card.getAnswers().size());
    }

    @Test
    public void unknownCardShowsTheLoadingError() throws Exception {
        learn("learner", "learn2026");
        Activity handler = open("at.sollaria.knowledgepulse://card:999");
        // Lets the failed load reach the UI before the dialog is read.
        Host.idle(3);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(app.getString(R.string.card_loading_error), ((TextView) error.findViewById(R.id.message)).getText().toString());
        // On failure, no screen is started at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        error.findViewById(R.id.button3).performClick();
        // Idles after the click so its work runs before the finishing state is checked.
        Host.idle(0.5);
        assertTrue(handler.isFinishing());
    }

    /** Opens the link as the system does: with the activity whose intent filter in the manifest takes it. */
    private Activity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Fails early if the intent filter does not send this URI to CustomUriHandlerActivity, so
        // a broken filter is reported apart from broken handling.
        assertEquals(CustomUriHandlerActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Runs the activity through its start-up lifecycle with the link as its intent and returns
        // the live instance, so later checks can see its finishing state.
        return Robolectric.buildActivity(CustomUriHandlerActivity.class, view).setup().visible().get();
    }
}
