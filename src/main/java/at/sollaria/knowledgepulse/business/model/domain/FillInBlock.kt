/*
 * Represents a cloze question as two index-aligned lists: text parts and the answer blanks after
 * them. createFromQuestionString cuts a question at each [[...]] marker, whose content lists the
 * valid answers separated by ';'. The constructor pads the shorter list so both lengths match,
 * then pairs the lists by index. textAnswerPartPairs rebuilds those pairs on every call, so later
 * changes to the lists show up.
 */
package at.sollaria.knowledgepulse.business.model.domain

import java.util.regex.Pattern
import timber.log.Timber

class FillInBlock(private val textParts: MutableList<String>, val answerParts: MutableList<FillInAnswerPart?>) {
    private val answerPartPairs: MutableList<TextAnswerPartPair> = mutableListOf()
    private var answerPartPairsCalculated = false

    init {
        // Padding must come first, or the pairing step would find unequal sizes.
        sanitizeTextAndAnswerParts()
        calculateAnswerPartPairs()
    }

    fun textAnswerPartPairs(): List<TextAnswerPartPair> {
        calculateAnswerPartPairs()
        return answerPartPairs
    }

    /**
     * Null padding entries are skipped, and a block with no blanks counts as correct.
     */
    fun isCorrect(): Boolean {
        return answerParts.filterNotNull().all { it.isCorrectGivenAnswer() }
    }

    private fun sanitizeTextAndAnswerParts() {
        if (textParts.size == answerParts.size) {
            // everything fine
            return
        } else if (textParts.size < answerParts.size) {
            // fill up with empty texts
            for (i in textParts.size until answerParts.size) {
                textParts.add("")
            }
        } else {
            // fill up with null
            for (i in answerParts.size until textParts.size) {
                answerParts.add(null)
            }
        }
    }

    private fun calculateAnswerPartPairs() {
        // Clearing first keeps repeated calls from appending duplicate pairs.
        answerPartPairs.clear()
        if (answerParts.size > textParts.size) {
            Timber.w("Cannot calculate with wrong sizes: ${answerParts.size} > ${textParts.size}")
            return
        }

        textParts.forEachIndexed { i, textPart ->
            answerPartPairs.add(TextAnswerPartPair(textPart, answerParts[i]))
        }
        answerPartPairsCalculated = true
    }

    inner class TextAnswerPartPair(val text: String, val answerPart: FillInAnswerPart?)

    companion object {
        /**
         * Matches "[[" up to the nearest "]]"; the lookahead rejects an empty "[[]]", and a blank
         * cannot span a line break.
         */
        private val matchFillIns = Pattern.compile("\\[\\[(?!]]).*?]]")
        /**
         * Splits answers on ';' but not on the ';' ending an HTML entity, so "a &amp; b;c" gives
         * "a &amp; b" and "c".
         */
        private val matchAnswers = Pattern.compile("((?:[^&;]*(?:&[^\\s;]+;)*[^&;]*)*)(?:;|\$)")

        fun createFromQuestionString(question: String, givenAnswers: List<String> = emptyList()): FillInBlock {
            var remainingQuestion: String = question

            val fillInMatcher = matchFillIns.matcher(question)

            var i = 0
            var index: Int
            val answerParts: MutableList<FillInAnswerPart?> = mutableListOf()
            val textParts: MutableList<String> = mutableListOf()
            while (fillInMatcher.find()) {
                val group = fillInMatcher.group(0) ?: ""
                // The processed prefix is cut off below, so the text before this occurrence is the
                // segment that precedes the blank.
                index = remainingQuestion.indexOf(group)
                val question = remainingQuestion.substring(0, index)
                textParts.add(question)

                val answerMatcher = matchAnswers.matcher(group.substring(2, group.length - 2))
                val validAnswers = mutableListOf<String>()

                while (answerMatcher.find()) {
                    // The pattern also matches an empty string at the end, so "a;b" yields "a",
                    // "b" and "", and the empty one is dropped here.
                    val group = answerMatcher.group(1)?.trim { it <= ' ' } ?: ""
                    if (group.isNotEmpty()) {
                        validAnswers.add(group)
                    }
                }

                val fillInAnswer = FillInAnswerPart(validAnswers)
                // Given answers are assigned by blank position; blanks beyond the list keep a null
                // answer.
                if (i < givenAnswers.size) {
                    fillInAnswer.givenAnswer = givenAnswers[i]
                }
                answerParts.add(fillInAnswer)

                remainingQuestion = remainingQuestion.substring(index + group.length)
                i++
            }
            // Trailing text is kept only when non-empty. For example, "Capital: [[Wien;Vienna]]."
            // gives the texts "Capital: " and "." with one answer part, which the constructor pads
            // with null.
            if (remainingQuestion.isNotEmpty()) {
                textParts.add(remainingQuestion)
            }
            return FillInBlock(textParts, answerParts)
        }
    }
}
