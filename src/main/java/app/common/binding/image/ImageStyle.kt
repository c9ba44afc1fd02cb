package app.common.binding.image

import app.common.image.ImageRequest

/**
 * Image shapes as the layouts name them.
 */
class ImageStyle {
    object Shape {
        @JvmField
        val CIRCLE = ImageRequest.CornerType.CIRCLE
        @JvmField
        val CORNER = ImageRequest.CornerType.CORNER
        @JvmField
        val NORMAL = ImageRequest.CornerType.NORMAL
    }
}
