package app.callback

import android.view.View

/**
 * Click listener of the bindings: hands each click to its binding with the id of the view source.
 */
class ClickListener(private val handler: ClickHandler, private val sourceId: Int) : View.OnClickListener {
    interface ClickHandler {
        fun onClick(sourceId: Int, view: View)
    }

    override fun onClick(view: View) {
        handler.onClick(sourceId, view)
    }
}
