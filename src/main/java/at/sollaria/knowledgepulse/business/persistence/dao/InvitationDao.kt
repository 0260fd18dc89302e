/*
 * Reads and clears invitation rows through Room. Besides the base-class writes, it can fetch a
 * match's invitations by the kmatch_id column, ordered by createdAt descending so the latest comes
 * first.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Dao
import androidx.room.Query
import at.sollaria.knowledgepulse.common.Invitation

@Dao
abstract class InvitationDao: KFoxDao<Invitation>() {

    @Query("SELECT * FROM invitation WHERE id = :id")
    abstract override fun findById(id: Long): Invitation?

    @Query("SELECT * FROM invitation WHERE kmatch_id = :matchId ORDER BY createdAt DESC")
    abstract fun findByMatch(matchId: Long): List<Invitation>

    @Query("SELECT * FROM invitation")
    abstract override fun findAll(): List<Invitation>

    @Query("DELETE FROM invitation")
    abstract override fun deleteAll()

    companion object {
        private const val tableName = "invitation"
    }
}
