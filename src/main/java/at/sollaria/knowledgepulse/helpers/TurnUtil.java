/*
 * Small lookups over a Match and its Turns: the round a turn falls in, whether the current user
 * answered it correctly, and a turn found by id.
 */
package at.sollaria.knowledgepulse.helpers;

import at.sollaria.knowledgepulse.business.SettingsManager;
import at.sollaria.knowledgepulse.common.Match;
import at.sollaria.knowledgepulse.common.Turn;

import org.koin.java.KoinJavaComponent;

public class TurnUtil {

    public static int getRoundOfTurn(Match match, Turn turn) {
        // Positions are 1-based: with 3 cards per round, position 7 gives (6 / 3) + 1 = 3, and
        // positions 1 to 3 give round 1.
        int round = ((turn.getPosition() - 1) / match.getNumCardsPerRound()) + 1;
        return round;
    }

    public static Boolean getMyCorrect(Match match, Turn turn) {
        Boolean isCorrect = null;
        SettingsManager settingsManager = KoinJavaComponent.get(SettingsManager.class);
        // The current user id comes from the SettingsManager held by Koin; a user who is not user
        // 1 is treated as user 2.
        if (match.getUser1Id() == settingsManager.getUserId()) {
            isCorrect = turn.getUser1Correct();
        } else {
            isCorrect = turn.getUser2Correct();
        }
        return isCorrect;

    }

    /**
     * Linear scan comparing long values, so equal ids held in different Long objects still match;
     * returns null when no turn has the id.
     */
    public static Turn getTurnOfMatchById(Match match, Long turnId) {
        for (Turn t : match.getTurnList()) {
            if (t.getTurnId().longValue() == turnId.longValue()) {
                return t;
            }
        }
        return null;
    }
}
