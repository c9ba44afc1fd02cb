/*
 * Conversion and formatting helpers for dp to pixels, asset text, null-like strings, and
 * timestamps in the default time zone and locale.
 */
package app.common

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun dpToPx(dp: Float, context: Context = ActivityStack.getContext()): Int {
    val scale = context.applicationContext.resources.displayMetrics.density
    // Adding 0.5 rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5 gives 28.
    return (dp * scale + 0.5f).toInt()
}

fun dpToPxInt(dp: Int, context: Context): Int {
    val scale = context.applicationContext.resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
}

fun readAssetText(fileName: String?, context: Context): String {
    val stringBuilder = StringBuilder()
    try {
        val assetManager = context.assets
        BufferedReader(InputStreamReader(assetManager.open(fileName!!))).use { bf ->
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                // readLine drops line breaks, so lines are joined with no separator. An
                // IOException returns what was read so far.
                stringBuilder.append(line)
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return stringBuilder.toString()
}

fun isPm(time: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = time
    return calendar[Calendar.AM_PM] != Calendar.AM
}

fun String?.isNotNullText(): Boolean {
    var isNotNull = false
    this?.let {
        // Rejects null, empty text, and the literal texts null, (null) and <null> in any case.
        // Blank text such as spaces counts as present.
        isNotNull = it.isNotEmpty() && it.lowercase(Locale.ENGLISH) != "null" && it.lowercase(Locale.ENGLISH) != "(null)" && it.lowercase(Locale.ENGLISH) != "<null>"
    }
    return isNotNull
}

fun Long.isToday(): Boolean {
    val currentTime = Date(this)
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    val zeroTime = calendar.time
    // True for any time at or after local midnight today, so future times also count.
    return !currentTime.before(zeroTime)
}

fun Long.formatDuration(): String {
    // Input is seconds, so 3725 gives 01:02:05. Under an hour the hours field is dropped, so 125
    // gives 02:05.
    val hours = this / 3600
    val mins = this % 3600 / 60
    val secs = this % 60
    return if (hours > 0) hours.padTwoDigits() + ":" + mins.padTwoDigits() + ":" + secs.padTwoDigits()
    else mins.padTwoDigits() + ":" + secs.padTwoDigits()
}

fun Long.padTwoDigits(): String {
    return if (this in 0..9) "0$this" else this.toString()
}

fun Long?.orZero(): Long {
    return this ?: 0
}

fun String.formatTime(regex: String): String {
    val simpleDateFormat = SimpleDateFormat(regex)
    // The string must hold epoch milliseconds; toLong throws on non-numeric text.
    return simpleDateFormat.format(Date(this.toLong().orZero()))
}

fun Long.formatDate(regex: String): String {
    // An invalid pattern makes SimpleDateFormat throw, and this then returns an empty string.
    return try {
        val simpleDateFormat = SimpleDateFormat(regex)
        simpleDateFormat.format(Date(this))
    } catch (exception: Exception) {
        ""
    }
}
