/*
 * Reads and clears image rows through Room, with inserts, updates and timestamping inherited from
 * KFoxDao.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Dao
import androidx.room.Query
import at.sollaria.knowledgepulse.common.Image

@Dao
abstract class ImageDao : KFoxDao<Image>() {

    @Query("SELECT * FROM image WHERE id = :id")
    abstract override fun findById(id: Long): Image

    /**
     * Looks an image up by its href column instead of by its id.
     */
    @Query("SELECT * FROM image WHERE href = :href")
    abstract fun findByHref(href: String): Image

    @Query("SELECT * FROM image")
    abstract override fun findAll(): List<Image>

    @Query("DELETE FROM image")
    abstract override fun deleteAll()

    companion object {
        private const val tableName = "image"
    }
}
