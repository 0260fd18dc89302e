/*
 * Pairs a ranking entry with its user's profile and avatar; both start null.
 */
package at.sollaria.knowledgepulse.business.model.domain.relations

import at.sollaria.knowledgepulse.common.RankEntry

class RankEntryWithUser {
    var rankEntry: RankEntry? = null

    var profileWithData: UserProfileWithData? = null
}
