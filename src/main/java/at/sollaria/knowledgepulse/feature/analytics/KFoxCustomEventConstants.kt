package at.sollaria.knowledgepulse.feature.analytics

/**
 * Categories and actions of the tracked events, and the custom dimensions of a visit.
 */
object KFoxCustomEventConstants {
    const val CATEGORY_COURSES = "Courses"
    const val CATEGORY_PROFILE = "Profile"
    const val CATEGORY_LEARNING = "Learning"
    const val CATEGORY_USER = "User"
    const val CATEGORY_VOUCHER = "Voucher"

    const val EVENT_COURSE_CHANGE_ACTIVE = "ChangeActive"
    const val EVENT_COURSE_OPEN = "Open"
    const val EVENT_COURSE_REPEAT = "Repeat"
    const val EVENT_COURSE_SUBSCRIBE = "Subscribe"
    const val EVENT_PROFILE_UPDATE_NAME = "UpdateName"
    const val EVENT_PROFILE_UPDATE_AVATAR = "UpdateAvatar"
    const val EVENT_LEARNING_TEST_FINISHED = "TestFinished"
    const val EVENT_USER_SERVER_CHANGE = "ServerChange"
    const val EVENT_USER_FORGOT_PASSWORD = "ForgotPassword"
    const val EVENT_USER_LOGIN = "Login"
    const val EVENT_USER_REGISTER = "Register"
    const val VOUCHER_ERROR = "Error"
    const val VOUCHER_INVALID = "Invalid"
    const val VOUCHER_REDEEMED = "Redeemed"

    /** Visit dimension: the organisation's server. */
    const val DIM_VISIT_ORG = "VisitOrganisation"
    /** Visit dimension: the app. */
    const val DIM_VISIT_APP = "VisitApp"

    private val dimensionIds = mapOf(DIM_VISIT_ORG to 1, DIM_VISIT_APP to 2)

    /** The Matomo id of a custom dimension, or null for an unknown key. */
    fun getDimensionId(key: String): Int? = dimensionIds[key]
}
