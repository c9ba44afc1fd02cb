package app.adapter

import android.content.Context
import androidx.databinding.ObservableList

/**
 * One-layout list of countries (or any items); a tap on a row reaches the click listener.
 */
class CountryAdapter<T : Any>(context: Context, layoutId: Int, items: ObservableList<T>) :
    MultiTypeAdapter(context, items, object : ItemTypeSelector {
        override fun getItemViewType(item: Any) = 0
    }) {

    init {
        addItemType(0, layoutId)
    }

    fun setClickListener(listener: CountryClickListener<T>) = setItemClickListener(listener)
}
