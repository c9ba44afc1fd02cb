/*
 * Holds the display options that ImageLoader reads. A Builder starts from defaults: no rounding,
 * center-crop, no fade, no placeholder or error drawable, and radius 0. build copies those values
 * into a request whose properties cannot be reassigned. Each Builder setter returns the same
 * builder, so calls chain, and a later call for the same option wins.
 */
package app.common.image

import android.graphics.drawable.Drawable

/**
 * How one image is shown: its corners, scaling, display mode and the drawables used while it
 * loads and when it fails.
 */
class ImageRequest private constructor(builder: Builder) {
    /**
     * Only CORNER uses cornerRadius; CIRCLE ignores it.
     */
    enum class CornerType { NORMAL, CORNER, CIRCLE }
    enum class ScaleType { CENTER_CROP, FIT_CENTER, CENTER_INSIDE }
    enum class DisplayMode { NORMAL, FADE_IN }

    val cornerType = builder.cornerType
    val scaleType = builder.scaleType
    val displayMode = builder.displayMode
    val placeholder = builder.placeholder
    val error = builder.error
    val cornerRadius = builder.cornerRadius

    class Builder {
        internal var cornerType = CornerType.NORMAL
        internal var scaleType = ScaleType.CENTER_CROP
        internal var displayMode = DisplayMode.NORMAL
        /**
         * A null drawable leaves the view empty while loading or on failure.
         */
        internal var placeholder: Drawable? = null
        internal var error: Drawable? = null
        internal var cornerRadius = 0

        fun cornerType(type: CornerType) = apply { cornerType = type }
        fun scaleType(type: ScaleType) = apply { scaleType = type }
        fun displayMode(mode: DisplayMode) = apply { displayMode = mode }
        fun placeholder(drawable: Drawable?) = apply { placeholder = drawable }
        fun error(drawable: Drawable?) = apply { error = drawable }
        fun cornerRadius(radius: Int) = apply { cornerRadius = radius }
        fun build() = ImageRequest(this)
    }
}
