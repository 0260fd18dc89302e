package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.common.Multimedia

/**
 * Model class combining a Lesson object with list of additional data:
 *  - multimedias: list of multimedias linked to a lesson
 *  - cards: list of Cards of the Lesson
 */
class LessonWithData {
    var lesson: Lesson? = null

    /**
     * Both lists start as null rather than empty, so readers must null-check before iterating.
     */
    var multimedias: List<Multimedia>? = null

    var cards: List<Card>? = null
}
