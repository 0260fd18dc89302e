/*
 * Possible outcomes returned by a card state's performEvaluation.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

enum class CardEvaluation {
    CORRECT_ALL,
    WRONG_SOME,
    NOTHING_TO_DO,
}
