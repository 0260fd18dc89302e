/*
 * Room DAO giving the standard KFoxDao find and delete operations for the test_message table.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.TestMessage

@Dao
abstract class TestMessageDao : KFoxDao<TestMessage>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "test_message"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<TestMessage>

    /**
     * Returns null when no message has this id.
     */
    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): TestMessage?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()
}
