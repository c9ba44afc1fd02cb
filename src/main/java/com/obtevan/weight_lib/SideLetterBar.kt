/*
 * Draws the letters A–Z as a vertical column of equal-height rows and maps a touch's y position to
 * one of those rows. On down or move into a new row, it notifies the listener, records the row in
 * `selectedIndex`, redraws with that letter highlighted, and shows the letter in the optional
 * overlay TextView. Up or cancel clears the selection and hides the overlay. `selectedIndex` and
 * `touching` are set during touch handling and read by `onDraw`. The listener must be set before
 * touching, or nothing is selected.
 */
package com.obtevan.weight_lib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SideLetterBar : View {
    private var listener: OnLetterChangedListener? = null
    private var overlay: TextView? = null
    /**
     * -1 means no row is selected, so onDraw highlights nothing.
     */
    private var selectedIndex = -1
    private var touching = false
    private val paint = Paint()

    fun setOnLetterChangedListener(listener: OnLetterChangedListener?) {
        this.listener = listener
    }

    fun interface OnLetterChangedListener {
        fun onLetterChanged(letter: String)
    }

    fun setOverlay(overlay: TextView?) {
        this.overlay = overlay
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val oldSelectedIndex = selectedIndex
        val listener = listener
        // Splits the height evenly over the 26 letters; e.g. height 520 and y 130 give 130/520*26
        // = 6.5, which truncates to 6, "G".
        val index = (y / height * letters.size).toInt()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                // Staying within the same row fires no callback and causes no redraw.
                if (oldSelectedIndex != index) {
                    if (listener != null) {
                        // Touches that map past the last row, e.g. y beyond the bottom, are
                        // ignored.
                        if (index >= 0 && index < letters.size) {
                            listener.onLetterChanged(letters[index])
                            selectedIndex = index
                            invalidate()
                            if (overlay != null) {
                                overlay!!.visibility = VISIBLE
                                overlay!!.text = letters[index]
                            }
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (oldSelectedIndex != index) {
                    if (listener != null) {
                        if (index >= 0 && index < letters.size) {
                            listener.onLetterChanged(letters[index])
                            selectedIndex = index
                            invalidate()
                            if (overlay != null) {
                                overlay!!.visibility = View.VISIBLE
                                overlay!!.text = letters[index]
                            }
                        }
                    }
                }
            }
            // Lifting the finger, or a parent taking the gesture, clears the highlight and hides
            // the overlay.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                selectedIndex = -1
                invalidate()
                if (overlay != null) {
                    overlay!!.visibility = GONE
                }
            }
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT)
        }
        val height = height
        val width = width
        // Integer division; e.g. height 520 gives rows of 20px, and any remainder is left blank at
        // the bottom.
        val singleHeight = height / letters.size
        for (i in letters.indices) {
            // Paint is set up again for every letter because it is reset after each one is drawn.
            paint.textSize = resources.getDimension(R.dimen.font_12sp)
            paint.color = Color.parseColor("#999999")
            paint.isAntiAlias = true
            if (i == selectedIndex) {
                paint.color = Color.parseColor("#5c5c5c")
                paint.isFakeBoldText = true
            }
            // Centers each letter horizontally using its measured width.
            val xPos = width / 2 - paint.measureText(letters[i]) / 2
            // The text baseline sits at the bottom of its row, so letter i is drawn at y =
            // 20*(i+1) for 20px rows.
            val yPos = singleHeight * i + singleHeight
            canvas.drawText(letters[i], xPos, yPos.toFloat(), paint)
            // Reset so that the selected letter's bold style and color do not carry over to the
            // next letter.
            paint.reset()
        }
    }

    companion object {
        /**
         * The array index is the row number used by both touch mapping and drawing.
         */
        val letters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    }

    /**
     * This view's dispatchTouchEvent never calls super, so its own dispatch does not reach this
     * method.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

}
