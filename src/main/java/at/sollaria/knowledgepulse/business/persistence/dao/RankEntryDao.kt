/*
 * Loads rank entries through the RankEntryWithUser relation and attaches the related user, and
 * that user's avatar, to each RankEntry. Both findAll and findById go through the pair of toEntity
 * overloads. deleteAll clears only the rank_entry table.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.model.domain.relations.RankEntryWithUser
import at.sollaria.knowledgepulse.common.RankEntry
import timber.log.Timber

@Dao
abstract class RankEntryDao : KFoxDao<RankEntry>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "rank_entry"
    }

    @Transaction
    @Query("SELECT * FROM $tableName")
    abstract fun _findAll(): List<RankEntryWithUser>

    override fun findAll(): List<RankEntry> {
        return toEntity(_findAll())
    }

    @Transaction
    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract fun _findById(id: Long): RankEntryWithUser?

    override fun findById(id: Long): RankEntry? {
        return toEntity(_findById(id))
    }

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    private fun toEntity(list: List<RankEntryWithUser>): List<RankEntry> {
        val resultList: MutableList<RankEntry> = mutableListOf()

        // Entries whose relation yields no rankEntry are skipped, so the list can shrink.
        list.forEach dtoLoop@{ item: RankEntryWithUser ->
            val entity = toEntity(item) ?: return@dtoLoop

            resultList.add(entity)
        }

        return resultList.toList()
    }

    /**
     * A relation without a rankEntry is logged as a warning and yields null.
     */
    private fun toEntity(rankEntryWithUser: RankEntryWithUser?): RankEntry? {
        rankEntryWithUser ?: return null

        val entity = rankEntryWithUser.rankEntry

        if (entity == null) {
            Timber.w("Should not happen")
        }

        // With no profile data, user becomes null, which overwrites any earlier value.
        entity?.user = rankEntryWithUser.profileWithData?.user

        // The avatar comes from the profile relation, not the user row, and is set only when a
        // user was found.
        entity?.user?.avatar = rankEntryWithUser.profileWithData?.avatar

        return entity
    }
}
