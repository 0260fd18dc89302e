/*
 * Tests the Leitner rules against a proxy repository that only records saved cards and reports no
 * active lesson. LearningAlgorithm is checked for filling the first box from the pool, for drawing
 * stages by their weighted card counts, and for the slideshow order. ProgressController is checked
 * for moving stages and progress counters on right and wrong answers and for reporting a
 * percentage to its listeners. The strategy is chosen by the lesson's strategy string, and stage
 * -1 marks a card still in the pool.
 */
package at.sollaria.knowledgepulse.logic.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.sollaria.knowledgepulse.business.repository.CoursesRepository;
import at.sollaria.knowledgepulse.common.Card;
import at.sollaria.knowledgepulse.common.Lesson;
import at.sollaria.knowledgepulse.common.Progress;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Learning rests on LearningAlgorithm choosing the cards and ProgressController moving their Leitner stages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // KnowledgePulseApplication is not in the build yet
public class LeitnerRulesTest {

    /**
     * Collects, in call order, every card the code under test saves; tests count it to check how
     * many saves took place.
     */
    private final List<Card> savedCards = new ArrayList<>();

    /** Saves cards into savedCards and knows no active lesson; nothing else is called. */
    private final CoursesRepository repository = (CoursesRepository) Proxy.newProxyInstance(
            CoursesRepository.class.getClassLoader(), new Class<?>[] {CoursesRepository.class},
            (proxy, method, args) -> {
                // Dispatches on the method name alone; any other repository call throws with that
                // name, so a test fails as soon as the code needs more of the repository.
                switch (method.getName()) {
                    case "saveCard":
                        savedCards.add((Card) args[0]);
                        // Hands back the same card as the saved result.
                        return Single.just(args[0]);
                    case "getActiveLesson":
                        // An empty Maybe means that no lesson is active.
                        return Maybe.empty();
                    default:
                        throw new UnsupportedOperationException(method.getName());
                }
            });

    @Test
    public void leitnerLessonFillsTheFirstBoxFromThePoolUpToTwentyAndDrawsDistinctCards() {
        // A 3-recall lesson with 25 cards in the pool, more than the first box may hold.
        Lesson lesson = lesson("3timesrecall", 3);
        for (long id = 1; id <= 25; id++) {
            lesson.getCards().add(card(id, -1, 0));
        }

        List<Card> chosen = new LearningAlgorithm(repository).getCardsForLessonToLearn(lesson, 5);

        // One save per card moved from the pool into the first box; together with the count below,
        // this pins the threshold at 20.
        assertEquals(LearningAlgorithm.THRESHOLD_SECTION_1, savedCards.size());
        int inFirstBox = 0;
        for (Card card : lesson.getCards()) {
            if (card.getStage() == 0) inFirstBox++;
        }
        assertEquals(20, inFirstBox);
        // The set drops duplicate entries, so a size of 5 means five different cards were drawn.
        assertEquals(5, new HashSet<>(chosen).size());
        for (Card card : chosen) {
            // Only the first box holds cards after the fill, so every drawn card must be at stage
            // 0.
            assertEquals(0, card.getStage());
        }
    }

    @Test
    public void leitnerLessonDrawsEachStageByItsOwnCardCountOverItsWeight() {
        // 4 cards in each of stages 0, 1 and 2: 4/1, 4/2 and 4/3, which is 6/11, 3/11 and 2/11
        assertArrayEquals(new double[] {6 / 11.0, 3 / 11.0, 2 / 11.0}, shares(4, 4, 4), 0.05);
        // 4 cards in stages 0 and 2: 4/1 and 4/3, which is 3/4 and 1/4
        assertArrayEquals(new double[] {0.75, 0, 0.25}, shares(4, 0, 4), 0.05);
    }

    @Test
    public void slideshowTakesTheLowestStagesAndOldestCardsFirst() {
        // With the slideshow strategy, cards are ordered by stage and then by lastLearned, and
        // none is moved.
        Lesson lesson = lesson("slideshowstrategy", 1);
        lesson.getCards().add(card(1, 1, 100));
        lesson.getCards().add(card(2, 0, 500));
        lesson.getCards().add(card(3, 0, 200));

        // Asking for 2 of 3 cards leaves out the stage-1 card; of the two stage-0 cards, the one
        // last learned at 200 comes before the one at 500.
        List<Card> chosen = new LearningAlgorithm(repository).getCardsForLessonToLearn(lesson, 2);

        assertEquals(2, chosen.size());
        assertEquals(Long.valueOf(3), chosen.get(0).getId());
        assertEquals(Long.valueOf(2), chosen.get(1).getId());
        // No card left the pool, so nothing was saved.
        assertTrue(savedCards.isEmpty());
    }

