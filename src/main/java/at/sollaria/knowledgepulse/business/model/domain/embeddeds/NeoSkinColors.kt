/*
 * Holds a skin's colour values as nullable strings, plus a list of wheel entries, and defines
 * value equality over them. equals and hashCode read the same 27 fields in the same order, so two
 * equal instances always produce the same hash.
 */
package at.sollaria.knowledgepulse.business.model.domain.embeddeds

class NeoSkinColors {
    /**
     * Each colour stays null until it is set, and null takes part in equality and hashing like any
     * other value.
     */
    var background: String? = null
    var onBackground: String? = null
    var surface: String? = null
    var primary: String? = null
    var onPrimary: String? = null
    var secondary: String? = null
    var onSecondary: String? = null
    var error: String? = null
    var onError: String? = null
    var progress: String? = null
    var onProgress: String? = null
    var solutionCorrect: String? = null
    var solutionWrong: String? = null
    var appBar: String? = null
    var onAppBar: String? = null
    var launchScreenBackground: String? = null
    var launchScreenText: String? = null
    var launchScreenIcon: String? = null
    var launchScreenDivider: String? = null
    var launchScreenImageFringe: String? = null
    var cockpitScreenBackground: String? = null
    var cockpitScreenText: String? = null
    var cockpitScreenIcon: String? = null
    var cockpitScreenDivider: String? = null
    var cockpitScreenImageFringe: String? = null
    /**
     * This list is non-null and starts empty, so hashCode and equals need no null check for it,
     * and the order of its entries counts in both.
     */
    var wheelEntries: MutableList<String> = mutableListOf()
    var onWheelEntry: String? = null

    /**
     * Folds each field into the result by multiplying by 31 and adding the field's hash, with a
     * null field adding 0. For a fresh instance every string is null, so the result stays 0 up to
     * the list step. There it becomes 31*0+1=1, because an empty list hashes to 1, and it ends at
     * 31 after onWheelEntry.
     */
    override fun hashCode(): Int {
        var result = background?.hashCode() ?: 0
        result = 31 * result + (onBackground?.hashCode() ?: 0)
        result = 31 * result + (surface?.hashCode() ?: 0)
        result = 31 * result + (primary?.hashCode() ?: 0)
        result = 31 * result + (onPrimary?.hashCode() ?: 0)
        result = 31 * result + (secondary?.hashCode() ?: 0)
        result = 31 * result + (onSecondary?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (onError?.hashCode() ?: 0)
        result = 31 * result + (progress?.hashCode() ?: 0)
        result = 31 * result + (onProgress?.hashCode() ?: 0)
        result = 31 * result + (solutionCorrect?.hashCode() ?: 0)
        result = 31 * result + (solutionWrong?.hashCode() ?: 0)
        result = 31 * result + (appBar?.hashCode() ?: 0)
        result = 31 * result + (onAppBar?.hashCode() ?: 0)
        result = 31 * result + (launchScreenBackground?.hashCode() ?: 0)
        result = 31 * result + (launchScreenText?.hashCode() ?: 0)
        result = 31 * result + (launchScreenIcon?.hashCode() ?: 0)
        result = 31 * result + (launchScreenDivider?.hashCode() ?: 0)
        result = 31 * result + (launchScreenImageFringe?.hashCode() ?: 0)
        result = 31 * result + (cockpitScreenBackground?.hashCode() ?: 0)
        result = 31 * result + (cockpitScreenText?.hashCode() ?: 0)
        result = 31 * result + (cockpitScreenIcon?.hashCode() ?: 0)
        result = 31 * result + (cockpitScreenDivider?.hashCode() ?: 0)
        result = 31 * result + (cockpitScreenImageFringe?.hashCode() ?: 0)
        result = 31 * result + wheelEntries.hashCode()
        result = 31 * result + (onWheelEntry?.hashCode() ?: 0)
        return result
    }

    /**
     * Two instances are equal only when their exact runtime classes match and all 27 fields match.
     * Every field is a var, so changing one after the object is stored in a hash-based set or map
     * changes both its hash and its equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class, which differs from this class, so comparing with null
        // returns false; an instance of a subclass is also unequal.
        if (javaClass != other?.javaClass) return false

        other as NeoSkinColors

        if (background != other.background) return false
        if (onBackground != other.onBackground) return false
        if (surface != other.surface) return false
        if (primary != other.primary) return false
        if (onPrimary != other.onPrimary) return false
        if (secondary != other.secondary) return false
        if (onSecondary != other.onSecondary) return false
        if (error != other.error) return false
        if (onError != other.onError) return false
        if (progress != other.progress) return false
        if (onProgress != other.onProgress) return false
        if (solutionCorrect != other.solutionCorrect) return false
        if (solutionWrong != other.solutionWrong) return false
        if (appBar != other.appBar) return false
        if (onAppBar != other.onAppBar) return false
        if (launchScreenBackground != other.launchScreenBackground) return false
        if (launchScreenText != other.launchScreenText) return false
        if (launchScreenIcon != other.launchScreenIcon) return false
        if (launchScreenDivider != other.launchScreenDivider) return false
        if (launchScreenImageFringe != other.launchScreenImageFringe) return false
        if (cockpitScreenBackground != other.cockpitScreenBackground) return false
        if (cockpitScreenText != other.cockpitScreenText) return false
        if (cockpitScreenIcon != other.cockpitScreenIcon) return false
        if (cockpitScreenDivider != other.cockpitScreenDivider) return false
        if (cockpitScreenImageFringe != other.cockpitScreenImageFringe) return false
        // List equality compares elements one by one in order, so the same colours in a different
        // order are unequal.
        if (wheelEntries != other.wheelEntries) return false
        return onWheelEntry == other.onWheelEntry
    }
}
