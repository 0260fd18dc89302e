package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;

import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.stubserver.ServerLook;

/**
 * Learning the active lesson: each card type answered right and wrong through its views (ORDER by
 * dragging): the solution shows (a rated VOC card and an INFO card leave), a thumb for a right answer,
 * the stage on the server and on the device.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CardTypesTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0} right={1}")
    public static Collection<Object[]> answers() {
        return Arrays.asList(new Object[][]{
                {"MCSS", true}, {"MCSS", false}, {"MCMS", true}, {"MCMS", false}, {"FILL_IN", true}, {"FILL_IN", false},
                {"VOC", true}, {"VOC", false}, {"ORDER", true}, {"ORDER", false}, {"INFO", true}});
    }

    private final String type;
    private final boolean right;
    private Learner learner;

    public CardTypesTest(String type, boolean right) {
        this.type = type;
        this.right = right;
    }

    @Before
    public void setUp() throws Exception {
        learner = new Learner();
    }

    @After
    public void tearDown() throws Exception {
        learner.stop();
    }

    @Test
    public void answerIsShownAndReachesServerAndDevice() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        Card card = Learner.learnUntil(screen, type);
        ShadowToast.reset();
        Learner.answer(screen, right);
        if (type.equals("VOC") || type.equals("INFO")) {
            assertNotEquals("the next card", card.getId(), Learner.current(screen).getCard().getId());
        } else {
            assertFalse("the solution is shown", Learner.current(screen).isFirstState());
            assertEquals("the thumb", right, ShadowToast.shownToastCount() > 0);
        }
        assertEquals(right ? 1 : 0, ServerLook.stage(learner.server, "learner", card.getId()));
        assertEquals(right ? 1 : 0, localStage(card));
    }

    /** The stage the app keeps for the card in its own store. */
    private static int localStage(Card card) {
        for (Card c : KoinJavaComponent.get(CoursesRepository.class).getActiveLesson(true).blockingGet().getCards()) {
            if (c.getId().equals(card.getId())) return c.getStage();
        }
        throw new AssertionError("card not in the active lesson");
    }
}
