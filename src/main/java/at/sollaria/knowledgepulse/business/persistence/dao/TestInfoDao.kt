/*
 * Room DAO for the test_info table with the standard KFoxDao lookups plus getCurrent.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.common.TestInfo

@Dao
abstract class TestInfoDao : KFoxDao<TestInfo>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "test_info"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<TestInfo>

    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): TestInfo?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    /**
     * Selects the whole table but returns a single object, so Room yields the first row read, or
     * null when the table is empty.
     */
    @Query("SELECT * FROM $tableName")
    abstract fun getCurrent(): TestInfo?
}
