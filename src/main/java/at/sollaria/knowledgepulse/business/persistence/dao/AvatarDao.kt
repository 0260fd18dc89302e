/*
 * Reads and clears avatar rows through Room; inserts, updates and timestamping come from the
 * KFoxDao base class it extends.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Dao
import androidx.room.Query
import at.sollaria.knowledgepulse.common.Avatar

@Dao
abstract class AvatarDao: KFoxDao<Avatar>() {

    @Query("SELECT * FROM avatar WHERE id = :id")
    abstract override fun findById(id: Long): Avatar?

    @Query("SELECT * FROM avatar")
    abstract override fun findAll(): List<Avatar>

    @Query("DELETE FROM avatar")
    abstract override fun deleteAll()

    companion object {
        private const val tableName = "avatar"
    }
}
