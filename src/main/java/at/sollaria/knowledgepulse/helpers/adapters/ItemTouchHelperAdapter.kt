package at.sollaria.knowledgepulse.helpers.adapters

/**
 * Interface to listen for a move or dismissal event from a [ItemTouchHelper.Callback].
 */
interface ItemTouchHelperAdapter {
    /**
     * Gets the moved item's old and new positions.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onItemDismiss(position: Int)
}
