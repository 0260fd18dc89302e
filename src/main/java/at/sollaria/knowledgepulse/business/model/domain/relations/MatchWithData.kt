package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.Invitation
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.Turn
import at.sollaria.knowledgepulse.common.UserProfile

/**
 * Model class combining a Match object with list of additional data:
 *  - user1: UserProfile object of first user participating in the Match
 *  - user2: UserProfile object of second user participating in the Match
 *  - invitation: the Invitation belonging to the Match
 *  - turnList: list of Turns that took place in this Match
 */
class MatchWithData {
    var match: Match? = null

    var user1: UserProfile? = null

    var user2: UserProfile? = null

    var invitation: Invitation? = null

    /**
     * Starts as an empty list while the other fields start null, so a Match without Turns reads as
     * empty rather than null.
     */
    var turnList: MutableList<Turn> = ArrayList()
}
