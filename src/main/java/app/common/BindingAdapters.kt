/*
 * Binding helpers that push values into views. Durations and timestamps become text, flag records
 * become images and text, and image parameters are resolved into an ImageRequest for ImageLoader.
 * The flag helpers read a comma-separated record and load pictures from the assets flag folder
 * through the Application context held by ActivityStack.
 */
@file:JvmName("BindingAdapters")

package app.common

import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.image.ImageLoader
import app.common.image.ImageRequest
import app.common.image.ImageRequest.CornerType
import app.common.image.ImageRequest.DisplayMode
import app.common.image.ImageRequest.ScaleType
import java.io.File
import java.io.IOException

fun setTimeText(v: TextView, time: Long) {
    // time is in seconds: 3725 shows "time: 01:02:05" and 125 shows "time: 02:05"; zero or
    // negative shows "No Answer".
    if (time > 0) {
        v.text = "time: " + time.formatDuration()
    } else {
        v.text = "No Answer"
    }
}

fun loadImage(
    v: ImageView, url: String?,
    filePath: String?, uri: Uri?,
    cornerType: ImageRequest.CornerType?,
    scaleType: ImageRequest.ScaleType?, displayMode: ImageRequest.DisplayMode?,
    drawable: Drawable?, cornerRadius: Int?
) {
    // Source priority is a non-empty url, then a non-empty file path, then the uri, and an empty
    // string when all are missing.
    val loadPath: Any = if (!url.isNullOrEmpty()) {
        url
    } else if (!filePath.isNullOrEmpty()) {
        File(filePath)
    } else uri ?: ""
    val builder = ImageRequest.Builder()
    builder.cornerType(
        cornerType ?: if (cornerRadius != null && cornerRadius > 0) CornerType.CORNER else CornerType.NORMAL
    )
    builder.scaleType(scaleType ?: ScaleType.CENTER_CROP)
    builder.displayMode(displayMode ?: DisplayMode.NORMAL)
    builder.placeholder(drawable).error(drawable)
    // The radius uses the caller's cornerType, not the resolved one. CORNER with no radius gives
    // 3, a radius of 8 with no type gives CORNER with radius 8, and neither gives NORMAL with
    // radius 0.
    builder.cornerRadius(cornerRadius ?: (if (cornerType == CornerType.CORNER) 3 else 0))
    val request = builder.build()
    ImageLoader.load(v, loadPath, request)
}

fun loadImage(v: ImageView, url: String?) = loadImage(v, url, null, null, null, null, null, null, null)

fun setSize(view: View, width: Int?, height: Int?) {
    val lp = view.layoutParams
    if (null != height) {
        lp.height = height
    }
    if (null != width) {
        lp.width = width
    }
    view.layoutParams = lp
}

fun loadAssetImage(v: ImageView, url: String) {
    val assets = ActivityStack.getContext().assets
    try {
        val inputStream = assets.open("flag/$url")
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
        v.setImageBitmap(bitmap)
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

fun loadFlagImage(v: ImageView, str: String) {
    if (str.isNotNullText()) {
        // The record is code,name,bonus: field 0 names the asset file, field 1 is shown by
        // setNameText and field 2 by setBonusText, so each helper needs at least that many fields.
        val code = str.split(",")[0]
        val assets = ActivityStack.getContext().assets
        try {
            val inputStream = assets.open("flag/$code")
            val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            v.setImageBitmap(bitmap)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun setBonusText(v: TextView, str: String) {
    if (str.isNotNullText()) {
        val bonusText = str.split(",")[2]
        v.text = "+$bonusText"
    }
}

fun setNameText(v: TextView, str: String) {
    if (str.isNotNullText()) {
        val bonusText = str.split(",")[1]
        v.text = bonusText
    }
}

fun setFormattedTime(v: TextView, time: Long) {
    if (time > 0) {
        if (time.isToday()) {
            // Today's times get an AM or PM prefix before the 24-hour HH:mm text, and other times
            // show month and day instead. A non-positive time leaves the text unchanged.
            val pre = if (isPm(time)) {
                "PM"
            } else {
                "AM"
            }
            v.text = pre + " " + time.toString().formatTime("HH:mm")
        } else {
            v.text = time.toString().formatTime("MM-dd HH:mm")
        }
    }
}
