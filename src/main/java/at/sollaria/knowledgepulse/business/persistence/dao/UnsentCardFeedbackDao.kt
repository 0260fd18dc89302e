/*
 * Room DAO giving the standard KFoxDao find and delete operations for the unsent_card_feedback
 * table.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.UnsentCardFeedback

@Dao
abstract class UnsentCardFeedbackDao : KFoxDao<UnsentCardFeedback>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "unsent_card_feedback"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<UnsentCardFeedback>

    /**
     * Returns null when no feedback row has this id.
     */
    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): UnsentCardFeedback?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()
}
