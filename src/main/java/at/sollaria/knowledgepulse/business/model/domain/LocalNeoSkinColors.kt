/*
 * Holds one color skin as nullable color strings, with an optional link to an online skin.
 * applyColors fills the color fields from a NeoSkinColors value, and isSameSkinData compares two
 * instances by color content only. isOnlineSkin depends on onlineSkinId alone, so the color fields
 * and the online link are set independently. The id and modifiedAt values shown in toString come
 * from KFoxBaseModel.
 */
package at.sollaria.knowledgepulse.business.model.domain

import at.sollaria.knowledgepulse.business.model.domain.embeddeds.NeoSkinColors
import java.util.ArrayList

class LocalNeoSkinColors : KFoxBaseModel() {
    /**
     * A non-null value makes isOnlineSkin true; isSameSkinData never compares the id value itself.
     */
    var onlineSkinId: Long? = null
    /**
     * Neither applyColors nor isSameSkinData reads or writes this date.
     */
    var onlineSkinLastModifiedDate: Long? = null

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
     * Starts as an empty list, so it is never null, unlike the single color fields.
     */
    var wheelEntries: List<String> = ArrayList()
    var onWheelEntry: String? = null

    /**
     * Derived on each read, so setting onlineSkinId to null turns an online skin back into a local
     * one.
     */
    val isOnlineSkin: Boolean
        get() = onlineSkinId != null

    override fun toString(): String {
        // Prints identity and timestamps only, not any color values.
        return "NeoSkin: id:$id lastModifed:$modifiedAt onlineSkinId:$onlineSkinId"
    }

    /**
     * Returns false at the first differing field and true only if every compared field matches. It
     * compares the online flag, each color string and the wheel list, but not id, modifiedAt,
     * onlineSkinId or onlineSkinLastModifiedDate. For example, two online skins with ids 3 and 7
     * and identical colors count as the same. Two null values for a field count as equal.
     */
    fun isSameSkinData(other: LocalNeoSkinColors): Boolean {
        // This check compares only whether each side is online, so a local skin never matches an
        // online one even when their colors are identical.
        if (isOnlineSkin != other.isOnlineSkin) {
            return false
        }

        if (background != other.background) {
            return false
        }

        if (onBackground != other.onBackground) {
            return false
        }

        if (surface != other.surface) {
            return false
        }

        if (primary != other.primary) {
            return false
        }

        if (onPrimary != other.onPrimary) {
            return false
        }

        if (secondary != other.secondary) {
            return false
        }

        if (onSecondary != other.onSecondary) {
            return false
        }

        if (error != other.error) {
            return false
        }

        if (onError != other.onError) {
            return false
        }

        if (progress != other.progress) {
            return false
        }

        if (onProgress != other.onProgress) {
            return false
        }

        if (solutionCorrect != other.solutionCorrect) {
            return false
        }

        if (solutionWrong != other.solutionWrong) {
            return false
        }

        if (appBar != other.appBar) {
            return false
        }

        if (onAppBar != other.onAppBar) {
            return false
        }

        if (launchScreenBackground != other.launchScreenBackground) {
            return false
        }

        if (launchScreenText != other.launchScreenText) {
            return false
        }

        if (launchScreenIcon != other.launchScreenIcon) {
            return false
        }

        if (launchScreenDivider != other.launchScreenDivider) {
            return false
        }

        if (launchScreenImageFringe != other.launchScreenImageFringe) {
            return false
        }

        if (cockpitScreenBackground != other.cockpitScreenBackground) {
            return false
        }

        if (cockpitScreenText != other.cockpitScreenText) {
            return false
        }

        if (cockpitScreenIcon != other.cockpitScreenIcon) {
            return false
        }

        if (cockpitScreenDivider != other.cockpitScreenDivider) {
            return false
        }

        if (cockpitScreenImageFringe != other.cockpitScreenImageFringe) {
            return false
        }

        // This uses list equality, which checks elements in order: ["a","b"] and ["b","a"] differ,
        // while two empty lists match.
        if (wheelEntries != other.wheelEntries) {
            return false
        }

        if (onWheelEntry != other.onWheelEntry) {
            return false
        }

        return true
    }

    /**
     * Overwrites every color field, including with null when colors has null. It leaves
     * onlineSkinId and both dates unchanged, so the caller must set those separately.
     */
    fun applyColors(colors: NeoSkinColors) {
        background = colors.background
        onBackground = colors.onBackground
        surface = colors.surface
        primary = colors.primary
        onPrimary = colors.onPrimary
        secondary = colors.secondary
        onSecondary = colors.onSecondary
        error = colors.error
        onError = colors.onError
        progress = colors.progress
        onProgress = colors.onProgress
        solutionCorrect = colors.solutionCorrect
        solutionWrong = colors.solutionWrong
        appBar = colors.appBar
        onAppBar = colors.onAppBar
        launchScreenBackground = colors.launchScreenBackground
        launchScreenText = colors.launchScreenText
        launchScreenIcon = colors.launchScreenIcon
        launchScreenDivider = colors.launchScreenDivider
        launchScreenIcon = colors.launchScreenIcon
        launchScreenImageFringe = colors.launchScreenImageFringe
        cockpitScreenBackground = colors.cockpitScreenBackground
        cockpitScreenText = colors.cockpitScreenText
        cockpitScreenIcon = colors.cockpitScreenIcon
        cockpitScreenDivider = colors.cockpitScreenDivider
        cockpitScreenImageFringe = colors.cockpitScreenImageFringe
        // Kotlin assignment shares this list object with colors rather than copying it.
        wheelEntries = colors.wheelEntries
        onWheelEntry = colors.onWheelEntry
    }
}
