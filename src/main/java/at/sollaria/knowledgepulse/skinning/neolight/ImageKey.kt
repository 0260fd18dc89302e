package at.sollaria.knowledgepulse.skinning.neolight

/**
 * Each available image in the Skin has a fixed filename
 *
 */
enum class ImageKey(val fileName: String) {
    IMG_LAUNCHBANNER_PORTRAIT("launch_portrait"),
    IMG_COCKPITBANNER_PORTRAIT("cockpit_portrait"),
    IMG_LAUNCHBANNER_LANDSCAPE("launch_landscape"),
    IMG_COCKPITBANNER_LANDSCAPE("cockpit_landscape"),
    IMG_SPLASH_PORTRAIT("splash_portrait"),
    IMG_SPLASH_LANDSCAPE("splash_landscape"),
    IMG_APP_ICON("appicon");

    /**
     * fromFilename matches by substring, so cockpit_portrait.png maps to
     * IMG_COCKPITBANNER_PORTRAIT. The first match in declaration order wins, and no match gives
     * null.
     */
    companion object {

        /**
         * Get the [ImageKey] associated with the given filename. If the filename is unknown null is returned.
         */
        fun fromFilename(filename: String) = ImageKey.values().filter { filename.contains(it.fileName) }.firstOrNull()

    }
}
