package app.adapter

import android.view.View

/**
 * Receives a tap on one row of a list together with the row's item.
 */
interface CountryClickListener<T> {
    fun onItemClick(view: View?, item: T)
}
