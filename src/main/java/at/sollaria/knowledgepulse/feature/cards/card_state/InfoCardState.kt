package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.common.Card

import timber.log.Timber

/**
 * State structure for info card
 * never has a second state
 * card is always ready to be swiped
 * evaluation is always NOTHING_TO_DO
 */
class InfoCardState(statePhase: StatePhase, card: Card) : CardState(statePhase, card) {

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    override fun performEvaluation(): CardEvaluation {
        return CardEvaluation.NOTHING_TO_DO
    }

    override fun cloneNextState(): InfoCardState {
        // Callers must check hasFollowupState first, which is always false here.
        throw IllegalStateException("InfoCardState does not support second states!")
    }

    /**
     * Overrides the default, so even a first-phase info card reports no follow-up state.
     */
    override fun hasFollowupState(): Boolean {
        return false
    }

    override fun isReadyForSwipe(): Boolean {
        return true
    }
}
