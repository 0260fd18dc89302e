package at.sollaria.knowledgepulse.common

/**
 * The user data that a Moodle OAuth server returns for an access token (read by Gson).
 */
class MoodleUserInfo(
    val username: String?,
    val firstname: String?,
    val lastname: String?,
    val email: String?
)
