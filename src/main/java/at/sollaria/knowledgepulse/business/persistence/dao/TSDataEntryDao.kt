/*
 * Room DAO for test_data_entry rows. Besides the KFoxDao lookups it lists all entries for one
 * lesson id, which gives an empty list when none match.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.TSDataEntry

@Dao
abstract class TSDataEntryDao : KFoxDao<TSDataEntry>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "test_data_entry"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<TSDataEntry>

    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): TSDataEntry?

    @Query("SELECT * FROM $tableName WHERE lessonId = :lessonId")
    abstract fun findAllByLessonId(lessonId: Long): List<TSDataEntry>

    /**
     * Clears every row, whatever lesson it belongs to.
     */
    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()
}
