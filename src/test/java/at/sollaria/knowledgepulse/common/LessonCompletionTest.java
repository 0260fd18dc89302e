/*
 * Checks the rules that decide whether a lesson counts as done, in plain JUnit without
 * Robolectric. Small helpers build a Lesson with id, strategy, card count and progress. A Progress
 * carries either a completion fraction or a test result with its iteration. The tests feed these
 * to LessonUtil, Lesson.isTestFinished and Course's next-lesson methods.
 */
package at.sollaria.knowledgepulse.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.sollaria.knowledgepulse.helpers.LessonUtil;

import org.junit.Test;

import java.util.Arrays;

/**
 * Which lesson is done decides what the learner gets next (CardLearnManager, course intro): a
 * learning lesson by its completion, a test lesson by its result and the repeats left.
 */
public class LessonCompletionTest {

    private static Lesson lesson(long id, String strategy, int cards, Progress progress) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setStrategy(strategy);
        lesson.setNumberOfCards(cards);
        lesson.setProgress(progress);
        return lesson;
    }

    private static Progress completion(double completion) {
        Progress progress = new Progress();
        progress.setCompletion(completion);
        return progress;
    }

    private static Progress testResult(String result, int iteration) {
        Progress progress = new Progress();
        progress.setCurrentTestResult(result);
        progress.setIteration(iteration);
        return progress;
    }

    @Test
    public void learningLessonIsCompleteAtFullCompletion() {
        // 0.999995 already counts as complete while 0.9 does not, so the check tolerates a small
        // gap below 1.0. A slideshow with no progress and a null lesson are both not complete.
        assertTrue(LessonUtil.isLessonComplete(lesson(1, Lesson.LEITNER_PROPABILITY, 5, completion(0.999995))));
        assertFalse(LessonUtil.isLessonComplete(lesson(1, Lesson.LEITNER_PROPABILITY, 5, completion(0.9))));
        assertFalse(LessonUtil.isLessonComplete(lesson(1, Lesson.SLIDESHOW, 5, null)));
        assertFalse(LessonUtil.isLessonComplete(null));
    }

    @Test
    public void testLessonIsCompleteWhenPassedOrFailedWithoutRepeatsLeft() {
        Lesson passed = lesson(1, Lesson.TEST, 5, testResult("PASS", 1));
        Lesson passedInTime = lesson(2, Lesson.TEST, 5, testResult("TIMEOUT_PASS", 1));
        Lesson failedWithRepeat = lesson(3, Lesson.TEST, 5, testResult("FAIL", 1));
        failedWithRepeat.setNumberOfRepeats(2);
        Lesson failedLastTry = lesson(4, Lesson.TEST, 5, testResult("TIMEOUT_FAIL", 2));
        failedLastTry.setNumberOfRepeats(2);
        Lesson notTaken = lesson(5, Lesson.TEST, 5, null);

        // PASS and TIMEOUT_PASS finish a test at once. FAIL on iteration 1 of 2 repeats leaves a
        // try, so it is not finished. TIMEOUT_FAIL on iteration 2 of 2 has used the last one, so
        // it is finished. No progress means the test was never taken.
        assertTrue(passed.isTestFinished());
        assertTrue(passedInTime.isTestFinished());
        assertFalse(failedWithRepeat.isTestFinished());
        assertTrue(failedLastTry.isTestFinished());
        assertFalse(notTaken.isTestFinished());
        // A full completion doesn't finish a test
        Lesson learnedButNotTested = lesson(6, Lesson.TEST, 5, completion(1.0));
        assertFalse(LessonUtil.isLessonComplete(learnedButNotTested));
    }

    @Test
    public void nextUncompletedLessonSkipsDoneAndEmptyLessons() {
        Lesson done = lesson(1, Lesson.LEITNER_PROPABILITY, 5, completion(1.0));
        Lesson empty = lesson(2, Lesson.LEITNER_PROPABILITY, 0, null);
        // Iteration 0 with one repeat leaves a try, so this failed test lesson is still open.
        Lesson open = lesson(3, Lesson.TEST, 5, testResult("FAIL", 0));
        open.setNumberOfRepeats(1);
        Course course = new Course();
        course.setLessons(Arrays.asList(done, empty, open));

        // The lesson with 0 cards is passed over even though it has no progress at all.
        assertSame(open, LessonUtil.getNextUncompletedLesson(course));
        // chooseNextUncompletedLesson gives the id, 3, of the same lesson that LessonUtil picked.
        assertEquals(Long.valueOf(3), course.chooseNextUncompletedLesson());
        assertTrue(course.hasUncompletedLesson());

        course.setLessons(Arrays.asList(done, empty));
        // With only the done and the empty lesson left, no lesson is open; a null course gives
        // null as well.
        assertNull(LessonUtil.getNextUncompletedLesson(course));
        assertFalse(course.hasUncompletedLesson());
        assertNull(LessonUtil.getNextUncompletedLesson(null));
    }
}
