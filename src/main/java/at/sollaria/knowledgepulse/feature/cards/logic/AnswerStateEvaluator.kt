package at.sollaria.knowledgepulse.feature.cards.logic

import at.sollaria.knowledgepulse.feature.cards.card_state.CardEvaluation
import at.sollaria.knowledgepulse.feature.cards.model.AnswerState

class AnswerStateEvaluator {
    companion object {


        /**
         * Maps the selection and truth of an answer to its effect type
         */
        fun evaluateAnswerState(answersState: AnswerState): AnswerState.Type {
            // Four combinations: a selected true answer and an unselected false answer are the
            // correct ones.
            val isSelected = answersState.isSelected
            val isTrue = answersState.isTrue
            return if (isSelected) {
                if (isTrue) AnswerState.Type.CHECKED_TRUE else AnswerState.Type.CHECKED_FALSE
            } else {
                if (isTrue) AnswerState.Type.UNCHECKED_TRUE else AnswerState.Type.UNCHECKED_FALSE
            }
        }

        /**
         * Used to evaluate all tested answers so they can update their data.
         * @param answersStates the list of the cards given answers
         * @return if the answers are all correct or wrong somewhere (multiple choice cards only)
         */
        fun evaluateMultipleChoiceCard(answersStates: List<AnswerState>): CardEvaluation{
            var isCorrect = CardEvaluation.CORRECT_ALL
            // No early exit on the first wrong answer, so every answer gets its effect and is
            // marked finished. An empty list stays CORRECT_ALL.
            for (answer in answersStates) {
                answer.effect = evaluateAnswerState(answer)
                answer.isFinished = true
                if (!answer.effect.isCorrect) {
                    isCorrect = CardEvaluation.WRONG_SOME
                }
            }
            return isCorrect
        }

        /**
         * There is only a single overall verdict here, so a wrong result maps to WRONG_SOME.
         */
        fun evaluateVocCard(correct : Boolean) : CardEvaluation {
            return if(correct) CardEvaluation.CORRECT_ALL else CardEvaluation.WRONG_SOME
        }

    }
}
