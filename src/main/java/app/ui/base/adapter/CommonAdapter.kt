/*
 * A generic RecyclerView adapter: every row inflates the same layoutId, and the caller's bind
 * lambda fills it from the item at that position in the current list. setData swaps the whole list
 * and redraws every row.
 */
package app.ui.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One list adapter for every screen: inflates layoutId per row and hands the row's view, position
 * and item to bind.
 */
class CommonAdapter<T>(
    private val context: Context,
    private val layoutId: Int,
    private var list: List<T>,
    private val bind: (view: View, position: Int, item: T) -> Unit
) : RecyclerView.Adapter<CommonAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * attachToRoot is false because RecyclerView attaches the row itself, and the parent's layout
     * params still apply to the inflated view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        bind(holder.itemView, position, list[position])
    }

    override fun getItemCount() = list.size

    //替换全部数据
    fun setData(data: List<T>) {
        list = data
        // Redraws all rows because no per-item difference is computed. The passed list is kept by
        // reference.
        notifyDataSetChanged()
    }
}
