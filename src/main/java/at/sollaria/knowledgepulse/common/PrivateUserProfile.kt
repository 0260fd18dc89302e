/*
 * Adds owner-only fields to the public profile, plus a conversion to the public view and a
 * match-eligibility check.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.FeatureSet

interface PrivateUserProfile : PublicUserProfile {
    var firstName: String?
    var lastName: String?

    var dateOfBirth: Long?
    var auxData: String?
    var knowledgeMatchEnabled: Boolean?
    fun toPublicUserProfile(): UserProfile
    fun checkIsMatchPossible(featureSet: FeatureSet): Boolean
}
