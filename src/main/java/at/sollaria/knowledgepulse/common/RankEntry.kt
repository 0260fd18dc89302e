package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import java.io.Serializable

/**
 * One user's place in the match ranking (table rank_entry). id is an alias of userId, so each
 * user has one entry and it is found by the user's id.
 */
class RankEntry : KFoxBaseModel(), Serializable {
    var userId: Long? = null
    var position: Int = 0
    var rank: Int = 0
    var points: Int = 0
    var user: UserProfile? = null

    override var id: Long?
        get() = userId
        set(id) {
            this.userId = id
        }
}
