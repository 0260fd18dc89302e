package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel

/**
 * Base for all DAOs. The plain methods stamp createdAt and modifiedAt, while the _light variants
 * write the item untouched.
 */
abstract class KFoxDao<T: KFoxBaseModel> {

    /**
     * Update by primary key with updating timestamp for modification
     */
    open fun update(item: T) {
        val dao = DAOWrapper(this)
        dao.update(item)
    }

    /**
     * Update by primary key *without* updating timestamp for modification
     */
    @Update
    abstract fun update_light(item: T)

    /**
     * Insert with timestamp creation
     */
    open fun insert(item: T) {
        val dao = DAOWrapper(this)
        dao.insert(item)
    }

    /**
     * Insert *without* timestamp creation
     */
    @Insert
    abstract fun insert_light(item: T)

    /**
     * Save with timestamp creation
     */
    open fun save(item: T) {
        val dao = DAOWrapper(this)
        dao.save(item)
    }

    /**
     * REPLACE removes the conflicting row and inserts a new one, so save also works for existing
     * ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun save_light(item: T)

    open fun saveAll(items: List<T>) {
        val dao = DAOWrapper(this)
        dao.saveAll(items)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun saveAll_light(items: List<T>)

    @Delete
    abstract fun delete(item: T)

    abstract fun deleteAll()

    abstract fun findById(id: Long): T?

    abstract fun findAll(): List<T>

    /**
     * Adapt timestamp information for items when inserting into the db
     */
    protected fun fixTimestamps(items: List<KFoxBaseModel>) {
        // One timestamp for the whole batch, so every item gets the same modifiedAt.
        val currentTime = System.currentTimeMillis()
        items.forEach {
            fixTimestamps(it, currentTime)
        }
    }

    fun fixTimestamps(item: KFoxBaseModel, now: Long = System.currentTimeMillis()) {
        item.modifiedAt = now
        // createdAt is kept when already set, so saving an item again keeps its creation time.
        item.createdAt = item.createdAt ?: now
    }

    companion object {

        class DAOWrapper<P : KFoxBaseModel, T : KFoxDao<P>>(private val daoInstance: T) {

            /**
             * Update by primary key with updating timestamp for modification
             */
            fun update(item: P) {
                val currentTime = System.currentTimeMillis()

                item.modifiedAt = currentTime
                if (item.createdAt == null) {
                    // Backfilled one second before modifiedAt so createdAt stays earlier; for
                    // example, modifiedAt 5000 gives createdAt 4000.
                    item.createdAt = currentTime - 1000
                }

                daoInstance.update_light(item)
            }

            /**
             * Insert with timestamp creation
             */
            fun insert(item: P) {
                val currentTime = System.currentTimeMillis()
                item.modifiedAt = currentTime
                item.createdAt = currentTime

                daoInstance.insert_light(item)
            }

            /**
             * Save with timestamp creation
             */
            fun save(item: P) {
                val currentTime = System.currentTimeMillis()
                item.modifiedAt = currentTime
                // Like saveAll, save keeps createdAt when already set.
                item.createdAt = item.createdAt ?: currentTime

                daoInstance.save_light(item)
            }

            fun saveAll(items: List<P>) {
                val currentTime = System.currentTimeMillis()
                items.forEach {
                    it.modifiedAt = currentTime
                    it.createdAt = it.createdAt ?: currentTime
                }
                daoInstance.saveAll_light(items)
            }
        }
    }
}
