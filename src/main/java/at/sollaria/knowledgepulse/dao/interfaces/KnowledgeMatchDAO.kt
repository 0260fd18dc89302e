/*
 * Persistence contract for knowledge matches, their turns and rank entries. It offers single and
 * bulk saves, lookups by id that may return null, and whole-table deletes.
 */
package at.sollaria.knowledgepulse.dao.interfaces

import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.RankEntry
import at.sollaria.knowledgepulse.common.Turn

interface KnowledgeMatchDAO {

    fun findMatch(matchId: Long): Match?

    fun saveOrUpdateTurn(turn: Turn)

    fun saveOrUpdateTurns(turn: List<Turn>)

    fun saveOrUpdateMatch(match: Match)

    fun saveOrUpdateRankEntry(rankEntry: RankEntry)

    /**
     * Looked up by the user's id, so there is at most one entry per user.
     */
    fun loadRankEntry(userId: Long): RankEntry?

    fun loadMatches(): List<Match>

    fun deleteAllMatches()

    fun deleteAllTurns()

    /**
     * Kept separate from deleteAllMatches. In NewKMatchDao it leaves turns and invitations in
     * place.
     */
    fun deleteAllMatchStates()

    fun deleteAllRankEntries()
}
