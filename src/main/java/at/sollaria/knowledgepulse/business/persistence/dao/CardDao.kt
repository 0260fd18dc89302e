/*
 * Reads card rows with their related multimedia through CardWithData relation objects and turns
 * each into a Card with its multimedia fields filled in. Every lookup passes its query result
 * through the toEntity helpers. Writes set timestamps, run the cards through CollectionRepairKit
 * with the given course id, then insert with REPLACE, all in one transaction.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.annotation.CallSuper
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.CollectionRepairKit
import at.sollaria.knowledgepulse.business.model.domain.relations.CardWithData
import at.sollaria.knowledgepulse.common.Card
import timber.log.Timber

@Dao
abstract class CardDao: KFoxDao<Card>() {

    @CallSuper
    @Transaction
    override fun findById(id: Long): Card? {
        return toEntity(_findById(id))
    }

    @CallSuper
    @Transaction
    override fun findAll(): List<Card> {
        return toEntity(_findAll())
    }

    fun findAllByCourseId(courseId: Long): List<Card> {
        return toEntity(_findAllByCourseId(courseId))
    }

    fun findAllByLessonId(lessonId: Long): List<Card> {
        return toEntity(_findAllByLessonId(lessonId))
    }

    @Transaction
    open fun saveCard(it: Card, courseId: Long?): Long? {
        // Timestamps are set before the repair step: modifiedAt becomes now, and createdAt is set
        // only when it is still null.
        fixTimestamps(it)
        CollectionRepairKit.repairCard(it, courseId)
        _saveCard(it)
        // The id is read from the card object, because _saveCard returns nothing; it is whatever
        // id the card holds after the steps above.
        return it.id
    }

    @Transaction
    open fun saveAllCards(list: List<Card>, courseId: Long?) {
        fixTimestamps(list)
        CollectionRepairKit.repairCards(list, courseId)
        // This is the base-class REPLACE insert. Calling it directly skips saveAll, which would
        // stamp the timestamps again.
        saveAll_light(list)
    }

    private fun toEntity(list: List<CardWithData>): List<Card> {
        // Null results are dropped, so three relation rows where one has no card give two cards.
        return list.mapNotNull { toEntity(it) }.toList()
    }

    private fun toEntity(dto: CardWithData?): Card? {
        if (dto == null) {
            return null
        }

        val card = dto.card

        // A missing card is only logged; the safe calls below then do nothing and null is
        // returned.
        if (card == null) {
            Timber.w("Should not happen")
        }

        // add multimedias dependencies to the original card object
        card?.multimedias = dto.multimedias

        // add meta multimedia dependencies
        val metaQuestionMultimedia = dto.metaQuestionMultimedia
        // A meta multimedia and its id are copied only when the relation found one; otherwise the
        // card keeps the value and id it already had.
        if (metaQuestionMultimedia != null) {
            card?.metaQuestionMultimedia = metaQuestionMultimedia
            card?.metaQuestionMultimediaId = metaQuestionMultimedia.id
        }
        val metaAnswerMultimedia = dto.metaAnswerMultimedia
        if (metaAnswerMultimedia != null) {
            card?.metaAnswerMultimedia = metaAnswerMultimedia
            card?.metaAnswerMultimediaId = metaAnswerMultimedia.id
        }
        val metaQuestionContextMultimedia = dto.metaQuestionContextMultimedia
        if (metaQuestionContextMultimedia != null) {
            card?.metaQuestionContextMultimedia = metaQuestionContextMultimedia
            card?.metaQuestionContextMultimediaId = metaQuestionContextMultimedia.id
        }
        val metaAnswerContextMultimedia = dto.metaAnswerContextMultimedia
        if (metaAnswerContextMultimedia != null) {
            card?.metaAnswerContextMultimedia = metaAnswerContextMultimedia
            card?.metaAnswerContextMultimediaId = metaAnswerContextMultimedia.id
        }

        return card
    }

    @Query("SELECT * FROM $tableName")
    protected abstract fun _findAll(): List<CardWithData>

    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    @Query("SELECT * FROM $tableName WHERE id=:id limit 1")
    protected abstract fun _findById(id: Long): CardWithData?

    @Query("SELECT * FROM $tableName WHERE course_id=:courseId")
    protected abstract fun _findAllByCourseId(courseId: Long): List<CardWithData>

    @Query("DELETE FROM $tableName WHERE course_id=:courseId")
    abstract fun deleteAllByCourseId(courseId: Long)

    @Query("SELECT * FROM $tableName WHERE lesson_id=:lessonId")
    protected abstract fun _findAllByLessonId(lessonId: Long): List<CardWithData>

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = Card::class)
    protected abstract fun _saveCard(it: Card)

    companion object {
        private const val tableName = "card"
    }
}
