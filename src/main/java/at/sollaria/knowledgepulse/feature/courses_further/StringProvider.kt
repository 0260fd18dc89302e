/*
 * Resolves string resources through the given Context, either by resource id or by resource name,
 * where the name is a key or the current locale's language code. An unknown name gives identifier
 * 0, so getString throws Resources.NotFoundException.
 */
package at.sollaria.knowledgepulse.feature.courses_further

import android.content.Context
import androidx.annotation.StringRes

class StringProvider(val context: Context) {

  fun getStringForLocale(): String {
    val language = context.resources.configuration.locale.language.toLowerCase()
    val stringID =
      context.resources.getIdentifier(language, "string", context.packageName)

    return context.getString(stringID)
  }

  fun getString(@StringRes resId: Int): String {
    return context.getString(resId)
  }

  fun getStringByIdentifier(key: String): String {
    val stringID = context.resources.getIdentifier(key, "string", context.packageName)
    return context.getString(stringID)
  }
}
