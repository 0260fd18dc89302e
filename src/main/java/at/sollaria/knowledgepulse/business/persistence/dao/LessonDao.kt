/*
 * Loads lessons with their multimedia and cards through LessonWithData relation objects and maps
 * them to Lesson entities with those fields filled in. Each read runs a query and passes the
 * result to toEntity. saveAllLessons stamps timestamps, repairs the lessons with
 * CollectionRepairKit for the course, and inserts them with REPLACE in one transaction.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.CollectionRepairKit
import at.sollaria.knowledgepulse.business.model.domain.relations.LessonWithData
import at.sollaria.knowledgepulse.common.Lesson
import timber.log.Timber

@Dao
abstract class LessonDao: KFoxDao<Lesson>() {

    @Transaction
    override fun findAll(): List<Lesson> {
        return toEntity(_findAll())
    }

    @Transaction
    override fun findById(id: Long): Lesson? {
        return toEntity(_findById(id))
    }

    /**
     * The query returns lessons in ascending sort_order, and the mapping keeps that order.
     */
    fun findLessonsByCourseId(id: Long): List<Lesson> {
        return toEntity(_findLessonsByCourseId(id))
    }

    @Query("SELECT * FROM $tableName")
    abstract fun _findAll(): MutableList<LessonWithData>

    @Query("SELECT * FROM $tableName WHERE id=:id LIMIT 1")
    abstract fun _findById(id: Long): LessonWithData?

    @Query("SELECT * FROM $tableName WHERE course_id=:courseId ORDER BY sort_order ASC")
    abstract fun _findLessonsByCourseId(courseId: Long): List<LessonWithData>

    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    @Query("DELETE FROM $tableName WHERE course_id=:courseId")
    abstract fun deleteAllByCourseId(courseId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Lesson::class)
    protected abstract fun _saveAllLessons(it: List<Lesson>)

    @Transaction
    open fun saveAllLessons(courseId: Long, items: List<Lesson>) {
        // All lessons share one timestamp. createdAt is kept where it is already set, so a lesson
        // saved again keeps its creation time.
        fixTimestamps(items)
        CollectionRepairKit.repairLessons(items, courseId)
        _saveAllLessons(items)
    }

    private fun toEntity(list: List<LessonWithData>): List<Lesson> {
        return list.mapNotNull { toEntity(it) }
                .toList()
    }

    private fun toEntity(lessonWithData: LessonWithData?): Lesson? {
        if (lessonWithData == null) {
            return null
        }

        val lesson = lessonWithData.lesson

        // A missing lesson is only logged; the safe calls below then do nothing and null is
        // returned.
        if (lesson == null) {
            Timber.w("Should not happen")
        }

        val multimedias = lessonWithData.multimedias
        // The first multimedia is the meta one: items [m4, m8] set metaMultimediaId to m4's id.
        if (multimedias != null && multimedias.isNotEmpty()) {
            // the first multimedia serves as meta multimedia
            lesson?.multimedias = multimedias
            lesson?.metaMultimediaId = multimedias[0].id
            lesson?.metaMultimedia = multimedias[0]
        }

        val cards = lessonWithData.cards

        // Cards are assigned only when at least one exists, so an empty relation leaves the
        // lesson's cards as they were.
        if(cards != null && cards.isNotEmpty()) {
            lesson?.cards = cards
        }

        return lesson

    }

    companion object {
        private const val tableName = "lesson"
    }
}
