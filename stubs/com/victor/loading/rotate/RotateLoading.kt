// Stand-in for RotateLoading (com.victor.loading.rotate, not served): a small view that draws a
// turning arc while loading (showLoading) and hides itself afterwards (hideLoading).
package com.victor.loading.rotate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Draws two white 100-degree arcs on opposite sides, inset by the stroke width, advancing 10
 * degrees and redrawing each frame until hideLoading.
 */
class RotateLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 6 * resources.displayMetrics.density
    }
    private val bounds = RectF()
    private var angle = 0f

    private var loading = false

    fun showLoading() {
        loading = true
        visibility = VISIBLE
        invalidate()
    }

    fun hideLoading() {
        loading = false
        visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!loading) return
        val inset = paint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, angle, 100f, false, paint)
        canvas.drawArc(bounds, angle + 180f, 100f, false, paint)
        angle = (angle + 10f) % 360f
        postInvalidateOnAnimation()
    }
}
