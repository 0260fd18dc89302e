/*
 * Loads matches from the kmatch table through MatchWithData relation objects and copies their
 * turns, invitation and two users onto Match entities. findAll returns rows ordered by matchId
 * descending, and findById returns at most one row; both run in a transaction. Turns can also be
 * read directly by match id.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.model.domain.relations.MatchWithData
import at.sollaria.knowledgepulse.common.Match
import at.sollaria.knowledgepulse.common.Turn
import timber.log.Timber

@Dao
abstract class MatchDao : KFoxDao<Match>() {
    @Transaction
    override fun findAll(): MutableList<Match> {
        return toEntity(_findAll())
    }

    @Transaction
    override fun findById(id: Long): Match? {
        return toEntity(_findById(id))
    }

    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    /**
     * Reads from the turn table, not kmatch, matching on its matchId column.
     */
    @Query("SELECT * FROM turn WHERE matchId = :matchId")
    abstract fun findTurnsByMatch(matchId: Long): MutableList<Turn>

    @Query("SELECT * FROM $tableName ORDER BY matchId DESC")
    abstract fun _findAll(): MutableList<MatchWithData>

    @Query("SELECT * FROM $tableName WHERE matchId=:id LIMIT 1")
    abstract fun _findById(id: Long): MatchWithData?

    private fun toEntity(lists: List<MatchWithData>): MutableList<Match> {
        // Null results are dropped, and the descending matchId order from the query is kept.
        return lists.mapNotNull { toEntity(it) }
                .toMutableList()
    }

    private fun toEntity(withData: MatchWithData?): Match? {
        if (withData == null) {
            return null
        }

        val match = withData.match

        if (match == null) {
            Timber.w("Should not happen")
        }

        val matchId = match!!.matchId
        findTurnsByMatch(matchId!!)

        // The turns are copied into a new mutable list, so changes made through the match do not
        // alter the relation object's list.
        match.turnList = withData.turnList.toMutableList()
        match.invitation = withData.invitation
        match.user1 = withData.user1
        match.user2 = withData.user2

        return match
    }

    companion object {
        private const val tableName = "kmatch"
    }
}
