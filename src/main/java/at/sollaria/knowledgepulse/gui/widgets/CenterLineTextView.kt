/*
 * Draws a horizontal rule to the left and right of centered text, using stroke width and gap sizes
 * read from dimension resources once at construction. On each draw it measures the current text
 * and leaves a padded gap around it, drawing both rules in the text's own color.
 */
package at.sollaria.knowledgepulse.gui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import at.sollaria.knowledgepulse.R

/**
 * Text view that draws a horizontal line on both sides of its centered text.
 */
class CenterLineTextView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : AppCompatTextView(context, attributeSet) {
    private val mBounds: Rect = Rect()
    private val mPaint: Paint = Paint()
    private var mStroke: Float = 0F
    private var mPadding = 0

    init {
        // In the layout editor no resources are read, so the stroke and the padding stay 0.
        if (!this.isInEditMode) {
            gravity = Gravity.CENTER

            mStroke = resources.getDimensionPixelSize(R.dimen.divider_height).toFloat()
            mPadding = resources.getDimensionPixelSize(R.dimen.default_padding)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mPaint.strokeWidth = mStroke
        mPaint.color = paint.color
        paint.getTextBounds(text.toString(), 0, text.length, mBounds)
        // The left rule ends at (width - text bounds right edge) / 2 - padding; for example, width
        // 300, right edge 100 and padding 8 give 92.
        canvas.drawLine(0f, height / 2f, ((width - mBounds.right) / 2f) - mPadding, height / 2f, mPaint)
        // The right rule mirrors the left one: with the same numbers it runs from (300 + 100) / 2
        // + 8 = 208 to 300.
        canvas.drawLine((width + mBounds.right) / 2f + mPadding, height / 2f, width + 0f, height / 2f, mPaint)
    }
}
