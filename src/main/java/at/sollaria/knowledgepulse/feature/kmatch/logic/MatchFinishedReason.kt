/*
 * Enumerates the ways a match can end, from timeout and wins to denial.
 */
package at.sollaria.knowledgepulse.feature.kmatch.logic

enum class MatchFinishedReason {
    TIMED_OUT,
    USER_1_WON,
    USER_2_WON,
    MATCH_DRAW,
    DENIED,
    UNDEFINED
}
