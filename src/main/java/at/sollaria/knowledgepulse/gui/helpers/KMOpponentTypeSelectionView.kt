/*
 * Builds a white, vertical menu of four tappable text rows for choosing an opponent: random,
 * previous opponent, course subscribers and invitation, each followed by a thin separator. Each
 * row is an OpponentTypeRow that picks its label, icon and click target from a type constant. A
 * tap is forwarded to whichever of the four nullable callbacks is set at that moment, so callers
 * can assign them after construction. The previous-opponent and subscriber rows keep references to
 * their separators, so the visibility setters can hide a row and its line together.
 */
package at.sollaria.knowledgepulse.gui.helpers

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconColorType
import at.sollaria.knowledgepulse.skinning.neo_drawables.models.NeoIconKey
import at.sollaria.knowledgepulse.skinning.neolight.NeoSkinningHelper

import kotlin.math.roundToInt

class KMOpponentTypeSelectionView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Type codes passed to OpponentTypeRow; the when in its init maps each code to a string, an
     * icon and a callback.
     */
    companion object {
        private const val RANDOM = 0
        private const val PREVIOUS = 1
        private const val SUBSCRIBERS = 2
        private const val INVITE = 3
    }

    var onRandomClicked: (() -> Unit)? = null
    var onPreviousClicked: (() -> Unit)? = null
    var onSubscribersClicked: (() -> Unit)? = null
    var onInvitationClicked: (() -> Unit)? = null

    private var randomOpponentView: OpponentTypeRow? = null
    private var previousOpponentView: OpponentTypeRow? = null
    private var subscriberOpponentView: OpponentTypeRow? = null
    private var invitationOpponentView: OpponentTypeRow? = null

    /**
     * Only these two separators are kept, because only their rows can be toggled; the first and
     * last separators are added without a stored reference.
     */
    private var previousSeparator: View? = null
    private var subscriberSeparator: View? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)

        initViews()
    }

    private fun initViews() {
        // Random
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        randomOpponentView = OpponentTypeRow(context, RANDOM)
        this.addView(randomOpponentView, params)
        this.addView(createSeparator())

        // Previous Opponent
        previousOpponentView = OpponentTypeRow(context, PREVIOUS)
        this.addView(previousOpponentView, params)
        previousSeparator = createSeparator()
        this.addView(previousSeparator)

        // Course Subscribers
        subscriberOpponentView = OpponentTypeRow(context, SUBSCRIBERS)
        this.addView(subscriberOpponentView, params)
        subscriberSeparator = createSeparator()
        this.addView(subscriberSeparator)

        // Invitation
        invitationOpponentView = OpponentTypeRow(context, INVITE)
        this.addView(invitationOpponentView, params)
        this.addView(createSeparator())

        // Enables animation of layout changes that are not caused by adding or removing children.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun createSeparator(): View {
        val view = View(context)
        val resources = view.resources
        // Height is one density-independent pixel rounded to whole pixels; for example, density
        // 2.625 gives 3 px and density 1.0 gives 1 px.
        val pxHeight = resources.displayMetrics.density.roundToInt()
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            pxHeight
        )
        view.tag = "skinableSeparator"
        return view
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the subscriber
     * row and its separator together.
     */
    fun setSubscriberOpponentVisibility(visibility: Int) {
        subscriberOpponentView?.visibility = visibility
        subscriberSeparator?.visibility = visibility

        this.invalidate()
    }

    fun setPreviousOpponentVisibility(visibility: Int) {
        previousOpponentView?.visibility = visibility
        previousSeparator?.visibility = visibility

        this.invalidate()
    }

    /**
     * Declared inner so its click lambdas can read the outer view's callback properties.
     */
    inner class OpponentTypeRow(context: Context, type: Int) :
        AppCompatTextView(context) {

        init {
            this.setTextAppearance(context, R.style.KPTextViewHeadline)

            this.gravity = Gravity.CENTER_VERTICAL

            // This padding and the icon gap set in configure are raw pixel values and are not
            // scaled by density.
            this.setPadding(32, 32, 32, 32)

            // A type outside the four codes leaves the row without text, icon or click listener.
            when (type) {
                RANDOM -> {
                    configure(R.string.match_randomOpponent, NeoIconKey.IC_RANDOM) {
                        onRandomClicked?.invoke()
                    }
                }
                PREVIOUS -> {
                    configure(R.string.match_previousOpponent, NeoIconKey.IC_RECENTOPPONENT) {
                        onPreviousClicked?.invoke()
                    }
                }
                SUBSCRIBERS -> {
                    configure(R.string.match_courseSubscriberOpponents, NeoIconKey.IC_SUBSCRIBERS) {
                        onSubscribersClicked?.invoke()
                    }
                }
                INVITE -> {
                    configure(R.string.match_inviteFriend, NeoIconKey.IC_SHARE) {
                        onInvitationClicked?.invoke()
                    }
                }
            }
        }

        /**
         * Sets the label from a string resource, places the secondary-colored icon at the left
         * side at its intrinsic size, and attaches the listener.
         */
        fun configure(resId: Int, neoIconKey: NeoIconKey, clickListener: View.OnClickListener) {
            this.setText(resId)
            val neoIcon = NeoSkinningHelper.getInstance().getNeoIcon(
                neoIconKey,
                NeoIconColorType.SECONDARY
            )
            this.setCompoundDrawablesWithIntrinsicBounds(neoIcon!!.getDrawable(context), null, null, null)
            this.compoundDrawablePadding = 24

            this.setOnClickListener {
                clickListener.onClick(it)
            }
        }
    }
}
