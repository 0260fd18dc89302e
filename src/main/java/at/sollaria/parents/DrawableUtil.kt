package at.sollaria.parents

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class DrawableUtil {
    companion object {
        /**
         * A BitmapDrawable of the drawable at its intrinsic size (1x1 px where it has none);
         * null gives an empty 1x1 bitmap.
         */
        fun drawableToBitmapDrawable(resources: Resources, drawable: Drawable?): BitmapDrawable {
            if (drawable is BitmapDrawable && drawable.bitmap != null) {
                return drawable
            }
            val width = drawable?.intrinsicWidth?.coerceAtLeast(1) ?: 1
            val height = drawable?.intrinsicHeight?.coerceAtLeast(1) ?: 1
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            if (drawable != null) {
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, width, height)
                drawable.draw(canvas)
            }
            return BitmapDrawable(resources, bitmap)
        }
    }
}
