/*
 * Shows an ordering card as a RecyclerView whose adapter works on the card state's own list of
 * OrderedAnswerState items, so the view and the state share one list. createInteractionSpace must
 * run first, because it sets the lateinit list, adapter, touch helper and RecyclerView that
 * refreshInteractionSpace and onStartDrag use. Dragging rows is only started in the first phase.
 * In the second phase, refreshInteractionSpace waits two seconds and then swaps each finished item
 * into its target position with slower animations.
 */
package at.sollaria.knowledgepulse.feature.cards.card_views

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.sollaria.knowledgepulse.feature.cards.card_adapters.OrderItemAdapter
import at.sollaria.knowledgepulse.feature.cards.card_state.CardState
import at.sollaria.knowledgepulse.feature.cards.card_state.OrderCardState
import at.sollaria.knowledgepulse.feature.cards.model.CardModel
import at.sollaria.knowledgepulse.feature.cards.model.OrderedAnswerState
import at.sollaria.knowledgepulse.helpers.adapters.OnStartDragListener
import at.sollaria.knowledgepulse.helpers.adapters.SimpleItemTouchHelperCallback
import java.util.Collections
import java.util.Timer
import kotlin.concurrent.schedule

@SuppressLint("ViewConstructor")
class NeoLearnOrderCardView(context: Context, cardStateTupel: OrderCardState) :
    NeoAbstractLearnCardView<OrderCardState>(
        context,
        CardModel.CardType.TYPE_ORDER,
        cardStateTupel
    ), OnStartDragListener {

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var container: RecyclerView
    private lateinit var listAdapter: OrderItemAdapter
    private lateinit var touchHelper: ItemTouchHelper
    private lateinit var orderedAnswerStates: List<OrderedAnswerState>

    override fun createInteractionSpace(frameLayout: ViewGroup) {
        val state = cardState ?: return

        //copy reference
        orderedAnswerStates = state.orderedAnswerStates

        //refresh state of orderedAnswerStates
        state.refreshState()

        linearLayoutManager = LinearLayoutManager(frameLayout.context)
        container = RecyclerView(frameLayout.context)

        // The adapter gets the same list object as the state, cast to ArrayList, so later swaps on
        // orderedAnswerStates are what the adapter shows.
        listAdapter = OrderItemAdapter(this, orderedAnswerStates as ArrayList<OrderedAnswerState>)

        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(listAdapter)
        touchHelper = ItemTouchHelper(callback)
        // The touch helper is kept so onStartDrag can start a drag on a chosen row.
        touchHelper.attachToRecyclerView(container)

        container.itemAnimator?.changeDuration = 250
        container.itemAnimator?.moveDuration = 250
        container.itemAnimator?.removeDuration = 250
        container.itemAnimator?.addDuration = 250

        container.layoutManager = linearLayoutManager
        container.adapter = listAdapter

        val space = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        frameLayout.addView(container, space)
    }

    override fun refreshInteractionSpace(statePhase: CardState.StatePhase) {
        listAdapter.notifyDataSetChanged()

        if (statePhase == CardState.StatePhase.STATE_SECOND) {

            //delay execution by 2000 ms
            val timer = Timer("AnimateWrongItems", false)
            // The timer runs once on its own thread after the delay and is cancelled at the end of
            // the task, which ends that thread.
            timer.schedule(2000) {
                //animate changing of items
                container.itemAnimator?.changeDuration = 1000
                container.itemAnimator?.moveDuration = 1000
                container.itemAnimator?.removeDuration = 1000
                container.itemAnimator?.addDuration = 1000

                //copy mapResults for iteration to prevent Concurrent Modification Exception and outOfBounds exception
                val mapResultsAsList = orderedAnswerStates.toMutableList()

                //run in main thread
                Handler(Looper.getMainLooper())
                    .post {
                        //do Item swapping and animation
                        mapResultsAsList.forEach { orderedAnswerState: OrderedAnswerState ->
                            val i = orderedAnswerStates.indexOf(orderedAnswerState)
                            // Only finished items that are out of place are moved; i is looked up
                            // again each time because earlier swaps shift positions.
                            if (orderedAnswerState.isFinished && i != orderedAnswerState.index) {
                                Collections.swap(orderedAnswerStates, i, orderedAnswerState.index)

                                // notifyItemMoved describes a remove-and-insert, which shifts
                                // every row in between, while the swap moves just two items.
                                listAdapter.notifyItemMoved(i, orderedAnswerState.index)
                                if (Math.abs(i - orderedAnswerState.index) > 1) {
                                    // For a gap above one, this second move puts the displaced
                                    // item back at i. Example: [A,B,C,D] with A's target at 3
                                    // becomes [D,B,C,A]; moving 0 to 3 shows [B,C,D,A], then
                                    // moving 2 to 0 shows [D,B,C,A].
                                    listAdapter.notifyItemMoved(if (i < orderedAnswerState.index) orderedAnswerState.index - 1 else orderedAnswerState.index + 1, i)
                                }
                                // Both rows whose contents changed are rebound so their displays
                                // match the state's items.
                                listAdapter.notifyItemChanged(i)
                                listAdapter.notifyItemChanged(orderedAnswerState.index)
                            }
                        }
                    }
                timer.cancel()
            }
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A drag only starts in the first phase, so rows cannot be reordered after the answer is
        // checked.
        if (cardState?.statePhase == CardState.StatePhase.STATE_FIRST_OR_SOLO) {
            touchHelper.startDrag(viewHolder!!)
        }
    }

}
