package com.cymevo.revamp.chat.ui.adapters

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe a message to the right to reply to it: rows for which canSwipe is true can be pulled to
 * the right (a quarter of their width at most); once swiped, onSwiped gets the row and the row
 * springs back into place.
 */
class RecyclerItemTouchHelper(
    context: Context,
    private val canSwipe: (RecyclerView.ViewHolder) -> Boolean,
    private val onSwiped: (RecyclerView.ViewHolder) -> Unit,
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val swipeFlags = if (canSwipe(viewHolder)) ItemTouchHelper.RIGHT else 0
        return makeMovementFlags(0, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        onSwiped.invoke(viewHolder)
        // The row is not removed: binding it again puts it back.
        viewHolder.bindingAdapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.2f

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val maxShift = viewHolder.itemView.width / 4f
        super.onChildDraw(c, recyclerView, viewHolder, dX.coerceAtMost(maxShift), dY, actionState, isCurrentlyActive)
    }
}
