/*
 * Names every color slot a skin can fill, as plain constants that carry no color values
 * themselves; renaming a constant changes what name() returns and what valueOf() accepts, and
 * reordering them shifts each ordinal() and the order values() returns.
 */
package at.sollaria.knowledgepulse.skinning.neolight

/**
 * Enum which represents the color slots of a skin
 */
enum class ColorKey {
    NEO_FOREGROUND_COLOR,
    NEO_BACKGROUND_COLOR,
    NEO_SURFACE_COLOR,
    NEO_PRIMARY_COLOR,
    NEO_ON_PRIMARY_COLOR,
    NEO_SECONDARY_COLOR,
    NEO_ERROR_COLOR,
    NEO_ON_ERROR_COLOR,
    NEO_ON_SECONDARY_COLOR,
    NEO_PROGRESS_COLOR,
    NEO_ON_PROGRESS_COLOR,
    NEO_SOLUTION_CORRECT,
    NEO_SOLUTION_WRONG,
    NEO_APPBAR_COLOR,
    NEO_ON_APPBAR_COLOR,
    NEO_ON_WHEEL_COLOR,
    NEO_COCKPIT_BG_COLOR,
    NEO_COCKPIT_IMAGE_FRINGE_COLOR,
    NEO_COCKPIT_TEXT_COLOR,
    NEO_COCKPIT_ICON_COLOR,
    NEO_COCKPIT_DIVIDER_COLOR,
    NEO_LAUNCH_BG_COLOR,
    NEO_LAUNCH_IMAGE_FRINGE_COLOR,
    NEO_LAUNCH_TEXT_COLOR,
    NEO_LAUNCH_ICON_COLOR,
    NEO_LAUNCH_DIVIDER_COLOR,
    NEO_DARK_GREY,
    NEO_WHITE
}
