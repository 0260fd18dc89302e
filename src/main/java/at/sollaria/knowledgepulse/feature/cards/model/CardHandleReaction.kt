package at.sollaria.knowledgepulse.feature.cards.model

/**
 * Reasons why handling of cards was ended
 */
enum class CardHandleReaction {
    STOPPED,
    DISMISSED,
    SOLVED,
    UNDEFINED,
    MATCH_ROUND_ENDED,
    BROWSEINDEX_FINISHED,
    TEST_FINISHED,
    LEARN_FINISHED,
    SOLVED_INTERVENTION,
    DISMISSED_INTERVENTION
}
