/*
 * Reads multimedia rows through the MultimediaWithData relation and copies each row's link records
 * into the entity's linkedBy field, so callers get plain Multimedia objects. Writes go the other
 * way. The entity passes through fixTimestamps and CollectionRepairKit, its links are copied out
 * into a separate list, and the entity and its links are inserted with REPLACE. saveAllWithData
 * does the same for a batch: it gathers every item's links into one list before any insert runs.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import android.annotation.SuppressLint
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.CollectionRepairKit
import at.sollaria.knowledgepulse.business.model.domain.relations.MultimediaWithData
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy
import timber.log.Timber

@Dao
abstract class MultimediaDao : KFoxDao<Multimedia>() {
    companion object {
        @SuppressLint("SqlResolve")
        private const val tableName: String = "multimedia"
    }

    @Transaction
    @Query("SELECT * FROM $tableName")
    protected abstract fun _findAll(): List<MultimediaWithData>

    /**
     * Returns null for a null dto. If the relation holds no multimedia, it logs a warning and also
     * returns null, and the list overload then skips that row.
     */
    private fun toEntity(dto: MultimediaWithData?): Multimedia? {
        dto ?: return null

        val entity = dto.multimedia

        if (entity == null) {
            Timber.w("Should not happen")
        }

        // Replaces any linkedBy already on the entity with the links Room loaded for it, including
        // a null or empty result.
        entity?.linkedBy = dto.linkedBys

        return entity
    }

    private fun toEntity(list: List<MultimediaWithData>): List<Multimedia> {
        val resultList: MutableList<Multimedia> = mutableListOf()

        // Rows that map to null are dropped, so the result can be shorter than the query result.
        list.forEach dtoLoop@{ item: MultimediaWithData ->
            val entity = toEntity(item) ?: return@dtoLoop

            resultList.add(entity)
        }

        return resultList.toList()
    }

    override fun findAll(): List<Multimedia> {
        return toEntity(_findAll())
    }

    @Transaction
    @Query("SELECT * FROM $tableName WHERE id = (:id) LIMIT 1")
    protected abstract fun _findById(id: Long): MultimediaWithData?

    override fun findById(id: Long): Multimedia? {
        return toEntity(_findById(id))
    }

    /**
     * The statement names only the multimedia table, so link rows are not deleted by this query
     * itself.
     */
    @Transaction
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    /**
     * Reads the link table directly, without grouping the links under their multimedia.
     */
    @Query("SELECT * FROM ${MultimediaLinkedBy.mbbTableName}")
    abstract fun findAllMultimediaLinks(): List<MultimediaLinkedBy>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun _saveMultimedia(multimedia: Multimedia, linkedByList: List<MultimediaLinkedBy>)

    protected fun saveMultimedia(multimedia: Multimedia): Long? {
        fixTimestamps(multimedia)
        CollectionRepairKit.repairMultimedia(multimedia)

        // Links are copied only after fixTimestamps and the repair kit have run on the entity, so
        // the copy reflects whatever state those calls leave.
        val linkedByList = fixLinkedByList(multimedia)
        fixTimestamps(linkedByList)

        _saveMultimedia(multimedia, linkedByList)

        // _saveMultimedia returns no row id, so this is whatever id the object already holds,
        // which may be null.
        return multimedia.id
    }

    // Copies the links of the multimedia, or an empty list if it has none
    private fun fixLinkedByList(multimedia: Multimedia): List<MultimediaLinkedBy> {
        return multimedia.linkedBy?.toList() ?: mutableListOf()
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun _saveAllMultimediaLinks(linkedByList: List<MultimediaLinkedBy>)

    @Transaction
    open fun saveAllWithData(list: List<Multimedia>) {
        fixTimestamps(list)
        CollectionRepairKit.repairMultimedias(list)

        val allMultimediaLinks = mutableListOf<MultimediaLinkedBy>()
        for (multimedia in list) {
            allMultimediaLinks.addAll(fixLinkedByList(multimedia))
        }
        val multimediaLinkList = allMultimediaLinks.toList()

        fixTimestamps(multimediaLinkList)

        // Entities go in first through saveAll_light, then all links in one REPLACE insert.
        saveAll_light(list)
        _saveAllMultimediaLinks(multimediaLinkList)
    }
}
