/*
 * Room DAO for the private_profile table with the standard KFoxDao lookups. current() selects the
 * whole table but returns a single object, so Room gives back the first row it reads, or null when
 * the table is empty.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.PrivateProfile

@Dao
abstract class PrivateProfileDao : KFoxDao<PrivateProfile>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "private_profile"
    }

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<PrivateProfile>

    /**
     * Returns null when no profile has this id.
     */
    @Query("SELECT * FROM $tableName WHERE id = :id LIMIT 1")
    abstract override fun findById(id: Long): PrivateProfile?

    @Query("SELECT * FROM $tableName")
    abstract fun current(): PrivateProfile?

}
