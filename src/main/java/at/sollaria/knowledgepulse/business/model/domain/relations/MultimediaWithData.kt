package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy

/**
 * Model class combining a Multimedia object with list of additional data:
 *  - linkedBys: List of MultimediaLinkedBy objects representing the different purposes Multimedia can be linked to
 */
class MultimediaWithData {
    var multimedia: Multimedia? = null

    /**
     * Starts as null, not empty, so callers must null-check before iterating.
     */
    var linkedBys: List<MultimediaLinkedBy>? = null
}
