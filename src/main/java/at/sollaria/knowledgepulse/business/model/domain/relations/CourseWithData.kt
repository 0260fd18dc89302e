package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Multimedia

/**
 * Model class combining a Course object with list of additional data:
 *  - introductionMultimedia: list of introduction multimedias of the Course
 *  - lessonsWithData: list of LessonWithData objects representing all the Lessons of the Course
 */
class CourseWithData {
    var course: Course? = null

    /**
     * Both lists start as null rather than empty, so callers must handle null as well as empty.
     */
    var introductionMultimedia: List<Multimedia>? = null

    var lessonsWithData: List<LessonWithData>? = null
}
