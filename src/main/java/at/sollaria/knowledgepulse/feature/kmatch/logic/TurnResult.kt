/*
 * Counts each player's correct answers per round and in total from a match's turns, then turns
 * those counts into a finished reason. The constructor goes through the turns once and fills the
 * round arrays, the totals and the completeness flag. It then passes the totals and the flag to
 * chooseWhoWonState, so every field is set as soon as the object exists.
 */
package at.sollaria.knowledgepulse.feature.kmatch.logic

import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus
import at.sollaria.knowledgepulse.helpers.TurnUtil

class TurnResult(val match: Match, val turns: List<Turn>) {
    /**
     * Holds one slot per round, and the index is the round number minus one. A slot holding
     * Int.MIN_VALUE means user 1 left an answer open in that round.
     */
    var countCorrectsUser1Round: IntArray
    var countCorrectsUser2Round: IntArray
    /**
     * Starts true and turns false as soon as any turn has a null answer for either user.
     */
    var bothUsersCompletedAllRounds = true
    var countCorrectsUser1Total = 0
    var countCorrectsUser2Total = 0
    var status: MatchFinishedReason

    companion object {
        /**
         * Chooses who won the match or if there is a draw. Only important after both played all rounds
         */
        fun chooseWhoWonState(match: Match, myPoints: Int, opponentPoints: Int, isComplete: Boolean) : MatchFinishedReason {
            // Only a FINISHED match gets a winner. If it finished while an answer was still
            // missing, it counts as timed out whatever the points are.
            return if (match.status === MatchStatus.FINISHED) {
                if (!isComplete) {
                    MatchFinishedReason.TIMED_OUT
                } else if (myPoints > opponentPoints) {
                    // myPoints stands for user 1: 5 against 3 gives USER_1_WON, 4 against 4 gives
                    // MATCH_DRAW and 2 against 3 gives USER_2_WON.
                    MatchFinishedReason.USER_1_WON
                } else if (myPoints == opponentPoints) {
                    MatchFinishedReason.MATCH_DRAW
                } else {
                    MatchFinishedReason.USER_2_WON
                }

            } else {
                if (match.status === MatchStatus.DENIED) MatchFinishedReason.DENIED else MatchFinishedReason.UNDEFINED
            }
        }
    }

    init {
        countCorrectsUser1Round = IntArray(match.numRounds)
        countCorrectsUser2Round = IntArray(match.numRounds)

        for (rnd in turns) {
            // Rounds are treated as 1-based, so round 1 maps to index 0. A round outside
            // 1..numRounds throws ArrayIndexOutOfBoundsException.
            val roundID: Int = TurnUtil.getRoundOfTurn(match, rnd) - 1

            // a missing answer marks the round as incomplete
            val user1Correct = rnd.user1Correct
            if (user1Correct == null) {
                // Replaces any count already gathered for this round. Later correct turns in the
                // round count up from Int.MIN_VALUE, so the slot stays negative.
                countCorrectsUser1Round[roundID] = Int.MIN_VALUE
                bothUsersCompletedAllRounds = false
            } else if (user1Correct) {
                ++countCorrectsUser1Round[roundID]
                ++countCorrectsUser1Total
            }

            val user2Correct = rnd.user2Correct
            if (user2Correct == null) {
                countCorrectsUser2Round[roundID] = Int.MIN_VALUE
                bothUsersCompletedAllRounds = false
            } else if (user2Correct) {
                ++countCorrectsUser2Round[roundID]
                ++countCorrectsUser2Total
            }
        }

        // Runs last because it needs the finished totals and completeness flag.
        status = chooseWhoWonState(match, countCorrectsUser1Total, countCorrectsUser2Total, bothUsersCompletedAllRounds)
    }
}
