/*
 * Shows a card's orderable answers as RecyclerView rows and lets the user reorder them by
 * dragging. Each row is an OrderItemView held by an OrderRowHolder. A long press on the row text,
 * or a touch-down on the drag handle, asks dragStartListener to start a drag. Each move swaps two
 * entries in the list passed to the constructor. That list is changed in place, so its owner sees
 * the new order, and every unfinished state's givenIndex is rewritten to its new position. Answer
 * ids act as stable row ids, so rows keep their identity while they move.
 */
package at.sollaria.knowledgepulse.feature.cards.card_adapters

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.feature.cards.card_interactions.OrderItemView
import at.sollaria.knowledgepulse.feature.cards.model.OrderedAnswerState
import at.sollaria.knowledgepulse.helpers.adapters.ItemTouchHelperAdapter
import at.sollaria.knowledgepulse.helpers.adapters.ItemTouchHelperViewHolder
import at.sollaria.knowledgepulse.helpers.adapters.OnStartDragListener

import java.util.Collections

class OrderItemAdapter(private val dragStartListener: OnStartDragListener, private val orderAnswerStates: ArrayList<OrderedAnswerState>)
    : RecyclerView.Adapter<OrderItemAdapter.OrderRowHolder>(),
    ItemTouchHelperAdapter {

    init {
        // Stable ids depend on getItemId below, which returns the answer id so RecyclerView can
        // track a row across moves.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderRowHolder {
        val orderItemView = OrderItemView(parent.context, null)
        orderItemView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        return OrderRowHolder(orderItemView)
    }

    override fun getItemCount(): Int {
        return orderAnswerStates.size
    }

    override fun onBindViewHolder(holder: OrderRowHolder, position: Int) {
        val answerState = orderAnswerStates[position]

        holder.bindOrderAnswerState(answerState)

        // Returning false leaves the long click unconsumed after the drag request.
        holder.textView.setOnLongClickListener {
            dragStartListener.onStartDrag(holder)
            false
        }
        // Returning false from this listener lets the touch carry on to other handlers; only
        // ACTION_DOWN starts the drag.
        holder.dragHandleView.setOnTouchListener { _, motionEvent ->
            if (MotionEvent.ACTION_DOWN == motionEvent.action) {
                dragStartListener.onStartDrag(holder)
            }
            return@setOnTouchListener false
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Example: [A, B, C] moved from 0 to 1 becomes [B, A, C], and the unfinished entries then
        // get givenIndex B=0, A=1, C=2. Finished entries keep their old givenIndex.
        Collections.swap(orderAnswerStates, fromPosition, toPosition)
        orderAnswerStates.forEachIndexed { index, orderAnswerState ->
            if (!orderAnswerState.isFinished)
                orderAnswerState.givenIndex = index
        }
        // The notification comes after the list change, so the row animates to where its data now
        // sits.
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Swipe-dismiss is ignored, so the list never shrinks.
     */
    override fun onItemDismiss(position: Int) {
        //NOOP
    }

    override fun getItemId(position: Int): Long {
        return orderAnswerStates[position].answer.id ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so there is a single view type.
        return 0
    }

    class OrderRowHolder(orderItemView: OrderItemView) : RecyclerView.ViewHolder(orderItemView),
        ItemTouchHelperViewHolder {

        private val view: OrderItemView
        private var orderAnswerState: OrderedAnswerState? = null
        /**
         * Found in the OrderItemView's inflated layout, so these are the same views the adapter
         * attaches drag listeners to.
         */
        val textView: TextView = itemView.findViewById(R.id.orderAnswerText)
        val dragHandleView: ImageView = itemView.findViewById(R.id.orderAnswerDragIcon)

        init {
            this.view = orderItemView
        }

        /**
         * Keeps the state and redraws the row, which resets any look left from a recycled binding.
         */
        fun bindOrderAnswerState(orderAnswerState: OrderedAnswerState) {
            this.orderAnswerState = orderAnswerState
            this.view.refreshState(this.orderAnswerState!!)
        }

        override fun onItemSelected() {
            // Shadow background while the row is being dragged; onItemClear sets the background
            // color back to 0, which is transparent.
            this.view.setBackgroundResource(R.drawable.box_shadow)
        }

        override fun onItemClear() {
            this.view.setBackgroundColor(0)
        }
    }
}
