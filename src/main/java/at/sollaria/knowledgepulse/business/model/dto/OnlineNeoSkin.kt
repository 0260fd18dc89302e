/*
 * Describes a skin fetched from the server and maps it onto a locally stored LocalNeoSkinColors.
 * The SerializedName annotation shows Gson mapping the JSON, and every setter is private to the
 * class. isSameAsLocal and isNewerThanLocal decide whether a local skin matches this one and is
 * out of date. updateLocalSkin then copies colors, online id and timestamp into it, while
 * deriveLocalSkin builds a fresh local copy instead.
 */
package at.sollaria.knowledgepulse.business.model.dto

import at.sollaria.knowledgepulse.business.model.domain.LocalNeoSkinColors
import at.sollaria.knowledgepulse.business.model.domain.embeddeds.NeoSkinColors
import at.sollaria.knowledgepulse.business.model.domain.embeddeds.NeoSkinImages
import at.sollaria.knowledgepulse.skinning.neolight.ImageKey

import com.google.gson.annotations.SerializedName

class OnlineNeoSkin {
    var id: Long? = null
        private set
    var name: String? = null
        private set
    @SerializedName("skinLiteColors") //Note: JSON field name differs from property name in onlineSkin DTO!
    var colors: NeoSkinColors? = null
        private set
    var images: NeoSkinImages? = null
        private set
    var lastModifiedDate: Long? = null
        private set

    /**
     * Builds a new map on each access from the three portrait image paths, leaving out null ones;
     * with no images the map is empty.
     */
    val imageMap: HashMap<ImageKey, String>
        get() {
            val imagePathMap = HashMap<ImageKey, String>(30)
            if (images == null) {
                return imagePathMap
            }
            images?.let {
                setMapValue(imagePathMap, it.splashPortrait, ImageKey.IMG_SPLASH_PORTRAIT)
                setMapValue(imagePathMap, it.cockpitPortrait, ImageKey.IMG_COCKPITBANNER_PORTRAIT)
                setMapValue(imagePathMap, it.launchPortrait, ImageKey.IMG_LAUNCHBANNER_PORTRAIT)
            }
            return imagePathMap
        }

    private fun setMapValue(
    imagePathMap: HashMap<ImageKey, String>, value: String?, imageKey: ImageKey) {
        if (value != null) {
            imagePathMap[imageKey] = value
        }
    }

    /**
     * A missing timestamp on either side counts as 0, so an online skin dated 5 beats a local one
     * with none, and two undated skins are never newer.
     */
    fun isNewerThanLocal(other: LocalNeoSkinColors): Boolean {
        return (lastModifiedDate ?: 0L) > (other.onlineSkinLastModifiedDate ?: 0L)
    }

    /**
     * A null online id never matches, even when the local skin's stored online id is also null.
     */
    fun isSameAsLocal(other: LocalNeoSkinColors): Boolean {
        return id != null && other.onlineSkinId == id
    }

    /**
     * Clears the local id, applies colors only when present, and records the online id and
     * timestamp so later isSameAsLocal and isNewerThanLocal checks compare against this skin.
     */
    fun deriveLocalSkin(): LocalNeoSkinColors {
        val localSkin = LocalNeoSkinColors()
        localSkin.id = null
        colors?.let {
            localSkin.applyColors(it)
        }
        localSkin.onlineSkinLastModifiedDate = lastModifiedDate
        localSkin.onlineSkinId = id
        return localSkin
    }

    /**
     * Keeps the existing local id; missing colors leave the current ones untouched, but timestamp
     * and online id are overwritten even with null.
     */
    fun updateLocalSkin(localSkinColors: LocalNeoSkinColors) {
        colors?.let {
            localSkinColors.applyColors(it)
        }
        localSkinColors.onlineSkinLastModifiedDate = lastModifiedDate
        localSkinColors.onlineSkinId = id
    }
}
