package at.sollaria.knowledgepulse.business

import at.sollaria.knowledgepulse.FeatureSet
import at.sollaria.knowledgepulse.business.model.domain.ServerInfo

interface SettingsManager {

    fun checkOnline(): Boolean

    /**
     * checks whether a user is logged in
     */
    fun checkIsLoggedin(): Boolean

    /**
     * True only for a non-blank token and a non-zero user id; checkIsLoggedin gives the same
     * answer.
     */
    fun hasTokenAndUser(): Boolean

    /**
     * get the currently set userId
     */
    var userId: Long

    /**
     * get the currently set authToken
     */
    var authToken: String

    /**
     * get the currently set authTokenServerName
     */
    var authTokenServerName: String

    /**
     * get the currently set authToken Expiration Date
     */
    var authTokenExpirationDate: Long

    /**
     * get the timestamp for the last update of the matchlist
     */
    var greatestMatchLastEditTime: Long

    /**
     * returns the current users Password. We should NOT be using this!
     */
    @Deprecated("do not use anymore!")
    val password: String

    /**
     * get the currently set username
     */
    var userName: String

    /**
     * active Server Url
     */
    var activeServerUrl: String

    /**
     * Kept apart from activeServerUrl and returned as stored, with no default substitution.
     */
    var oldServerUrl: String

    /**
     * has the user done the intro course
     */
    var hasDoneIntroCourse: Boolean

    var userTrackingAllowed: Boolean

    var userTrackingAsked: Boolean

    /**
     * gets and sets the current course
     */
    var activeCourseId: Long?

    /**
     * gets and sets the current lesson id
     */
    var activeLessonId: Long?

    var testRunning: Boolean

    /**
     * Returns the current device language
     */
    fun deviceLanguage(): String?

    /**
     * Whether username and firstname, lastname are required to create an account
     */
    fun requiresCompletedProfile(): Boolean

    /**
     * Returns 0 when the key is missing. clearUserData resets every key containing "CACHE_" to 0.
     */
    fun getCache(key: String): Long
    fun setCache(key: String, value: Long)

    /**
     * When false, the default, the active server URL is also reset to the bundled default.
     */
    fun clearUserData(keepServerData: Boolean = false)

    companion object {
        /**
         * determines the feature set that the server supports
         */
        fun getActiveFeatureSet(serverInfo: ServerInfo): FeatureSet = serverInfo.activeFeatureSet
    }
}
