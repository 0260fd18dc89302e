package at.sollaria.knowledgepulse.feature.cards.model

import at.sollaria.knowledgepulse.common.Answer

/**
 * Contains a possible card's answers data
 */
data class AnswerState(val answer: Answer, var isFinished: Boolean): Answer() {
    /*
    stores if this answer is correctly given if checked or is correctly given if unchecked
   */
    var effect: Type = Type.NOTHING_YET
    var isSelected: Boolean = false

    /**
     * isCorrect is the outcome. An unchecked false answer counts as correct, and an unevaluated
     * one never counts as wrong.
     */
    enum class Type(val isCorrect: Boolean){
        CHECKED_TRUE(true),
        CHECKED_FALSE(false),
        UNCHECKED_TRUE(false),
        UNCHECKED_FALSE(true),
        NOTHING_YET(true)
    }

    /**
     * Copies the wrapped answer's values into the inherited fields at construction.
     */
    init {
        text = answer.text
        id = answer.id
        isTrue = answer.isTrue
        isSelected = false
    }
}
