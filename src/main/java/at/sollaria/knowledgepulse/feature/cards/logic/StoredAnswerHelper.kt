package at.sollaria.knowledgepulse.feature.cards.logic

import at.sollaria.knowledgepulse.common.TSDataEntry
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.card_state.FillInCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.MCCardState
import at.sollaria.knowledgepulse.feature.cards.card_state.OrderCardState

import timber.log.Timber

class StoredAnswerHelper {
    companion object {

        /**
         * Takes the stored answers and sorts the cards from the cards-list in their order.
         * Cards without a stored answer will be left out.
         * @return List<CardState>
         */
        fun sortCardsAsStoredAnswers(storedAnswers: List<TSDataEntry>, cardStateList: List<CardState>): List<CardState> {
            // An empty card list throws. Empty stored answers only log a warning, and the result
            // is then an empty list.
            if (cardStateList.isEmpty()) {
                throw IllegalArgumentException("cardStateList must not be empty!")
            } else if (storedAnswers.isEmpty()) {
                Timber.w("storedAnswers: List<TSDataEntry> is empty!!", )
            }
            // toMap keeps the order in which stored answers first appear. For a duplicate cardId
            // the last entry wins but keeps the first position.
            val sortedStoredAnswers: MutableMap<Long, TSDataEntry> =
                storedAnswers.map { Pair(it.cardId, it) }.toMap().toMutableMap()
            // Card states sharing an id collapse to the last one.
            val cardList: MutableMap<Long, CardState> =
                cardStateList.asSequence().map { Pair(it.card.id!!, it) }.toMap().toMutableMap()
            val result = mutableListOf<CardState>()
            // for all present keys in the stored answers look up the card
            for (key in sortedStoredAnswers.keys) {
                //... add the current cardstate to the new list
                cardList[key]?.let { result.add(it) }
            }
            return result.toMutableList()
        }

        /**
         * Will insert the results from STORED ANSWERS to the present CARDS
         */
        fun injectStoredAnswersIntoCards(storedAnswers: List<TSDataEntry>, sortedCards: List<CardState>) {
            val answersMap = storedAnswers.map { el -> Pair(el.cardId, el) }.toMap()
            // Cards without a stored answer are left unchanged.
            for (card in sortedCards) {
                val storedAnswer = answersMap[card.card.id]
                if (storedAnswer != null) {
                    val userAnswer = storedAnswer.userAnswers
                    // Fill-in cards get only the correctness flag. Multiple choice and order cards
                    // rebuild from the user's answers.
                    if (card is FillInCardState)
                        card.repairStateForTestResult(storedAnswer.answeredCorrectly)
                    if (card is MCCardState)
                        card.repairStateForTestResult(userAnswer)
                    if (card is OrderCardState)
                        card.repairStateForTestResult(userAnswer)
                }
            }
        }
    }
}
