package at.sollaria.knowledgepulse.business.model.domain

import java.io.Serializable

/**
 * Base of every stored entity: the primary key id and the timestamps that KFoxDao stamps on writes
 * (columns id, created_at, modified_at). Subclasses may let id alias their own key.
 */
open class KFoxBaseModel : Serializable {
    open var id: Long? = null
    var createdAt: Long? = null
    var modifiedAt: Long? = null
}
