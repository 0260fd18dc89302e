/*
 * Declares the profile fields other users may see. PrivateUserProfile extends it.
 */
package at.sollaria.knowledgepulse.common

interface PublicUserProfile {
    var userId: Long?
    var avatar: Avatar?
    var avatarId: Long?
    var nickname: String
    var displayName: String

    var userProfilePictureUrl: String?
    var profilePicture: Image?
}
