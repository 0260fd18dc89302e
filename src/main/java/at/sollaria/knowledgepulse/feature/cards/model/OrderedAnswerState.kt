package at.sollaria.knowledgepulse.feature.cards.model

import at.sollaria.knowledgepulse.common.Answer

/**
 * Contains a possible card's answers data
 */
data class OrderedAnswerState(val answer: Answer, var givenIndex: Int): Answer() {
    /*
     stores if this answer was placed at its correct index
    */
    var answerEvaluation: Evaluation = Evaluation.NOTHING_YET
    var isFinished = false

    enum class Evaluation(val isCorrect: Boolean) {
        ORDERED_CORRECTLY(true),
        ORDERED_INCORRECTLY(false),
        /**
         * An unevaluated answer counts as correct until evaluateAndFinish runs.
         */
        NOTHING_YET(true)
    }

    init {
        this.text = answer.text
        this.id = answer.id
        // index is taken from the wrapped answer here. givenIndex must use the same numbering for
        // the comparison to hold.
        this.index = answer.index
    }

    /**
     * Evaluate the Answer state and finish it
     * @return if the answer state was correct
     */
    fun evaluateAndFinish() : Boolean {
        // Each call re-evaluates against the current givenIndex and overwrites the earlier
        // evaluation.
        val result = if(this.givenIndex == this.index) {
            Evaluation.ORDERED_CORRECTLY
        } else {
            Evaluation.ORDERED_INCORRECTLY
        }
        this.answerEvaluation = result
        this.isFinished = true
        return result.isCorrect
    }
}
