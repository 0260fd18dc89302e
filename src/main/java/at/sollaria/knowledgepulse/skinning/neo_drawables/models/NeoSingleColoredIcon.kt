/*
 * One-layer icon tinted with the on-ground color only; it does not use the ground color passed in
 * by NeoColoredIcon, and it mutates the resource before tinting so shared copies stay unchanged.
 */
package at.sollaria.knowledgepulse.skinning.neo_drawables.models

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

class NeoSingleColoredIcon (colorType: NeoIconColorType, private val iconResId:Int) : NeoColoredIcon(colorType) {
    override fun paintSpecificDrawable(context: Context, groundColor: Int, onGroundColor: Int) : Drawable  {
        val onGroundDrawable = DrawableCompat.wrap(context.resources.getDrawable(iconResId).mutate())
        DrawableCompat.setTint(onGroundDrawable, onGroundColor)

        return onGroundDrawable
    }
}
