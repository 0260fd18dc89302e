/*
 * Base for themed icons, where each instance is bound to one NeoIconColorType that the companion
 * maps to a ground and an on-ground ColorKey. getDrawable calls prepare on first use. prepare
 * resolves both keys through NeoSkinningHelper and, only when both colors are found, asks the
 * subclass to paint the drawable and marks it prepared. After that, the same Drawable object is
 * handed to every caller and is never repainted, so a skin change needs new icon objects.
 */
package at.sollaria.knowledgepulse.skinning.neo_drawables.models

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import at.sollaria.knowledgepulse.skinning.neolight.ColorKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper

import timber.log.Timber

abstract class NeoColoredIcon(val colorType: NeoIconColorType) {
    private lateinit var drawable: Drawable
    /**
     * Set only by a prepare call in which both colors resolved; while it is false, drawable is
     * still uninitialized and must not be read.
     */
    private var isPrepared = false

    fun prepare(context: Context){
        Timber.d("Prepare icon")
        val groundKey =  chooseGroundColor(colorType)
        val onGroundKey =  chooseOnGroundColor(colorType)

        val groundColor = NeoSkinningHelper.getInstance().getFallbackIntegerResource(groundKey)
        val onGroundColor = NeoSkinningHelper.getInstance().getFallbackIntegerResource(onGroundKey)

        // The two lookups are independent, and one missing color is enough to skip painting.
        if (groundColor != null && onGroundColor != null) {
            drawable = paintSpecificDrawable(context, groundColor, onGroundColor)
            isPrepared = true
        }
    }

    /**
     * Until a prepare succeeds, an empty transparent placeholder is returned and the lookup is
     * retried on the next call.
     */
    fun getDrawable(context: Context): Drawable {
        if (!isPrepared) {
            prepare(context)
        }
        return if (isPrepared) drawable else ColorDrawable()
    }

    protected abstract fun paintSpecificDrawable(context: Context, groundColor: Int, onGroundColor: Int): Drawable


    override fun toString(): String {
        return colorType.toString()
    }

    companion object {

        //Color of the icon drawn on top of the ground
        private fun chooseOnGroundColor(colorType: NeoIconColorType): ColorKey {
            return when (colorType) {
                NeoIconColorType.PRIMARY -> ColorKey.NEO_PRIMARY_COLOR
                NeoIconColorType.ON_PRIMARY -> ColorKey.NEO_ON_PRIMARY_COLOR

                NeoIconColorType.SECONDARY -> ColorKey.NEO_SECONDARY_COLOR
                NeoIconColorType.ON_SECONDARY -> ColorKey.NEO_ON_SECONDARY_COLOR

                NeoIconColorType.WHITE -> ColorKey.NEO_BACKGROUND_COLOR
                NeoIconColorType.BLACK -> ColorKey.NEO_FOREGROUND_COLOR
                NeoIconColorType.DARK_GREY -> ColorKey.NEO_DARK_GREY

                NeoIconColorType.COCKPIT -> ColorKey.NEO_COCKPIT_ICON_COLOR
                NeoIconColorType.LAUNCH -> ColorKey.NEO_LAUNCH_ICON_COLOR
            }
        }

        /**
         * The ground color is the partner of the on-ground color. PRIMARY draws a
         * NEO_PRIMARY_COLOR icon on NEO_ON_PRIMARY_COLOR ground and ON_PRIMARY swaps the two,
         * while DARK_GREY pairs NEO_DARK_GREY with NEO_BACKGROUND_COLOR.
         */
        private fun chooseGroundColor(colorType: NeoIconColorType): ColorKey {
            return when (colorType) {
                NeoIconColorType.PRIMARY -> ColorKey.NEO_ON_PRIMARY_COLOR
                NeoIconColorType.ON_PRIMARY -> ColorKey.NEO_PRIMARY_COLOR

                NeoIconColorType.SECONDARY -> ColorKey.NEO_ON_SECONDARY_COLOR
                NeoIconColorType.ON_SECONDARY -> ColorKey.NEO_SECONDARY_COLOR

                NeoIconColorType.WHITE -> ColorKey.NEO_FOREGROUND_COLOR
                NeoIconColorType.BLACK -> ColorKey.NEO_BACKGROUND_COLOR

                NeoIconColorType.DARK_GREY -> ColorKey.NEO_BACKGROUND_COLOR

                NeoIconColorType.COCKPIT -> ColorKey.NEO_COCKPIT_BG_COLOR
                NeoIconColorType.LAUNCH -> ColorKey.NEO_LAUNCH_BG_COLOR
            }
        }

        /**
         * These expose the same color mapping to callers that need the raw color rather than a
         * drawable; both return null when the skin has no value for the key.
         */
        fun getOnGroundColor(colorType: NeoIconColorType): Int?{
            return NeoSkinningHelper.getInstance().getFallbackIntegerResource(chooseOnGroundColor(colorType))
        }

        fun getGroundColor(colorType: NeoIconColorType): Int?{
            return NeoSkinningHelper.getInstance().getFallbackIntegerResource(chooseGroundColor(colorType))
        }
    }

}
