/*
 * load sets the scale type and the placeholder at once, then decodes the source into a bitmap and
 * passes it to show. show applies the corner shape and an optional fade-in. For http(s) sources
 * the decode runs on a new thread, and the result is posted back to the view, so show always runs
 * on the UI thread.
 */
package app.common.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.common.dpToPx
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Loads a picture from a file, a content Uri, a file path or an http(s) URL into an ImageView.
 * Remote pictures are fetched on a background thread; a source that gives no picture shows the
 * request's error drawable.
 */
object ImageLoader {
    fun load(view: ImageView, source: Any, request: ImageRequest) {
        // The when covers all three ScaleType values, so it needs no else branch.
        view.scaleType = when (request.scaleType) {
            ImageRequest.ScaleType.CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
            ImageRequest.ScaleType.FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
            ImageRequest.ScaleType.CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
        }
        // The placeholder stays until show replaces it. A null placeholder clears any earlier
        // image.
        view.setImageDrawable(request.placeholder)
        if (source is String && (source.startsWith("http://") || source.startsWith("https://"))) {
            // One new thread per remote load keeps network reads off the main thread, where
            // Android forbids them.
            thread {
                val bitmap = try {
                    // decodeStream gives null for data that is not an image, and any exception
                    // also gives null. Both cases end in the error drawable.
                    URL(source).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
                // Views may only be changed on their UI thread, so the result is posted there.
                view.post { show(view, bitmap, request) }
            }
            return
        }
        val bitmap = try {
            when (source) {
                is File -> BitmapFactory.decodeFile(source.path)
                is Uri -> view.context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                is String -> if (source.isNotEmpty() && File(source).exists()) BitmapFactory.decodeFile(source) else null
                else -> null
            }
        } catch (e: Exception) {
            null
        }
        show(view, bitmap, request)
    }

    private fun show(view: ImageView, bitmap: Bitmap?, request: ImageRequest) {
        if (bitmap == null) {
            view.setImageDrawable(request.error)
            return
        }
        val drawable = RoundedBitmapDrawableFactory.create(view.resources, bitmap)
        when (request.cornerType) {
            ImageRequest.CornerType.CIRCLE -> drawable.isCircular = true
            // The request's radius goes through dpToPx with the view's context before it is used
            // as the drawable's corner radius.
            ImageRequest.CornerType.CORNER -> drawable.cornerRadius = dpToPx(request.cornerRadius.toFloat(), view.context).toFloat()
            ImageRequest.CornerType.NORMAL -> {}
        }
        view.setImageDrawable(drawable)
        // Starts fully transparent and animates to opaque over the default animation duration.
        if (request.displayMode == ImageRequest.DisplayMode.FADE_IN) {
            view.alpha = 0f
            view.animate().alpha(1f).start()
        }
    }
}
