/*
 * Holds server and organization settings that Gson maps from JSON. The JSON key "uid" maps onto
 * the inherited id. The learning and match flags combine into a FeatureSet on each read. Login
 * providers are filtered by the type that each SocialLoginProvider derives from its provider
 * string. The hash algorithm is stored as a string and converted through
 * SecureHashing.HashAlgorithm. auxDataPattern drives two checks: a full-string regex match, and a
 * length limit N when the pattern has the form ".{0,N}".
 */
package at.sollaria.knowledgepulse.business.model.domain

import at.sollaria.knowledgepulse.FeatureSet
import at.sollaria.knowledgepulse.business.model.domain.embeddeds.DefaultSkinInfo
import at.sollaria.knowledgepulse.helpers.SecureHashing
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import timber.log.Timber

class ServerInfo : KFoxBaseModel() {
    @SerializedName("uid")
    override var id: Long? = null
    var enableKnowledgeMatch: Boolean = false
    var enableLearning: Boolean = true
    var enableImagesCoursesView: Boolean = true
    var nicknameEnabled: Boolean = false
    var serverUrl: String = ""
    var defaultLanguage: String = ""
    var skinningFile: String = ""
    var skinningPath: String = ""
    var defaultGroupId: Long? = null
    var version: String = ""
    var buildDate: String = ""
    var buildName: String = ""
    var buildType: String = ""
    var orgExpired: Boolean = false
    var indexEnabled: Boolean = true
    var createCardEnabled: Boolean = false
    var defaultSkin: DefaultSkinInfo? = null
    /**
     * Recomputed on every read, so changes made by setLearningEnabled or setMatchEnabled show up
     * at once.
     */
    val activeFeatureSet: FeatureSet
        get() =
            FeatureSet.get(
                enableLearning,
                enableKnowledgeMatch,
            )

    fun setLearningEnabled(check: Boolean) {
        this.enableLearning = check
    }

    fun setMatchEnabled(check: Boolean) {
        this.enableKnowledgeMatch = check
    }

    var searchEnabled: Boolean = false
    var socialLoginProviders: List<SocialLoginProvider> = ArrayList()
    var analyticsProviders: List<AnalyticsProvider> = ArrayList()
    var videoLinkUrl: String? = null
    var publicServers: MutableList<PublicServer> = ArrayList()
    var webServiceRegistrationEnabled: Boolean? = null
    var clientLoggingEnabled: Boolean? = null
    var feedbackEnabled: Boolean = false
    var voucherServiceUrl: String? = null
    var fixedLessonOrder: Boolean? = null
    var usernamePasswordLoginEnabled: Boolean = true
    var auxDataPattern: String? = null

    /**
     * True if at least one provider derives the MOODLE type; an empty list gives false.
     */
    val isMoodleLoginEnabled: Boolean
        get() = socialLoginProviders.any { socialLoginProvider -> socialLoginProvider.socialLoginProviderType == SocialLoginProvider.SocialLoginProviderType.MOODLE }

    /**
     * Returns the first MOODLE provider in list order, or null if there is none.
     */
    fun getMoodleProvider(): SocialLoginProvider? = socialLoginProviders.firstOrNull { socialLoginProvider -> socialLoginProvider.socialLoginProviderType == SocialLoginProvider.SocialLoginProviderType.MOODLE }

    /**
     * Keeps list order and returns an empty list when no provider derives OIDC.
     */
    fun getOidcProviders(): List<SocialLoginProvider> = socialLoginProviders.filter { socialLoginProvider -> socialLoginProvider.socialLoginProviderType == SocialLoginProvider.SocialLoginProviderType.OIDC }

    /**
     * Appends without a duplicate check, so adding the same url twice gives two entries.
     */
    fun addPublicServer(server: String) {
        val publicServer = PublicServer()
        publicServer.url = server
        publicServers.add(publicServer)
    }

    /**
     * Kept as a string; getHashAlgorithm parses it back with fromString on each call.
     */
    var hashAlgorithmType: String = SecureHashing.HashAlgorithm.getDefault().toString()

    fun getHashAlgorithm(): SecureHashing.HashAlgorithm {
        return SecureHashing.HashAlgorithm.fromString(hashAlgorithmType)
    }

    fun setHashAlgorithm(algorithm: SecureHashing.HashAlgorithm) {
        this.hashAlgorithmType = algorithm.hashTypeString
    }

    /**
     * A null, empty or whitespace-only pattern turns aux data off.
     */
    fun isAuxDataEnabled(): Boolean {
        return !this.auxDataPattern.isNullOrBlank()
    }

    /**
     * find() searches anywhere in the pattern, so "A.{0,8}" also returns true; a null or blank
     * pattern returns false.
     */
    fun isAuxDataPatternLengthMatcher(): Boolean {
        return this.auxDataPattern?.let { !it.isBlank() && AUXDATA_PATTERN_UP_TO_N_CHARS.matcher(it).find() } ?: false
    }

    /**
     * matches() needs the whole pattern to be exactly the form: ".{0,20}" gives 20, while
     * "A.{0,20}" or a null pattern gives null.
     */
    fun extractNAuxDataPatternN(): Int? {
        return this.auxDataPattern?.let {
            val matcher = AUXDATA_PATTERN_UP_TO_N_CHARS.matcher(it)
            if (matcher.matches()) {
                matcher.group(1)?.toInt()
            } else {
                null
            }
        }
    }

    /**
     * Compiles the pattern on every call and requires it to match the whole input. A null input or
     * null pattern counts as valid. A pattern that fails to compile is logged and the input is
     * accepted.
     */
    fun isValidRegexAuxData(auxData: String?): Boolean {
        return if (auxData != null && this.auxDataPattern != null) {
            try {
                Pattern.compile(this.auxDataPattern).matcher(auxData).matches()
            } catch (e: PatternSyntaxException) {
                Timber.w("Organization has an illegal auxDataPattern pattern of '${this.auxDataPattern}'")
                true
            }
        } else {
            true
        }
    }

    /**
     * Null aux data counts as length 0; for example, "abc" passes with maxLength 3 and fails with
     * 2.
     */
    fun isValidNAuxData(maxLength: Int, auxData: String?): Boolean {
        return (auxData?.length ?: 0) <= maxLength
    }

    /**
     * If the pattern is not the ".{0,N}" form, no length limit applies and the result is true.
     */
    fun isValidNAuxData(auxData: String?): Boolean {
        return extractNAuxDataPatternN()?.let { isValidNAuxData(it, auxData) } ?: true
    }

    companion object {
        private const val serialVersionUID = 1L

        // Matches aux data patterns of the form ".{0,N}", capturing N
        val AUXDATA_PATTERN_UP_TO_N_CHARS: Pattern = Pattern.compile("\\.\\{0,(\\d+)\\}")
    }
}
