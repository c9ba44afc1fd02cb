/*
 * Drives a RecyclerView from an ObservableList. The selector gives each item a view type,
 * addItemType maps that type to a layout, onCreateViewHolder inflates the layout through data
 * binding, and onBindViewHolder hands the item and the click listener to the row's binding. A
 * callback registered in init turns each list change into the matching adapter notification. Every
 * type the selector can return must be registered before rows of that type are created.
 */
package app.adapter

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows an observable list with one bound layout per item type. Each row's binding gets its item
 * under variable ITEM_VARIABLE and the click listener under CLICK_VARIABLE; a tap on the row's root
 * goes to the listener with the item. The list is watched, so changes show at once.
 */
open class MultiTypeAdapter(
    private val context: Context,
    private val items: ObservableList<*>,
    private val typeSelector: ItemTypeSelector
) : RecyclerView.Adapter<MultiTypeAdapter.BindingHolder>() {

    /**
     * The adapter passes each item with a !! check, so a null entry in the list throws before the
     * selector sees it.
     */
    interface ItemTypeSelector {
        fun getItemViewType(item: Any): Int
    }

    /**
     * The holder keeps the binding so onBindViewHolder can set its variables. The binding's root
     * is the row view.
     */
    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Maps view type to layout id. SparseIntArray.get gives 0 for an unregistered type, and
     * inflating id 0 fails with a resource-not-found error.
     */
    private val layouts = SparseIntArray()
    /**
     * Null until setItemClickListener runs. The row click lambda reads this field at tap time, but
     * the CLICK_VARIABLE value is copied only when a row is bound.
     */
    private var clickListener: CountryClickListener<Any?>? = null

    /**
     * Range changes, inserts and removals map one-to-one onto RecyclerView's range notifications,
     * which keeps its item animations.
     */
    private val listChangedCallback = object : ObservableList.OnListChangedCallback<ObservableList<*>>() {
        override fun onChanged(sender: ObservableList<*>) = notifyDataSetChanged()
        override fun onItemRangeChanged(sender: ObservableList<*>, start: Int, count: Int) = notifyItemRangeChanged(start, count)
        override fun onItemRangeInserted(sender: ObservableList<*>, start: Int, count: Int) = notifyItemRangeInserted(start, count)
        // A moved range has no single RecyclerView counterpart, so every row is refreshed.
        override fun onItemRangeMoved(sender: ObservableList<*>, from: Int, to: Int, count: Int) = notifyDataSetChanged()
        override fun onItemRangeRemoved(sender: ObservableList<*>, start: Int, count: Int) = notifyItemRangeRemoved(start, count)
    }

    init {
        // The cast matches the callback's type to the list's type so the registration compiles.
        // Generics are erased, so nothing is checked at runtime.
        @Suppress("UNCHECKED_CAST")
        (items as ObservableList<Any?>).addOnListChangedCallback(listChangedCallback as ObservableList.OnListChangedCallback<ObservableList<Any?>>)
    }

    fun addItemType(type: Int, layoutId: Int) {
        layouts.put(type, layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    fun setItemClickListener(listener: CountryClickListener<*>) {
        // Items are later handed over as Any?. The listener's type argument must therefore match
        // the list's item type, or the tap fails inside the listener.
        clickListener = listener as CountryClickListener<Any?>
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = typeSelector.getItemViewType(items[position]!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        // The parent supplies the layout params. attachToParent is false because RecyclerView
        // attaches rows itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), layouts.get(viewType), parent, false)
        return BindingHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = items[position]
        // The ids are BR variable ids. A binding without such a variable returns false from
        // setVariable and ignores the value; BaseCardBindingImpl, for instance, takes 12 but not
        // 8.
        holder.binding.setVariable(ITEM_VARIABLE, item)
        holder.binding.setVariable(CLICK_VARIABLE, clickListener)
        // The lambda captures this position's item. Rebinding the holder for another position
        // replaces the lambda.
        holder.binding.root.setOnClickListener { clickListener?.onItemClick(it, item) }
        // Applies the new values right away rather than on the next frame, so the row is measured
        // with its current data.
        holder.binding.executePendingBindings()
    }

    companion object {
        /**
         * Must equal the BR ids of the layouts' item and click variables. BaseCardBindingImpl also
         * treats 12 as its click listener.
         */
        const val ITEM_VARIABLE = 8
        const val CLICK_VARIABLE = 12
    }
}
