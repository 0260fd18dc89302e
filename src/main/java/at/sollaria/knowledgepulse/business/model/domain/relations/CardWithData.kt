package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Multimedia

/**
 * Model class combining a Card object with additional Multimedia data:
 *  - multimedias: List of Multimedia linked to Card
 *  - metaQuestionMultimedia: meta question Multimedia of the Card (if defined)
 *  - metaQuestionContextMultimedia: meta question context Multimedia of the Card (if defined)
 *  - metaAnswerMultimedia: meta answer Multimedia of the Card (if defined)
 *  - metaAnswerContextMultimedia: meta answer context Multimedia of the Card (if defined)
 */
class CardWithData {
    var card: Card? = null

    /**
     * Defaults to an empty list, so callers can iterate without a null check. The meta fields
     * below stay null when the Card defines none.
     */
    var multimedias: List<Multimedia> = emptyList()

    var metaQuestionMultimedia: Multimedia? = null

    var metaQuestionContextMultimedia: Multimedia? = null

    var metaAnswerMultimedia: Multimedia? = null

    var metaAnswerContextMultimedia: Multimedia? = null
}
