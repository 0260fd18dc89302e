/*
 * Room DAO giving the standard KFoxDao find and delete operations for the user_profile table.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.UserProfile

@Dao
abstract class UserProfileDao : KFoxDao<UserProfile>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "user_profile"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<UserProfile>

    /**
     * Returns null when no profile has this id.
     */
    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): UserProfile?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()
}
