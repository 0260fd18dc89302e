/*
 * Feeds FillInBlock question strings with [[...]] gaps, plus given answers, and checks how it
 * splits the text and grades each gap. Each test builds the block through the companion's factory
 * and reads the result per gap and for the whole block.
 */
package at.sollaria.knowledgepulse.business.model.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fill-in card rests on FillInBlock reading the [[a;b]] gaps of a question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // KnowledgePulseApplication is not in the build yet
public class FillInBlockTest {

    @Test
    public void readsGapsAndChecksGivenAnswersByPosition() {
        FillInBlock block = FillInBlock.Companion.createFromQuestionString(
                "Paris is the [[capital;capitol]] of [[France]].", Arrays.asList(" capitol ", "Spain"));

        List<FillInBlock.TextAnswerPartPair> pairs = block.textAnswerPartPairs();
        // Two gaps give three text pieces: each gap's answer part is paired with the text before
        // it, and the trailing "." carries none.
        assertEquals(3, pairs.size());
        assertEquals("Paris is the ", pairs.get(0).getText());
        assertEquals(" of ", pairs.get(1).getText());
        assertEquals(".", pairs.get(2).getText());
        assertNull(pairs.get(2).getAnswerPart());

        // Given answers are matched by gap position. " capitol " is graded correct for the first
        // gap, so surrounding spaces are ignored and any ;-separated alternative counts, while
        // "Spain" fails [[France]].
        assertEquals("correct", pairs.get(0).getAnswerPart().givenAnswerState());
        assertEquals("incorrect", pairs.get(1).getAnswerPart().givenAnswerState());
        assertEquals("capital", pairs.get(0).getAnswerPart().firstValidAnswer());
        assertFalse(block.isCorrect());
    }

    @Test
    public void keepsHtmlEntitiesTogetherAndCountsMissingAnswers() {
        FillInBlock block = FillInBlock.Companion.createFromQuestionString(
                "[[a &amp; b;;c]] and [[d]]", Collections.singletonList("a & b"));

        FillInAnswerPart first = block.getAnswerParts().get(0);
        // The expected answer keeps the entity encoded, yet the decoded given text "a & b" is
        // graded correct; the empty alternative between ;; does not become the first valid answer.
        assertEquals("a &amp; b", first.firstValidAnswer());
        assertTrue(first.isCorrectGivenAnswer());
        // Only one answer was given for two gaps, so the second gap reports missing.
        assertEquals("missing", block.getAnswerParts().get(1).givenAnswerState());
        assertFalse(block.isCorrect());
    }
}
