/*
 * Room DAO for turn rows. It adds findByMatch, which lists every turn with a given matchId and
 * returns an empty list when there are none.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.Turn

@Dao
abstract class TurnDao : KFoxDao<Turn>() {
    companion object {
        /**
         * Not private, unlike the other DAOs, so code outside the companion can use this name.
         */
        @SuppressLint("SqlResolve")
        const val tableName = "turn"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<Turn>

    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): Turn?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()


    @Query("SELECT * FROM $tableName WHERE matchId = :matchId")
    abstract fun findByMatch(matchId: Long): List<Turn>

}
