/*
 * Exercises the feedback dialog of the learning screen against a stub server that is reached
 * through a NetworkStandIn, whose cut and restore simulate losing and regaining the network. Each
 * test reaches the learning screen through LearningStart, sends feedback with giveFeedback or by
 * hand, and reads what the server received through ServerLook. Online feedback must arrive at
 * once. Offline feedback must arrive after the app starts again. A dialog left open across a
 * rotation must still send for the card it was opened for.
 */
package at.sollaria.knowledgepulse.feature.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.R;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.stubdevice.NetworkStandIn;
import at.sollaria.knowledgepulse.stubserver.ServerLook;
import at.sollaria.knowledgepulse.stubserver.StubServer;

/** Card feedback from the learning screen's bottom bar: a category and a comment reach the server. */
@RunWith(RobolectricTestRunner.class)
public class CardFeedbackTest {
    private StubServer server;
    private NetworkStandIn network;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        network = new NetworkStandIn(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app, network.url());
    }

    @After
    public void tearDown() throws Exception {
        network.cut();
        server.stop();
        // Koin's context outlives one test's Application; the next test starts its own.
        GlobalContext.stop();
    }

    @Test
    public void categoryAndCommentReachTheServer() throws Exception {
        NeoLearningScreen screen = LearningStart.learning(app);
        Card card = LearningStart.currentCard(screen);

        // The third radio button is expected to arrive as category 2, and the fifth, in the
        // offline test, as 4: the category sent is the button's number minus one.
        giveFeedback(screen, R.id.rb_feedback3, "The answer has a typo");

        assertEquals(app.getString(R.string.feedback_thanksForYourFeedback), ShadowToast.getTextOfLatestToast());
        List<JsonObject> received = ServerLook.feedback(server);
        assertEquals(1, received.size());
        assertEquals(card.getId().longValue(), received.get(0).get("cardId").getAsLong());
        assertEquals(2, received.get(0).get("category").getAsInt());
        assertEquals("The answer has a typo", received.get(0).get("comment").getAsString());
    }

    @Test
    public void feedbackGivenOfflineIsSentAtTheNextStart() throws Exception {
        NeoLearningScreen screen = LearningStart.learning(app);
        network.cut();

        giveFeedback(screen, R.id.rb_feedback5, "");
        // The thanks toast is expected even while offline, and the empty list shows that nothing
        // was sent yet.
        assertEquals(app.getString(R.string.feedback_thanksForYourFeedback), ShadowToast.getTextOfLatestToast());
        assertTrue(ServerLook.feedback(server).isEmpty());

        network.restore();
        // The held feedback is expected on the server once the app has been started again from its
        // launcher.
        LearningStart.startTheAppAgain(app);
        assertEquals(1, ServerLook.feedback(server).size());
        assertEquals(4, ServerLook.feedback(server).get(0).get("category").getAsInt());
    }

    @Test
    public void feedbackDialogOpenAtARotationStillSendsForItsCard() throws Exception {
        LearningStart.lessonPage(app).findViewById(R.id.button_lessonStart).performClick();
        ActivityController<NeoLearningScreen> screen = Robolectric.buildActivity(NeoLearningScreen.class, Host.nextActivity(app, 20)).setup().visible();
        Host.idle(2);
        // The card is read before the rotation, so the feedback sent afterwards can be matched to
        // the card the dialog was opened for.
        Card card = LearningStart.currentCard(screen.get());
        screen.get().findViewById(R.id.btn_feedback).performClick();
        Host.idle(1);

        Bundle state = new Bundle(); // a rotation: the same intent and the saved state reach a new instance
        // screen.get() still returns the destroyed instance after this, and its intent is reused
        // for the new instance.
        screen.pause().saveInstanceState(state).stop().destroy();
        Robolectric.buildActivity(NeoLearningScreen.class, screen.get().getIntent()).setup(state).visible();
        Host.idle(2);
        // The dialog checked here is the one the new instance showed again from the saved state.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rb_feedback1).performClick();
        dialog.findViewById(R.id.btn_feedbackok).performClick();
        Host.idle(2);
        assertEquals(card.getId().longValue(), ServerLook.feedback(server).get(0).get("cardId").getAsLong());
    }

    /** Opens the dialog from the bottom bar, chooses a category, writes the comment and sends it. */
    private static void giveFeedback(NeoLearningScreen screen, int category, String comment) throws Exception {
        screen.findViewById(R.id.btn_feedback).performClick();
        Host.idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK starts disabled, so the category click must come before OK. The comment may stay
        // empty, as the offline test sends it.
        assertFalse("sending waits for a category", dialog.findViewById(R.id.btn_feedbackok).isEnabled());
        dialog.findViewById(category).performClick();
        ((EditText) dialog.findViewById(R.id.feedback_comment)).setText(comment);
        dialog.findViewById(R.id.btn_feedbackok).performClick();
        Host.idle(2);
        // Host.idle(2) before this lets the send and the toast run, and the dialog must be closed
        // once OK is handled.
        assertFalse(dialog.isShowing());
    }
}
