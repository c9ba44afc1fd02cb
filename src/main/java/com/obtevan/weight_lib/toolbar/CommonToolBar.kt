/*
 * Builds a top bar as a FrameLayout that inflates one toolbar layout and keeps references to its
 * left, center and right parts plus a status-bar spacer. Construction runs initViews first. Then,
 * only when XML attributes are given, it applies the spacer setting, the side texts and icons, and
 * the center title from the CommonToolBar styleable. Callers change content through the setters
 * and assign leftListener and rightListener. onClick forwards a tap on a side part only when that
 * side's listener is set and the side shows something.
 */
package com.obtevan.weight_lib.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.statusbar.StatusBarUtils
import com.obtevan.weight_lib.R

/**
 * 自定义顶部栏
 */

class CommonToolBar @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Spacer row that gets the status bar height when topSpace is on. It stays null until
     * initViews finds it, and the topSpace setter checks for null, so an earlier assignment leaves
     * the view untouched.
     */
    private var statusBarHeight: LinearLayout? = null

    /**
     * Lambdas assigned by callers. onClick checks isInitialized first, so leaving one unset just
     * ignores taps on that side.
     */
    lateinit var leftListener: (View) -> Unit
    lateinit var rightListener: (View) -> Unit

    private lateinit var rightText: TextView

    private lateinit var rightImage: ImageView

    private lateinit var leftText: TextView
    private lateinit var leftImage: ImageView

    private var mView: View? = null
    private lateinit var centerTitle: TextView
    private lateinit var mInflater: LayoutInflater

    private lateinit var toolBarBgView: LinearLayout
    private lateinit var leftPart: LinearLayout
    private lateinit var centerPart: LinearLayout
    private lateinit var rightPart: LinearLayout

    // Declared before init so the default is set before the attributes are applied
    var topSpace: Boolean = true
        set(value) {
            field = value
            if (statusBarHeight != null) {
                if (value) {
                    statusBarHeight?.visibility = View.VISIBLE
                    // Assumes the spacer sits in a LinearLayout so its params can be cast. The
                    // height is read again from StatusBarUtils each time the value becomes true.
                    val params = statusBarHeight?.layoutParams as LinearLayout.LayoutParams
                    params.height = StatusBarUtils.instance.getStatusBarHeight(mContext)
                    statusBarHeight?.layoutParams = params
                } else {
                    // GONE rather than INVISIBLE, so the spacer takes no vertical space.
                    statusBarHeight?.visibility = View.GONE
                }

            }
        }

    init {
        initViews()

        if (attrs != null) {
            val typeArray =
                mContext.obtainStyledAttributes(attrs, R.styleable.CommonToolBar, defStyleAttr, 0)

            // The default used when the attribute is absent depends on the platform: false on API
            // 21 and above, true below it.
            topSpace = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                typeArray.getBoolean(R.styleable.CommonToolBar_topSpace, false)
            } else {
                typeArray.getBoolean(R.styleable.CommonToolBar_topSpace, true)
            }

            if (topSpace) {
                statusBarHeight?.visibility = View.VISIBLE
                val params = statusBarHeight?.layoutParams as LinearLayout.LayoutParams
                params.height = StatusBarUtils.instance.getStatusBarHeight(mContext)
                statusBarHeight?.layoutParams = params
            }

            // A missing attribute yields null text, which hides the label. An icon is shown only
            // when a drawable is given.
            setLeftTxt(typeArray.getText(R.styleable.CommonToolBar_leftButtonTxt))
            typeArray.getDrawable(R.styleable.CommonToolBar_leftButtonIcon)?.let {
                leftImage.visibility = View.VISIBLE
                leftImage.setImageDrawable(it)
            }


            setRightTxt(typeArray.getText(R.styleable.CommonToolBar_rightButtonTxt))
            typeArray.getDrawable(R.styleable.CommonToolBar_rightButtonIcon)?.let {
                rightImage.visibility = View.VISIBLE
                rightImage.setImageDrawable(it)
            }


            // The title is read before recycle because a TypedArray must not be used after it is
            // recycled.
            val contentTitle = typeArray.getText(R.styleable.CommonToolBar_centerTitle)

            typeArray.recycle()

            setCenterTitle(contentTitle)

        }
    }

    fun initViews() {

        // The mView check turns repeat calls into no-ops, so the public initViews adds the
        // inflated layout only once.
        if (mView == null) {
            this.mInflater = LayoutInflater.from(mContext)
            // Inflated without a parent, so the root's layout params from XML are not applied. The
            // params passed to addView below give full width, wrapped height and horizontal
            // centering.
            this.mView = mInflater.inflate(R.layout.widget_toolbar, null)

            toolBarBgView = mView!!.findViewById(R.id.tool_bar_layout)

            this.leftPart = mView!!.findViewById(R.id.left_part)
            this.leftText = mView!!.findViewById<TextView>(R.id.left_text)
            this.leftImage = mView!!.findViewById<ImageView>(R.id.left_image)

            this.centerPart = mView!!.findViewById(R.id.center_part)
            this.centerTitle = mView!!.findViewById<TextView>(R.id.center_title)

            this.rightPart = mView!!.findViewById(R.id.right_part)
            this.rightText = mView!!.findViewById(R.id.right_text)
            this.rightImage = mView!!.findViewById(R.id.right_image)

            this.leftPart.setOnClickListener(this)
            this.rightPart.setOnClickListener(this)

            statusBarHeight = mView!!.findViewById(R.id.status_bar_height)

            val layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
            addView(mView, layoutParams)
        }

    }

    override fun onClick(view: View) {
        if (view.id == R.id.left_part) {
            if (this::leftListener.isInitialized) {
                // A side counts as active only if its text is visible and non-empty, or its icon
                // is visible. For example, after setLeftTxt("") with no icon, the label is visible
                // but empty, so the tap is dropped.
                if (((leftText.visibility == View.VISIBLE && leftText.text.toString().length > 0)
                            || leftImage.visibility == View.VISIBLE)
                ) {
                    leftListener(view)
                }
            }
        } else if (view.id == R.id.right_part) {
            if (this::rightListener.isInitialized) {
                if (((rightText.visibility == View.VISIBLE && rightText.text.toString().length > 0)
                            || rightImage.visibility == View.VISIBLE)
                ) {
                    rightListener(view)
                }
            }
        }
    }


    fun setCenterTitle(title: CharSequence?) {
        if (title != null) {
            this.centerTitle.visibility = View.VISIBLE
            this.centerTitle.text = title
        } else {
            // Null clears the text but leaves its visibility as it was.
            this.centerTitle.text = ""
        }
    }

    fun setLeftIcon(res: Int) {
        // Shows the icon; none of the setters in this class hides it again.
        leftImage.visibility = View.VISIBLE
        leftImage.setImageResource(res)
    }

    fun setLeftTxt(leftTxt: CharSequence?) {
        if (leftTxt != null) {
            leftText.visibility = View.VISIBLE
            leftText.text = leftTxt
        } else {
            leftText.visibility = View.GONE
        }
    }

    fun setRightIcon(res: Int) {
        rightImage.visibility = View.VISIBLE
        rightImage.setImageResource(res)
    }

    fun setRightTxt(rightTxt: CharSequence?) {
        if (rightTxt != null) {
            rightText.visibility = View.VISIBLE
            rightText.setText(rightTxt)
        } else {
            rightText.visibility = View.GONE
        }
    }


    /**
     * A value of 0 is skipped, so a fully transparent color (0x00000000) cannot be applied here.
     * setToolBarDrawableBg replaces the background with whatever drawable it is given.
     */
    fun setToolBarBg(bgColor: Int) {
        if (bgColor != 0)
            this.toolBarBgView.setBackgroundColor(bgColor)
    }

    fun setToolBarDrawableBg(drawableBgInt: Drawable) {
        this.toolBarBgView.background = drawableBgInt
    }

    /**
     * Sets the center title's text color, not a background. As in setToolBarBg, 0 is ignored.
     */
    fun setToolBarTitleBg(bgColor: Int) {
        if (bgColor != 0)
            this.centerTitle.setTextColor(bgColor)
    }
}
