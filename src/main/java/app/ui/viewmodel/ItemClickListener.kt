/*
 * Extends View click handling with a required loading toggle and optional left and right hooks
 * that do nothing by default.
 */
package app.ui.viewmodel

import android.view.View

interface ItemClickListener : View.OnClickListener {
    fun setLoading(status: Boolean)

    override fun onClick(v: View?)

    fun onLeftClick(v: View) {}

    fun onRightClick(v: View) {}
}