    @Test
    public void correctAnswersMoveTheCardUpToTheLastRecallWhichCountsAsFinished() {
        Lesson lesson = lesson("3timesrecall", 3);
        // Progress for 2 cards, both counted as not learned yet.
        Progress progress = progress("3timesrecall", 2);
        lesson.setProgress(progress);
        Card card = card(1, 0, 0);
        List<Integer> notified = new ArrayList<>();
        // The other three collaborators are null; these tests rely on the paths they exercise not
        // touching them.
        ProgressController controller = new ProgressController(repository, null, null, null);
        // Records every completion percentage the controller reports.
        controller.addProgressChangeListener(notified::add);

        // A correct answer: the card goes from stage 0 to 1, and one card moves from not learned
        // to learned once.
        controller.updateLocalProgress(false, true, lesson, card);
        assertEquals(1, card.getStage());
        assertEquals(1, progress.getNumberOfCardsNotLearnedYet());
        assertEquals(1, progress.getNumberOfCardsLearned1Time());

        // Three more correct answers: stages 2 and 3, and then one at stage 3, where it stays.
        controller.updateLocalProgress(false, true, lesson, card);
        controller.updateLocalProgress(false, true, lesson, card);
        controller.updateLocalProgress(false, true, lesson, card);

        assertEquals(3, card.getStage());
        // The card is counted as finished once, although it was answered right at stage 3 as well,
        // and it no longer counts as learned three times.
        assertEquals(1, progress.getNumberOfFinishedCards());
        assertEquals(0, progress.getNumberOfCardsLearned3Times());
        // Each of the four updates saves the card once.
        assertEquals(4, savedCards.size());
        // An update stamps the card with a lastLearned time later than the 0 it started with.
        assertTrue(card.getLastLearned() > 0);
        // 1 of 2 cards finished in 3 recalls: 3 of 6 items.
        assertEquals(Integer.valueOf(50), notified.get(notified.size() - 1));
    }

    @Test
    public void wrongAnswerSendsTheCardBackToTheFirstBox() {
        Lesson lesson = lesson("5timesrecall", 5);
        // Two cards: one not learned yet and one at stage 2.
        Progress progress = progress("5timesrecall", 2);
        progress.setNumberOfCardsNotLearnedYet(1);
        progress.setNumberOfCardsLearned2Times(1);
        lesson.setProgress(progress);
        Card card = card(1, 2, 0);
        ProgressController controller = new ProgressController(repository, null, null, null);

        // A wrong answer: the stage-2 card falls to stage 0, and its count moves from learned
        // twice back to not learned, 1 to 0 and 1 to 2.
        controller.updateLocalProgress(false, false, lesson, card);

        assertEquals(0, card.getStage());
        assertEquals(0, progress.getNumberOfCardsLearned2Times());
        assertEquals(2, progress.getNumberOfCardsNotLearnedYet());
    }

    @Test
    public void straightForwardCardIsCountedFinishedOnlyOnce() {
        // The straight-forward strategy with a 4-card progress, used with a pool card at stage -1.
        Lesson lesson = lesson("rapidlearningstrategy", 1);
        Progress progress = progress("rapidlearningstrategy", 4);
        lesson.setProgress(progress);
        Card card = card(1, -1, 0);
        ProgressController controller = new ProgressController(repository, null, null, null);

        // A wrong answer leaves the card available for learning.
        controller.updateLocalProgress(false, false, lesson, card);
        assertTrue(card.isAvailable());
        // Two correct answers in a row; the second must not count the card as finished a second
        // time.
        controller.updateLocalProgress(false, true, lesson, card);
        controller.updateLocalProgress(false, true, lesson, card);

        assertEquals(1, progress.getNumberOfFinishedCards());
        // 1 finished card of 4 gives a completion of 0.25.
        assertEquals(0.25, progress.getCompletion(), 1e-9);
        // Once finished, the card is no longer available.
        assertTrue(!card.isAvailable());
    }

    /** The share of each stage among 4000 single draws from a 3-recall lesson with these numbers of cards per stage. */
    private double[] shares(int... cardsPerStage) {
        // Card ids run on from 1 across the stages, so every card is distinct; the stage index of
        // each card doubles as its slot in the result array.
        Lesson lesson = lesson("3timesrecall", 3);
        long id = 1;
        for (int stage = 0; stage < cardsPerStage.length; stage++) {
            for (int i = 0; i < cardsPerStage[stage]; i++) lesson.getCards().add(card(id++, stage, 0));
        }
        double[] shares = new double[cardsPerStage.length];
        for (int draw = 0; draw < 4000; draw++) {
            // A fresh algorithm draws a single card each time, and that card's stage gets 1/4000,
            // so the shares add up to 1; the callers' tolerance of 0.05 absorbs the random spread.
            shares[new LearningAlgorithm(repository).getCardsForLessonToLearn(lesson, 1).get(0).getStage()] += 1 / 4000.0;
        }
        return shares;
    }

    private static Lesson lesson(String strategy, int numberOfRecalls) {
        // Every lesson has id 1 and a mutable card list that the tests fill.
        Lesson lesson = new Lesson();
        lesson.setId(1L);
        lesson.setStrategy(strategy);
        lesson.setNumberOfRecalls(numberOfRecalls);
        lesson.setCards(new ArrayList<>());
        return lesson;
    }

    private static Progress progress(String strategy, int totalCards) {
        Progress progress = new Progress();
        progress.setStrategy(strategy);
        progress.setNumberOfTotalCards(totalCards);
        // Every card starts out as not learned yet.
        progress.setNumberOfCardsNotLearnedYet(totalCards);
        return progress;
    }

    /**
     * Stage -1 means the pool, 0 and up are the boxes, and lastLearned sets the slideshow order.
     */
    private static Card card(long id, int stage, long lastLearned) {
        Card card = new Card();
        card.setId(id);
        card.setStage(stage);
        card.setLastLearned(lastLearned);
        return card;
    }
}
