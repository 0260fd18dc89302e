/*
 * Unit test of TurnResult on a FINISHED match with two rounds of two cards, where user 2 never
 * answered round 2. It expects the result to read as timed out, with user 1's total count and
 * per-round counts of right answers.
 */
package at.sollaria.knowledgepulse.feature.kmatch.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.Turn;
import at.sollaria.knowledgepulse.common.knowledgematch.MatchStatus;

/** A match the server ended while turns were still unanswered (the opponent let it time out). */
public class TurnResultTest {

    @Test
    public void finishedMatchWithUnansweredTurnsTimedOut() {
        Match match = new Match();
        match.setNumRounds(2);
        match.setNumCardsPerRound(2);
        match.setStatus(MatchStatus.FINISHED);
        List<Turn> turns = new ArrayList<>();
        // Each row is {user1, user2} for one turn. Rows 0 and 1 are round 1 and rows 2 and 3 are
        // round 2. User 1 gets 2 right in round 1 and 1 in round 2, 3 in total.
        Boolean[][] answers = {{true, true}, {true, false}, {false, null}, {true, null}};
        for (int i = 0; i < answers.length; i++) {
            Turn turn = new Turn();
            // Positions start at 1, as the round grouping by position expects.
            turn.setPosition(i + 1);
            turn.setUser1Correct(answers[i][0]);
            turn.setUser2Correct(answers[i][1]);
            turns.add(turn);
        }

        TurnResult result = new TurnResult(match, turns);

        // user 1 leads 3:1, yet nobody won
        assertEquals(MatchFinishedReason.TIMED_OUT, result.getStatus());
        assertEquals(3, result.getCountCorrectsUser1Total());
        assertArrayEquals(new int[] {2, 1}, result.getCountCorrectsUser1Round());
    }
}
