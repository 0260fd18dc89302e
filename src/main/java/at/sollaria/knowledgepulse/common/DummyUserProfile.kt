/*
 * Placeholder PublicUserProfile whose getters return fixed empty or null values and whose setters
 * discard every assignment. userId reads as -1 rather than null, so it never holds a real id.
 */
package at.sollaria.knowledgepulse.common

class DummyUserProfile : PublicUserProfile {
    override var displayName: String
        get() = ""
        set(@Suppress("UNUSED_PARAMETER") name) {}

    override var nickname: String
        get() = ""
        set(@Suppress("UNUSED_PARAMETER") name) {}

    override var userProfilePictureUrl: String?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") url) {}

    override var userId: Long?
        get() = -1
        set(@Suppress("UNUSED_PARAMETER") id) {}

    override var profilePicture: Image?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") img) {}

    override var avatar: Avatar?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") avatar) {}

    override var avatarId: Long?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") id) {}
}
