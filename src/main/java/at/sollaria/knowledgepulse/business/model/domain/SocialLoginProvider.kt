/*
 * Holds one login provider's settings, whose type and registration id are both derived from the
 * provider string. A value starting with "OIDC-" marks an OIDC provider, and the text after the
 * prefix is its registration id. Any other value must match an enum constant name exactly.
 */
package at.sollaria.knowledgepulse.business.model.domain

import com.google.gson.annotations.SerializedName

class SocialLoginProvider {
    var id: Long = 0L
    var provider: String? = ""
    var redirectUri: String? = ""
    var providerUri: String? = ""
    var clientId: String? = ""
    var clientSecret: String? = ""
    var serverInfoId: Long? = null
    /**
     * For example, "OIDC-main" gives OIDC and "GOOGLE" gives GOOGLE. "google" makes valueOf throw,
     * because the match is case-sensitive, and the exception is caught as UNDEFINED. Null or empty
     * also gives UNDEFINED.
     */
    val socialLoginProviderType: SocialLoginProviderType
        get() {
            return try {
                if (provider.isNullOrEmpty()) {
                    SocialLoginProviderType.UNDEFINED
                } else if (provider!!.startsWith("OIDC-")) {
                    SocialLoginProviderType.OIDC
                } else {
                    SocialLoginProviderType.valueOf(provider!!)
                }
            } catch (e: Exception) {
                SocialLoginProviderType.UNDEFINED
            }
        }

    /**
     * substring(5) drops the five-character "OIDC-" prefix, so "OIDC-main" gives "main". Other
     * values are returned unchanged, and null or empty gives "".
     */
    val registrationId: String
        get() {
            return try {
                if (provider.isNullOrEmpty()) {
                    ""
                } else if (provider!!.startsWith("OIDC-")) {
                    provider!!.substring(5)
                } else {
                    provider!!
                }
            } catch (e: Exception) {
                ""
            }
        }

    override fun toString(): String {
        return "SocialLoginProvider[provider:${this.provider},redirectUri:${this.redirectUri},providerUri:${this.providerUri},clientId:${this.clientId},clientSecret:${this.clientSecret},socialLoginProviderType:${this.socialLoginProviderType},id:${this.id},]"
    }

    /**
     * The SerializedName names apply when Gson converts these constants, for example UNDEFINED to
     * and from the empty string.
     */
    enum class SocialLoginProviderType {
        GOOGLE,
        @SerializedName("MOODLE")
        MOODLE,
        SMARTASSETS,
        @SerializedName("")
        UNDEFINED,
        @SerializedName("OIDC")
        OIDC,
    }
}
