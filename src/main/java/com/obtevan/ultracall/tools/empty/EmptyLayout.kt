/*
 * Inflates a prebuilt empty-state layout (background, clickable content container, image and hint
 * text) and adds it to fill this vertical LinearLayout. When XML attributes are supplied, the
 * constructor reads the hint text and its color, the image, the background color, the side padding
 * and the content's top offset from them. Without attributes the inflated layout keeps its own
 * defaults. Taps on the content container are forwarded to `clickAction`.
 */
package com.obtevan.ultracall.tools.empty

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtevan.ultracall.R

class EmptyLayout @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {
    private var mView: View? = null
    private lateinit var emptyBgView: LinearLayout
    private lateinit var emptyContentView: LinearLayout
    private lateinit var emptyImgView: ImageView
    private lateinit var emptyHintView: TextView
    /**
     * Callback run when the content container is tapped; while it is null, taps do nothing.
     */
    var clickAction: (() -> Unit)? = null

    init {
        if (mView == null) {
            // Inflated without a parent; the view gets its size from the MATCH_PARENT params
            // passed to addView at the end of init.
            mView = LayoutInflater.from(mContext).inflate(R.layout.empty_layout_item, null)
            emptyBgView = mView!!.findViewById(R.id.empty_bg)
            emptyContentView = mView!!.findViewById(R.id.empty_content)
            emptyImgView = mView!!.findViewById(R.id.empty_img)
            emptyHintView = mView!!.findViewById(R.id.empty_text)
        }
        // Only the content container listens for clicks, so taps on the surrounding background are
        // ignored.
        emptyContentView.setOnClickListener(this)
        if (attrs != null) {
            val emptyTypeArray = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyLayout, defStyleAttr, 0) //获取自定义属性
            val text = emptyTypeArray.getText(R.styleable.EmptyLayout_errorText)
            // A missing or empty text hides the hint with GONE, so it takes no space and the image
            // stays centered alone.
            if (text === null || text.isEmpty()) {
                emptyHintView.visibility = View.GONE
            } else {
                emptyHintView.visibility = View.VISIBLE
                emptyHintView.text = text
            }
            val emptyColor = emptyTypeArray.getColor(R.styleable.EmptyLayout_errorTextColor, resources.getColor(R.color.default_title))
            emptyHintView.setTextColor(emptyColor)
            val drawable: Drawable? = emptyTypeArray.getDrawable(R.styleable.EmptyLayout_errorDrawable)

            if (drawable != null) {
                emptyImgView.setImageDrawable(drawable)
            }
            //设置布局属性
            val backColor = emptyTypeArray.getColor(R.styleable.EmptyLayout_backgroundColor, Color.WHITE)
            emptyBgView.setBackgroundColor(backColor)
            // -1 marks "attribute not set", since a real dimension is never negative.
            val topLength = emptyTypeArray.getDimension(R.styleable.EmptyLayout_contentViewTop, -1f)
            val rightLength = emptyTypeArray.getDimension(R.styleable.EmptyLayout_contentViewRight, resources.getDimension(R.dimen.empty_padding_default))
            // The single contentViewRight value pads both the left and the right edge.
            emptyBgView.setPadding(rightLength.toInt(), 0, rightLength.toInt(), 0)
            // Recycled only after the last attribute read, because the typed array must not be
            // read once recycled.
            emptyTypeArray.recycle()
            val param = emptyContentView.layoutParams as LinearLayout.LayoutParams
            // A set top offset, e.g. 48px, gives a 48px top margin with horizontal centering only;
            // without it the content is centered both ways.
            if (topLength >= 0) {
                param.setMargins(0, topLength.toInt(), 0, 0)
                param.gravity = Gravity.CENTER_HORIZONTAL
            } else {
                param.gravity = Gravity.CENTER
            }
        }
        addView(mView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        orientation = VERTICAL
    }


    override fun onClick(v: View?) {
        // The id check means the callback runs only for clicks coming from the content container.
        if (clickAction != null && v?.id == R.id.empty_content) {
            clickAction?.invoke()
        }
    }
}
