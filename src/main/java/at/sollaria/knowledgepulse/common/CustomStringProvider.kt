/*
 * Looks up optional string resources named as a language prefix followed by a key, with the prefix
 * taken from the device's first configured locale. If no resource exists for that language, it
 * retries with the all-languages prefix. A missing or blank string comes back as null rather than
 * an error.
 */
package at.sollaria.knowledgepulse.common

import android.content.Context

import androidx.core.os.ConfigurationCompat

import java.util.Locale

import timber.log.Timber

class CustomStringProvider {
    /**
     * For example, German gives "custom_de_", while a null locale or French gives "custom_all_".
     */
    fun getPrefix(locale: Locale?): String = when (locale?.language) {
        Locale("de").language -> {
            PREFIX_DE
        }
        Locale("en").language -> {
            PREFIX_EN
        }
        else -> {
            PREFIX_ALL
        }
    }

    fun getCustomString(context: Context, key: String): String? {
        try {
            val prefix = getPrefix(
                ConfigurationCompat.getLocales(context.resources.configuration).get(0)
            )
            var prefixKey = "$prefix$key"
            var id = context.resources.getIdentifier(prefixKey, "string", context.packageName)
            // Resources.getIdentifier returns 0 when no resource with that name exists.
            if (id == 0) {
                Timber.w("No identifier $id exists for string $prefix + $key, Falling back to $PREFIX_ALL + $key")
                prefixKey = "$PREFIX_ALL$key"
                id = context.resources.getIdentifier(prefixKey, "string", context.packageName)
            }
            // If the fallback id is also 0, getString throws, and the catch below turns that into
            // null.
            val result = context.getString(id)
            // Blank strings are treated as absent so callers can use their own default.
            return if (result.isNullOrBlank()) {
                null
            } else {
                result
            }
        } catch (e: Exception) {
            Timber.w("Cannot resolve string for resId: $key -> ${e.message}")
        }
        return null
    }

    companion object {
        private const val PREFIX_ALL = "custom_all_"
        private const val PREFIX_DE = "custom_de_"
        private const val PREFIX_EN = "custom_en_"

        const val ONBOARDING_WELCOME = "onboarding_welcome"
    }
}
