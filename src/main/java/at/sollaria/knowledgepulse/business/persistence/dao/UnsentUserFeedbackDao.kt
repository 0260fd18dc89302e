/*
 * Room DAO mapping UserFeedback to the user_feedback table with the standard KFoxDao find and
 * delete operations.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.UserFeedback

@Dao
abstract class UnsentUserFeedbackDao : KFoxDao<UserFeedback>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "user_feedback"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<UserFeedback>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): UserFeedback?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()
}
