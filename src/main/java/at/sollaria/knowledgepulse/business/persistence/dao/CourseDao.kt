/*
 * Reads course rows with their lessons and introduction multimedia through CourseWithData relation
 * objects and builds Course entities from them. Each lookup, whether all rows, subscribed
 * (subscribed=1), available (subscribed=0) or by id, runs a protected query and hands the result
 * to toEntity, which attaches the lessons sorted by sortOrder. Writes either insert a course with
 * its lessons, save a list with fresh timestamps, or update only card_count.
 */
package at.sollaria.knowledgepulse.business.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import at.sollaria.knowledgepulse.business.model.domain.relations.CourseWithData
import at.sollaria.knowledgepulse.business.model.domain.relations.LessonWithData
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import timber.log.Timber

@Dao
abstract class CourseDao: KFoxDao<Course>() {

    @Transaction
    override fun findById(id: Long): Course? {
        return toEntity(_findById(id))
    }

    @Transaction
    override fun findAll(): MutableList<Course> {
        return toEntity(_findAll())
    }

    fun findAllSubscribed(): MutableList<Course> {
        return toEntity(_findAllSubscribed())
    }

    fun findAllAvailable(): MutableList<Course> {
        return toEntity(_findAllAvailable())
    }

    // ToDo cascading delete
    @Query("DELETE FROM $tableName")
    abstract override fun deleteAll()

    /**
     * Removes only subscribed courses; rows with subscribed=0 stay.
     */
    @Query("DELETE FROM $tableName WHERE subscribed=1")
    abstract fun deleteSubscribedCourses()

    @Query("UPDATE $tableName SET card_count=:cardCount WHERE id=:courseId")
    protected abstract fun _updateCardCount(courseId: Long, cardCount: Int)

    /**
     * Only card_count is written, and the timestamps are left as stored. A null course id throws
     * at the !! before any query runs.
     */
    fun updateCardCount(course: Course) {
        _updateCardCount(course.id!!, course.cardCount)
    }

    /**
     * Room inserts the course and each lesson in one call with the default conflict strategy,
     * which aborts on an existing primary key. No timestamps are set on this path.
     */
    @Insert
    abstract fun insertWithLessons(course: Course, lessons: List<Lesson>)

    @Transaction
    open fun saveWithLessons(course: Course) {
        insertWithLessons(course, course.lessons)
    }

    @Transaction
    open fun saveAllWithData(list: List<Course>) {
        fixTimestamps(list)
        saveAll_light(list)
    }

    private fun toEntity(list: List<CourseWithData>): MutableList<Course> {
        return list.mapNotNull { toEntity(it) }.toMutableList()
    }

    private fun toEntity(dto: CourseWithData?): Course? {
        if (dto == null) {
            return null
        }

        val course = dto.course

        // A missing course is only logged; the later steps use safe calls, and null is returned.
        if (course == null) {
            Timber.w("Should not happen")
        }

        // extract lesson dependencies and map to real objects
        val lessons = mutableListOf<Lesson>()
        val lessonsWithData = dto.lessonsWithData
        if (lessonsWithData != null) {
            lessonsWithData.forEach {
                // Relation entries without a lesson are skipped and never reach the sorted list.
                if(it.lesson != null) {
                    // add lessons with multimedias to new list
                    val lesson = it.lesson
                    val multimedias = it.multimedias
                    if(multimedias != null && multimedias.isNotEmpty()) {
                        // the first multimedia serves as meta multimedia
                        lesson?.multimedias = multimedias
                        // Multimedias [m7, m9] give metaMultimediaId 7 and metaMultimedia m7,
                        // while both items stay in the multimedias list.
                        lesson?.metaMultimediaId = multimedias[0].id
                        lesson?.metaMultimedia = multimedias[0]
                    }
                    // Lessons are gathered in relation order and sorted by sortOrder below, so 3,
                    // 1, 2 becomes 1, 2, 3. The course receives this list even when it is empty.
                    lessons.add(lesson!!)
                }
            }

        }

        // set lessons to sorted list of lessons
        course?.lessons = lessons.sortedBy { it.sortOrder }

        // add meta introduction multimedia dependencies
        val introductionMultimedia = dto.introductionMultimedia
        // A missing or empty list leaves the course's multimedia fields unchanged. Otherwise the
        // whole list goes to multimedias and its first item becomes the introduction.
        if (introductionMultimedia != null && introductionMultimedia.isNotEmpty()) {
            // the first multimedia serves as introduction multimedia
            course?.multimedias = introductionMultimedia
            course?.metaIntroductionMultimediaId = introductionMultimedia[0].id
            course?.introductionMultimedia = introductionMultimedia[0]
        }

        return course
    }

    @Query("SELECT * FROM $tableName")
    protected abstract fun _findAll(): List<CourseWithData>

    @Query("SELECT * FROM $tableName WHERE subscribed=0")
    protected abstract fun _findAllAvailable(): List<CourseWithData>

    @Query("SELECT * FROM $tableName WHERE subscribed=1")
    protected abstract fun _findAllSubscribed(): List<CourseWithData>

    @Query("SELECT * FROM $tableName WHERE id=:id limit 1")
    protected abstract fun _findById(id: Long): CourseWithData?

    companion object {
        private const val tableName = "course"
    }
}
