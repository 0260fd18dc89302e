/*
 * Holds a skin's image references, which Gson maps to snake_case JSON keys.
 */
package at.sollaria.knowledgepulse.business.model.domain.embeddeds

import com.google.gson.annotations.SerializedName

class NeoSkinImages {
    /**
     * SerializedName makes Gson use this key instead of the property name, so renaming the
     * property leaves the JSON key unchanged.
     */
    @SerializedName("splash_portrait")
    var splashPortrait: String? = null

    @SerializedName("splash_land")
    var splashLand: String? = null

    @SerializedName("launch_portrait")
    var launchPortrait: String? = null

    @SerializedName("cockpit_portrait")
    var cockpitPortrait: String? = null
}
