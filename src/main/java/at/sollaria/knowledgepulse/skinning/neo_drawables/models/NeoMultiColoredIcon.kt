/*
 * Two-layer icon whose ground resource is drawn first, underneath the on-ground resource, with
 * each layer tinted in its own color.
 */
package at.sollaria.knowledgepulse.skinning.neo_drawables.models

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import androidx.core.graphics.drawable.DrawableCompat

class NeoMultiColoredIcon (colorType: NeoIconColorType, private val iconOnGroundResId:Int, private val iconGroundResId:Int) : NeoColoredIcon(colorType) {
    override fun paintSpecificDrawable(context: Context, groundColor: Int, onGroundColor: Int) : Drawable {
        // mutate gives each drawable its own state, so tinting does not change other drawables
        // loaded from the same resource; tinting after the LayerDrawable is built still applies
        // because the LayerDrawable holds these same objects.
        val groundDrawable = DrawableCompat.wrap(context.resources.getDrawable(iconGroundResId).mutate())
        val onGroundDrawable = DrawableCompat.wrap(context.resources.getDrawable(iconOnGroundResId).mutate())

        val allLayers = arrayOf(groundDrawable, onGroundDrawable)
        val resultDrawable = LayerDrawable(allLayers)

        DrawableCompat.setTint(groundDrawable,groundColor)
        DrawableCompat.setTint(onGroundDrawable, onGroundColor)

        return resultDrawable
    }
}
