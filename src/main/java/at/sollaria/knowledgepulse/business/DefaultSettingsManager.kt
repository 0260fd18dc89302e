/*
 * Keeps login, server and onboarding settings in a private SharedPreferences file, and the auth
 * token in EncryptedSharedPreferences once a lazy round-trip test passes. Secret reads and writes
 * that throw fall back to the plain file under the same key, and the authToken getter moves stray
 * plaintext tokens into the secret store. Course, lesson and test-run state are not stored here
 * but forwarded to the app manager. clearUserData resets session values and every "CACHE_" entry,
 * calls the app manager's logout, and only resets the server URL when asked to.
 */
package at.sollaria.knowledgepulse.business

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.security.crypto.MasterKeys
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import timber.log.Timber
import java.util.Locale

class DefaultSettingsManager(
    private val context: Context,
    private val appManager: KnowledgePulseAppManager,
    private val checkOnlineManager: CheckOnlineManager
) : SettingsManager {

    // the encrypted preferences are only used if a write/read round trip with a test value succeeds
    private val flagAndroidCryptoDecryptionWorks: Boolean by lazy {
        // Evaluated once per instance, on the first authToken access, and the test key stays in
        // storage afterwards.
        try {
            val randomTestString =
                "random_String_value_which_looks+like_token:52345f6243737ffdh5673f7"
            this.putSecretString("test_tink_function", randomTestString)
            randomTestString == this.getSecretString("test_tink_function")

        } catch (e: Exception) {
            Timber.w("Encryption with Tink wont work on this device!")
            false
        }
    }

    override fun checkOnline(): Boolean {
        val isOnline = checkOnlineManager.isConnected

        Timber.i("checkOnline: $isOnline")

        return isOnline
    }

    override fun hasTokenAndUser(): Boolean {
        // Missing keys read as blank strings and 0L, so both must have been set explicitly.
        return authToken.isNotBlank() && userId != 0L
    }

    override fun checkIsLoggedin() = hasTokenAndUser()


    override var userId: Long
        get() = getLong(PREF_USERID)
        set(uId) = putLong(PREF_USERID, uId)

    override var authTokenServerName: String
        get() = getString(PREF_AUTH_TOKEN_SERVER_URL)
        set(url) = putString(PREF_AUTH_TOKEN_SERVER_URL, url)

    override var authToken: String
        get() {
            // A non-blank plaintext token always wins. It is copied into the secret store only if
            // that slot is blank, then the plaintext copy is emptied, so the next read returns the
            // secret value. A plaintext copy equal to the secret value is the secret store's own
            // plaintext fallback and is kept.
            return if (flagAndroidCryptoDecryptionWorks) {
                val secAuthToken =
                    getSecretString(PREF_AUTH_TOKEN)
                val unsecAuthToken = getString(PREF_AUTH_TOKEN)

                // Example: secret "abc", plaintext "xyz": the secret slot is not blank, so it is
                // kept, the plaintext is emptied, this call returns "xyz" and the next call
                // returns "abc".
                if(unsecAuthToken.isNotBlank() && unsecAuthToken != secAuthToken) {
                    Timber.i("Migration of unsecure authtoken")

                    if (secAuthToken.isBlank()) {
                        putSecretString(PREF_AUTH_TOKEN, unsecAuthToken)
                        Timber.i("Saved authToken as secure String")
                    }

                    putString(PREF_AUTH_TOKEN, "")
                    Timber.i("removed unsecure plaintext authToken")
                    return unsecAuthToken
                }

                return secAuthToken
            } else {
                // Without working encryption the token lives only in the plain file under the same
                // key.
                getString(PREF_AUTH_TOKEN)
            }
        }
        set(token) {
            // Clearing the plaintext first means a later read never sees a stale plaintext token
            // that differs from the new secret one.
            if (flagAndroidCryptoDecryptionWorks) {
                //removing unsecure version if updating token
                putString(PREF_AUTH_TOKEN, "")
                putSecretString(PREF_AUTH_TOKEN, token)
            } else putString(PREF_AUTH_TOKEN, token)
        }

    override var authTokenExpirationDate: Long
        get() = getLong(PREF_AUTH_TOKEN_EXPIRATION_DATE)
        set(long) = putLong(PREF_AUTH_TOKEN_EXPIRATION_DATE, long)


    override var greatestMatchLastEditTime: Long
        get() = getLong(PREF_LAST_UPDATE_OF_MATCHLIST)
        set(date) = putLong(PREF_LAST_UPDATE_OF_MATCHLIST, date)

    override var activeServerUrl: String
        get() = getString(PREF_ACTIVE_SERVER_URL).let {
            // Empty covers both an unset key and one reset to "", and both resolve to the bundled
            // default server URI.
            if (it.isEmpty()) context.getString(R.string.default_server_uri) else it
        }
        set(url) = putString(PREF_ACTIVE_SERVER_URL, url)

    /**
     * Stored under its own literal key, separate from the active server URL key.
     */
    override var oldServerUrl: String
        get() = getString("serverUrl")
        set(url) = putString("serverUrl", url)

    @Deprecated("do not use anymore!")
    override var password: String
        get() {
            return getString(PREF_PASSWORD)
        }
        set(value) = putString(PREF_PASSWORD, value)

    override var userName: String
        get() = getString(PREF_USERNAME)
        set(username) = putString(PREF_USERNAME, username)

    override var hasDoneIntroCourse: Boolean
        get() = getBoolean(STATE_DONE_INTROCOURSE)
        set(hasFinished) = putBoolean(STATE_DONE_INTROCOURSE, hasFinished)

    override var userTrackingAllowed: Boolean
        get() = getBoolean(PREF_USER_TRACKING_ALLOWED)
        set(isAllowed) = putBoolean(PREF_USER_TRACKING_ALLOWED, isAllowed)

    override var userTrackingAsked: Boolean
        get() = getBoolean(STATE_USER_TRACKING_ASKED)
        set(hasAsked) = putBoolean(STATE_USER_TRACKING_ASKED, hasAsked)

    /**
     * Held by the app manager, not persisted by this class.
     */
    override var activeCourseId: Long?
        get() = appManager.activeCourseId
        set(courseId) {
            appManager.activeCourseId = courseId
        }

    override var activeLessonId: Long?
        get() = appManager.activeLessonId
        set(lessonId) {
            appManager.activeLessonId = lessonId
        }

    override var testRunning: Boolean
        get() = appManager.isTestRunning
        set(testEntry) {
            appManager.isTestRunning = testEntry
        }

    override fun deviceLanguage(): String? {
        // Yields null if the configuration or locale is null, otherwise the language code
        // lowercased with the default locale.
        return context.resources.configuration?.locale?.language?.lowercase(Locale.getDefault())
    }

    override fun requiresCompletedProfile(): Boolean =
        context.resources.getBoolean(R.bool.requires_completed_profile)

    /**
     * Looked up by name on every call, so all accessors share the one private file.
     */
    private fun preferences() =
        context.applicationContext.getSharedPreferences(KP_PREFERENCES, Context.MODE_PRIVATE)

    private fun getString(key: String, defaultValue: String = ""): String {
        // The empty default makes absent keys read as "", which hasTokenAndUser and
        // activeServerUrl rely on.
        return preferences().getString(key, defaultValue)!!
    }

    private fun secretPreferences(): SharedPreferences {

        // The master key and encrypted preferences are rebuilt on every secret read and write, and
        // on API 23+ the key uses the AES256-GCM key spec.
        val mainKey = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MasterKey.Builder(context).setKeyGenParameterSpec(MasterKeys.AES256_GCM_SPEC).build()
        } else {
            MasterKey.Builder(context).build()
        }

        // AES256-SIV is deterministic, so a given key name always maps to the same encrypted
        // entry, and values use AES256-GCM.
        val sharedPreferences = EncryptedSharedPreferences.create(
            context,
            SECRET_PREFERENCES,
            mainKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        return sharedPreferences
    }

    private fun getSecretString(key: String, defaultValue: String = ""): String {
        return try {
            secretPreferences().getString(key, defaultValue)!!
        } catch (e: Throwable) {
            Timber.w(e, "Could not perform getSecretString: ${e.message}")
            // Reading the plain file under the same key finds a value that putSecretString's own
            // fallback wrote.
            return getString(key, defaultValue)
        }
    }

    private fun putSecretString(key: String, value: String) {
        try {
            with(secretPreferences().edit()) {
                putString(key, value)
                Timber.i("Saving secret String: $key -> ****")
                // commit writes synchronously, so the round-trip test can read the value back at
                // once.
                commit()
            }
        } catch (e: Throwable) {
            Timber.w(e, "Could not perform putSecretString: ${e.message}")
            // This plaintext copy under the secret key is the fallback the authToken getter
            // recognises when both copies are equal.
            putString(key, value)
        }
    }

    private fun putString(key: String, value: String) {
        performEdit { commit ->
            commit.putString(key, value)
        }
    }

    private fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences().getBoolean(key, defaultValue)
    }

    private fun putBoolean(key: String, value: Boolean) {
        performEdit { commit ->
            commit.putBoolean(key, value)
            Timber.i("Saving Boolean: $key -> $value")
        }
    }

    /**
     * Keys are chosen by callers; those containing "CACHE_" are zeroed by clearUserData.
     */
    override fun getCache(key: String): Long {
        return getLong(key)
    }

    override fun setCache(key: String, value: Long) {
        putLong(key, value)
    }

    private fun getLong(key: String, defaultValue: Long = 0): Long {
        return preferences().getLong(key, defaultValue)
    }

    private fun putLong(key: String, value: Long) {
        performEdit { commit ->
            commit.putLong(key, value)
            Timber.i("Saving Long: $key -> $value")
        }
    }

    /**
     * Shared by every plain write: errors are logged and swallowed, so callers cannot tell that a
     * write failed.
     */
    private fun performEdit(func: (SharedPreferences.Editor) -> Unit) {
        try {
            with(preferences().edit()) {
                func(this)
                commit()
            }
        } catch (e: Throwable) {
            Timber.w(e, "Could not perform editor: ${e.message}")
        }
    }


    override fun clearUserData(keepServerData: Boolean) {
        // These two go to the app manager, while userId and userName are persisted here.
        activeCourseId = null
        activeLessonId = null
        userId = 0L
        userName = ""

        //during logout reset all saved values which contain CACHE_ (like CACHE_LEARNING_CURRENT_LESSON, CACHE_LAST_SEEN_COURSE)
        preferences().all.keys.forEach {
            Timber.i("check for cache keys and delete: $it")
            if (it.contains("CACHE_")) {

                Timber.i("RESET settings cache: $it")
                // Set to 0 rather than removed, which getLong also returns for a missing key, so
                // reset and absent entries read the same.
                putLong(it, 0)
            }
        }

        // Runs while the auth token, token server name and active server URL are still stored.
        appManager.performLogout(keepServerData)

        // Goes through the authToken setter, so with working encryption both the plaintext and the
        // secret copy are emptied.
        authToken = ""
        authTokenServerName = ""
        authTokenExpirationDate = 0

        greatestMatchLastEditTime = 0

        // With keepServerData true the active server URL survives, but the token server name above
        // is cleared either way.
        if (!keepServerData)
            activeServerUrl = context.getString(R.string.default_server_uri)


        // Resetting this to false means the intro course flag starts over for the next user.
        hasDoneIntroCourse = false
    }

    companion object {
        /**
         * These strings are the persisted key names, so renaming one leaves existing stored values
         * unread.
         */
        private const val PREF_AUTH_TOKEN = "userAuthToken"
        private const val PREF_AUTH_TOKEN_SERVER_URL = "userAuthTokenServerUrl"
        private const val PREF_AUTH_TOKEN_EXPIRATION_DATE = "userAuthTokenExpirationDate"

        private const val PREF_USERNAME = "userName"
        private const val PREF_USERID = "userId"
        private const val PREF_PASSWORD = "userPassword"
        private const val PREF_LAST_UPDATE_OF_MATCHLIST = "lastUpdateOfMatchList"

        /**
         * Public, unlike the per-key names, so other code can refer to the two preference file
         * names.
         */
        const val KP_PREFERENCES = "kpprefs"
        const val SECRET_PREFERENCES = "SECRET_PREFERENCES"
        private const val PREF_ACTIVE_SERVER_URL = "userActiveServerUrl"

        private const val PREF_USER_TRACKING_ALLOWED = "PREF_USER_TRACKING_ALLOWED"

        private const val STATE_DONE_INTROCOURSE = "STATE_DONE_INTROCOURSE"
        private const val STATE_USER_TRACKING_ASKED = "STATE_USER_TRACKING_ASKED"

    }
}
