/*
 * Room DAO for locally stored skin colours, adding lookups by online skin id and by the current
 * flag. getCurrentSkin reads rows where current = 1 and returns only the first one, or null if
 * none is flagged.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors

@Dao
abstract class SkinDao : KFoxDao<LocalNeoSkinColors>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "skin_colors"
    }

    @Query("SELECT * FROM $tableName")
    abstract override fun findAll(): List<LocalNeoSkinColors>

    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    abstract override fun findById(id: Long): LocalNeoSkinColors?

    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    /**
     * Matches on onlineSkinId rather than the local id. It returns null when no row has that
     * online id.
     */
    @Query("SELECT * FROM $tableName WHERE onlineSkinId = (:onlineSkinId) LIMIT 1")
    abstract fun findSkinByOnlineId(onlineSkinId: Long): LocalNeoSkinColors?

    @Query("SELECT * FROM $tableName WHERE current = 1 LIMIT 1")
    abstract fun getCurrentSkin(): LocalNeoSkinColors?
}
