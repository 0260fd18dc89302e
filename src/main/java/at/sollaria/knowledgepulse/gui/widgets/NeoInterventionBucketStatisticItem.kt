/*
 * Shows one bar of a chart, with a count above the bar and a label below it, and animates the bar
 * growing up from a one-dp sliver. Callers set label and count first. configureAnimation then
 * stores the fill fraction, writes the texts, scales the bar's width and colors it from the skin.
 * startAnimation afterwards places the views at their starting points and runs the timed moves.
 * The fill fraction is read only in startAnimation, so without a prior configureAnimation the
 * default of 0.01 is used.
 */
package at.sollaria.knowledgepulse.gui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper

import kotlin.math.max

import timber.log.Timber

class NeoInterventionBucketStatisticItem : FrameLayout {
    var label: String = ""
    var count = 0

    private val dpToPx: Float
    private val maxHeightPx: Float
    private val fontSizePx: Float
    /**
     * Milliseconds before the bar and count animations begin; the label starts after half of this,
     * at 150 ms.
     */
    private val delayParam: Long = 300
    private val durationParam: Long = 700
    /**
     * A 25 dp upward shift, subtracted from most of the vertical positions.
     */
    private val paddingTopFix: Float

    private val txtCount: TextView
    private val txtLabel: TextView
    private val viewBucket: View
    /**
     * Bar height as a fraction of maxHeightPx.
     */
    private var percent = 0.01f
    private val labelY: Float

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.dpToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, this.resources.displayMetrics)
        this.maxHeightPx = 100f * this.dpToPx
        this.fontSizePx = 14f * this.dpToPx
        this.paddingTopFix = 25f * this.dpToPx

        LayoutInflater.from(context).inflate(R.layout.view_neo_bucket_statistic_item, this, true)
        txtCount = rootView.findViewById(R.id.txtCount)
        txtLabel = rootView.findViewById(R.id.txtLabel)
        viewBucket = rootView.findViewById(R.id.viewBucket)

        // The label rests below the full bar: 1.2 × 100 dp plus one 14 dp line, which is 134 dp in
        // pixels.
        this.labelY = this.maxHeightPx * 1.2f + this.fontSizePx
    }

    fun startAnimation() {
        // The bar height never drops below 1 dp; with percent 0.4 it is 40 dp of the 100 dp
        // maximum.
        val height = max(this.maxHeightPx * this.percent, this.dpToPx)

        // Empty space above the bar, which is 60 dp in that example.
        val endY = this.maxHeightPx - height
        val startY = this.maxHeightPx - this.dpToPx * 1f - this.paddingTopFix
        // The target y moves halfway toward endY: 50 + 30 = 80 dp, minus the 25 dp shift, in the
        // example.
        val scaledTop = this.maxHeightPx / 2f + endY / 2f - this.paddingTopFix
        // The count sits two font heights (truncated to whole pixels) below endY, minus the shift:
        // 28 + 60 - 25 = 63 dp in the example. It is clamped at 0 when the bar is nearly full.
        val textTop = max(0f, (this.fontSizePx * 2).toInt() + endY - this.paddingTopFix)
        val endYLabel = max(startY, this.maxHeightPx + (this.fontSizePx * 1f)) - this.paddingTopFix

        Timber.i("Start animation: scale:${this.percent}, height:$height, diffHeight:$endY, scaledTop:$scaledTop, textTop:$textTop, startY:$startY")
        // Before animating, the bar is scaled down to 1 dp of height and placed near the bottom.
        this.viewBucket.scaleY = this.dpToPx / this.maxHeightPx
        this.viewBucket.y = startY
        this.txtCount.y = endYLabel
        this.txtLabel.y = this.labelY - this.paddingTopFix

        // The label slides down by the 25 dp shift over 50 ms.
        this.txtLabel.animate()
                .y(this.labelY)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(50)
                .setStartDelay(this.delayParam / 2)
                .start()
        this.viewBucket.animate()
                .y(scaledTop)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(this.durationParam)
                .setStartDelay(this.delayParam)
                .start()
        // The scale target is height / maxHeightPx, which is 0.4 in the example; the bar moves and
        // grows over the same 700 ms.
        this.viewBucket.animate()
                .scaleY(height / this.maxHeightPx)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(this.durationParam)
                .setStartDelay(this.delayParam)
                .start()
        // The count rises together with the bar, using the same timing.
        this.txtCount.animate()
                .y(textTop)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(this.durationParam)
                .setStartDelay(this.delayParam)
                .start()
    }

    /**
     * scale is the fill fraction; newWidth is in pixels and sets the horizontal scale against a
     * fixed 50-pixel base.
     */
    fun configureAnimation(scale: Float, newWidth: Int) {
        this.percent = scale

        txtLabel.text = label
        txtCount.text = count.toString()
        txtLabel.y = this.labelY

        val currentWidth = 50f
        // For example, newWidth 100 gives scaleX 2. This local shadows the parameter, which is
        // already stored in percent.
        val scale = (newWidth / currentWidth)

        // With no explicit start(), the animator runs on its own using the default duration.
        this.viewBucket.animate()
                .scaleX(scale)
        Timber.i("currentWidth: $currentWidth, newWidth:${newWidth}, scale: ${scale}")

        val progressBarProgressColor = NeoSkinningHelper.getInstance().getProgressBarProgressColor()
        viewBucket.setBackgroundColor(progressBarProgressColor!!)
    }
}
