/*
 * Holds one analytics provider's settings as a name plus a string map, and turns map entries into
 * typed values on request. Every accessor reads through attributeOrBlank, which yields an empty
 * string and logs a warning when a key is missing or its value is blank. Equality and hashing both
 * compare the toString text, which covers name, properties, providerType and id but not
 * serverInfoId.
 */
package at.sollaria.knowledgepulse.business.model.domain

import com.google.gson.annotations.SerializedName
import java.util.Locale
import timber.log.Timber

class AnalyticsProvider {
    /**
     * Name of the third party analytics service, e.g. Matomo
     * @see AnalyticsProviderType
     */
    val name: String = ""

    /**
     * Some configuration must be provided for every AnalyticsProvider
     * @see trackerUrl
     * @see trackerSiteId
     * @see trackerSecret
     * @see organisationEnabled
     */
    val properties: Map<String, String> = emptyMap()

    var id: Long = 0

    var serverInfoId: Int = -1

    /**
     * With Gson, a serialized empty string maps to UNDEFINED.
     */
    enum class AnalyticsProviderType {
        @SerializedName("MATOMO") MATOMO,
        @SerializedName("") UNDEFINED
    }

    val providerType: AnalyticsProviderType
        get() = try {
            // The name is uppercased, so "matomo" gives MATOMO; an unknown name makes valueOf
            // throw, and the catch falls back to UNDEFINED.
            if(name.isNotEmpty()) AnalyticsProviderType.valueOf(name.uppercase(Locale.getDefault())) else AnalyticsProviderType.UNDEFINED
        } catch (ex: IllegalArgumentException) {
            AnalyticsProviderType.UNDEFINED
        }

    companion object {
        private const val TRACKER_URL: String = "trackerUrl"
        private const val TRACKER_SITE_ID: String = "trackerSiteId"
        private const val TRACKER_SECRET: String = "trackerSecret"
        private const val ORGANISATION_ENABLED: String = "organisationEnabled"
        private const val EXPLICIT_USER_OPTIN_NEEDED: String = "explicitUserOptInNeeded"
        private const val TRACK_CONFIDENTAL_VALUES_ALLOWED: String = "trackConfidentialValuesAllowed"
    }

    /**
     * Checks only that the keys exist, so blank values still pass; the secret and opt-in keys are
     * optional.
     */
    fun isValid(): Boolean {
        return properties.containsKey(TRACKER_URL)
                && properties.containsKey(TRACKER_SITE_ID)
                && properties.containsKey(ORGANISATION_ENABLED)
    }

    fun trackerUrl(): String {
        return attributeOrBlank(TRACKER_URL)
    }

    fun trackerSiteId(): String {
        return attributeOrBlank(TRACKER_SITE_ID)
    }

    fun trackerSecret(): String {
        return attributeOrBlank(TRACKER_SECRET)
    }

    fun organisationEnabled(): Boolean {
        // Only the exact lowercase "true" enables it; a missing key or "TRUE" gives false.
        return attributeOrBlank(ORGANISATION_ENABLED) == "true"
    }

    fun explicitUserOptInNeeded(): Boolean {
        // Defaults to true: any value other than the exact "false", including a missing key, means
        // opt-in is required.
        return attributeOrBlank(EXPLICIT_USER_OPTIN_NEEDED) != "false"
    }

    fun trackConfidentialValuesAllowed(): Boolean {
        return attributeOrBlank(TRACK_CONFIDENTAL_VALUES_ALLOWED) == "true"
    }

    private fun attributeOrBlank(attribute: String): String {
        return when {
            properties.containsKey(attribute) -> {
                // A null map value is treated as blank.
                val attributeValue = properties[attribute] ?: ""
                if (attributeValue.isBlank()) {
                    Timber.w("attributeMap has bad value for $attribute")
                }
                attributeValue
            }
            else -> {
                Timber.w("attributeMap has no value for $attribute")
                ""
            }
        }
    }

    override fun toString(): String {
        return "AnalyticsProvider[name:$name,attributes:$properties,providerType:$providerType,id:$id,]"
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is AnalyticsProvider) {
            false
        } else {
            this.toString() == other.toString()
        }
    }

    /**
     * Stays consistent with equals because both use the toString text.
     */
    override fun hashCode(): Int {
        return toString().hashCode()
    }
}
