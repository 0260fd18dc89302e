package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import at.sollaria.knowledgepulse.Host;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.gui.SplashScreen;
import at.sollaria.knowledgepulse.stubserver.ServerLook;

/** An answer given without a connection is kept on the device and reaches the server at the next start. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAnswersTest {
    private Learner learner;

    @Before
    public void setUp() throws Exception {
        learner = new Learner();
    }

    @After
    public void tearDown() {
        learner.stop();
    }

    @Test
    public void offlineAnswerIsSentAtTheNextStart() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        Card card = Learner.learnUntil(screen, "MCSS");
        learner.network(false);
        Learner.answer(screen, true);
        assertEquals("nothing reached the server", -1, ServerLook.stage(learner.server, "learner", card.getId()));

        learner.network(true);
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNotNull(Host.nextActivity(learner.app, 30));
        Host.idle(2);
        assertEquals(1, ServerLook.stage(learner.server, "learner", card.getId()));
    }
}
