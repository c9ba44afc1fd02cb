/*
 * Draws a grey section header above the first item of each run of equal titles in a RecyclerView.
 * getItemOffsets reserves headerHeight pixels above those items, and onDraw paints a background, a
 * narrow stripe and the title into that space. Both passes rely on isHeader, so titles is indexed
 * by adapter position and must stay in step with the adapter.
 */
package app.statusbar.decor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obtevan.weight_lib.R

/**
 * titleDataList gives one title per adapter position; consecutive equal entries share one header.
 */
class StickyHeaderDecoration(context: Context, titleDataList: List<String>) : RecyclerView.ItemDecoration() {
    private val stripPaint : TextPaint //竖线的画笔
    private val bgPaint : Paint
    private val titlePaint : TextPaint
    private var titles: List<String>
    private var headerHeight = 0
    private var fontMetrics = Paint.FontMetrics()
    init {
        titles = titleDataList
        val res = context.resources
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            bgPaint = Paint().apply { color = res.getColor(R.color.color_f5f5f5, null) }
        }else{
            bgPaint = Paint().apply { color = res.getColor(R.color.color_f5f5f5) }
        }


        // Headers take the toolbar height dimension, so they match the toolbar's height.
        headerHeight = res.getDimensionPixelSize(R.dimen.toolbar_height)

        titlePaint = TextPaint().apply {
            isAntiAlias = true
            textSize = 40.0f
            color = Color.parseColor("#A7A7A7")
            textAlign = Paint.Align.LEFT

        }

        stripPaint = TextPaint().apply {
            isAntiAlias = true
            color = Color.parseColor("#A7A7A7")
            textAlign = Paint.Align.LEFT
        }
    }




    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val pos = parent.getChildAdapterPosition(view)
        // A view being removed or animated out has no adapter position and no title.
        if (pos == RecyclerView.NO_POSITION) return

        // Example: titles A A B give positions 0 and 2 a top offset of headerHeight and position 1
        // none.
        if (pos != 0 && !isHeader(pos)) {
            outRect.top = 0
        } else {
            //请注意，我们为StickyHeader留出了空间
            outRect.top = headerHeight
        }


    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val mCount = parent.childCount

        if (mCount > 0) {
            for (i in 0 until mCount) {

                val child = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)
                // titles must have an entry for every adapter position shown, or this index
                // throws; a view being removed or animated out has none and gets no header.
                if (pos == RecyclerView.NO_POSITION) continue
                val title = titles[pos]
                fontMetrics = titlePaint.fontMetrics
                if (pos == 0 || isHeader(pos)) {
                    //header区域位于child顶部之上，高度为headerHeight
                    val top: Float = (child.top - headerHeight).toFloat()
                    val bottom = child.top.toFloat()
                    // Offset from the vertical centre to the text baseline: with font top -40 and
                    // bottom 10 it is 25 - 10 = 15, so the glyphs span centre-25 to centre+25.
                    val baseLine =
                        (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
                    canvas.drawRect(left.toFloat(), top, right.toFloat(), bottom, bgPaint) //绘制背景
                    // The stripe is inset 30 pixels at top and bottom, and its right edge is the
                    // fixed x of 14 whatever the padding.
                    canvas.drawRect(left.toFloat(), top + 30, 14.0f, bottom - 30, stripPaint)
                    //计算文字在headerHeight中纵向居中文字的位置
                    canvas.drawText(title, left + 40.toFloat(), (top + bottom) / 2 + baseLine, titlePaint)
                }
            }

        }
    }

    private fun isHeader(itemPos: Int): Boolean {
        // Position 0 always starts a group; a later position starts one when its title differs
        // from the previous entry.
        if (itemPos == 0) return true
        val currentTag = titles[itemPos] // A A A B B B C C
        val previousTag = titles[itemPos - 1]
        return previousTag != currentTag
    }

}
