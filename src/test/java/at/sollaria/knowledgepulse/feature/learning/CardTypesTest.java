package at.sollaria.knowledgepulse.feature.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import at.sollaria.knowledgepulse.business.repository.CoursesRepository;

import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen;
import at.sollaria.knowledgepulse.stubserver.ServerLook;

/** Learning the active lesson: each card type answered right and wrong, as the learner does it. */
@RunWith(RobolectricTestRunner.class)
public class CardTypesTest {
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
    public void singleChoice() throws Exception {
        rightAndWrong("MCSS");
    }

    @Test
    public void multipleChoice() throws Exception {
        rightAndWrong("MCMS");
    }

    @Test
    public void fillIn() throws Exception {
        rightAndWrong("FILL_IN");
    }

    @Test
    public void vocabularyRatedByTheLearner() throws Exception {
        rightAndWrong("VOC");
    }

    @Test
    public void orderDraggedIntoPlace() throws Exception {
        rightAndWrong("ORDER");
    }

    @Test
    public void infoCardIsDoneWithOneTap() throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        Card card = Learner.learnUntil(screen, "INFO");
        Learner.next(screen);
        assertTrue(Learner.current(screen).getCard().getId() != card.getId());
        assertEquals(1, ServerLook.stage(learner.server, "learner", card.getId()));
        assertEquals(1, localStage(card));
    }

    /** Wrong, then right: the solution shows (a rated VOC card leaves), a thumb for a right answer, the stage on server and device. */
    private void rightAndWrong(String type) throws Exception {
        NeoLearningScreen screen = learner.startLearning();
        for (boolean right : new boolean[]{false, true}) {
            Card card = Learner.learnUntil(screen, type);
            ShadowToast.reset();
            Learner.answer(screen, right);
            if (type.equals("VOC")) {
                assertNotEquals(card.getId(), Learner.current(screen).getCard().getId());
            } else {
                assertFalse("the solution is shown", Learner.current(screen).isFirstState());
                assertEquals("the thumb", right, ShadowToast.shownToastCount() > 0);
            }
            assertEquals(right ? 1 : 0, ServerLook.stage(learner.server, "learner", card.getId()));
            assertEquals(right ? 1 : 0, localStage(card));
            if (!Learner.current(screen).isFirstState()) Learner.next(screen);
        }
    }

    /** The stage the app keeps for the card in its own store. */
    private static int localStage(Card card) {
        for (Card c : KoinJavaComponent.get(CoursesRepository.class).getActiveLesson(true).blockingGet().getCards()) {
            if (c.getId().equals(card.getId())) return c.getStage();
        }
        throw new AssertionError("card not in the active lesson");
    }
}
