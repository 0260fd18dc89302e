/*
 * Holds a user profile together with its avatar; both stay null until a caller assigns them.
 */
package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.Avatar
import at.sollaria.knowledgepulse.common.UserProfile

class UserProfileWithData {
    var user: UserProfile? = null

    var avatar: Avatar? = null
}
