/*
 * A single answer row that inflates its layout into itself and redraws from an OrderedAnswerState.
 * refreshState first resets the row to its unanswered look: the text is shown, the indicator and
 * correct-index views are hidden, and the drag handle is visible. Only a finished state with a
 * real evaluation changes this look. It shows a correct or wrong indicator styled by
 * AnswerItemViewStyler, shows the 1-based correct position, and hides the drag handle. A finished
 * state still at NOTHING_YET only logs a warning and stays draggable.
 */
package at.sollaria.knowledgepulse.feature.cards.card_interactions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.feature.cards.model.OrderedAnswerState

import timber.log.Timber

class OrderItemView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var indicatorView: View? = null
    private var textView: TextView? = null
    private var correctIndexView: TextView? = null
    private var dragHandleView: ImageView? = null

    init {
        // The layout must be inflated before createViews, or the id lookups find nothing.
        inflate(context, R.layout.view_neo_cards_order_item, this)
        createViews()
    }

    fun createViews() {
        this.indicatorView = rootView.findViewById(R.id.indicatorView)
        this.textView = rootView.findViewById(R.id.orderAnswerText)
        this.correctIndexView = rootView.findViewById(R.id.correctIndex)
        this.dragHandleView = rootView.findViewById(R.id.orderAnswerDragIcon)
    }

    fun refreshState(orderAnswerState: OrderedAnswerState) {
        textView?.text = orderAnswerState.text

        // The reset is needed because the adapter reuses rows, and a recycled row may still show a
        // finished look.
        indicatorView?.visibility = GONE
        correctIndexView?.visibility = GONE
        dragHandleView?.visibility = VISIBLE

        if(orderAnswerState.isFinished) {
            val answerEvaluation = orderAnswerState.answerEvaluation

            Timber.d("OrderAnswerState.Type evaluation: $answerEvaluation")

            if(answerEvaluation == OrderedAnswerState.Evaluation.NOTHING_YET) {
                Timber.w("OrderAnswerState is marked as finished but has no evaluation.")
            } else {
                if (answerEvaluation == OrderedAnswerState.Evaluation.ORDERED_CORRECTLY)
                {
                    AnswerItemViewStyler.getInstance().styleIndicatorTrue(indicatorView)
                    indicatorView?.visibility = VISIBLE
                } else if (answerEvaluation == OrderedAnswerState.Evaluation.ORDERED_INCORRECTLY) {
                    AnswerItemViewStyler.getInstance().styleIndicatorFalse(indicatorView)
                    indicatorView?.visibility = VISIBLE
                }

                // Any evaluation other than NOTHING_YET shows the correct index, even one that
                // shows no indicator.
                correctIndexView?.visibility = VISIBLE
                // The stored index is 0-based, so index 0 shows as "1.".
                correctIndexView?.text = "${orderAnswerState.index+1}."

                dragHandleView?.visibility = GONE
            }
        }
    }
}
