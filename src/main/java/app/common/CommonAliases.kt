/*
 * Lets callers reach the logging, JSON, text, date, LiveData and dp helpers either by plain calls
 * or by receiver calls. Where a receiver form and a plain form would both compile to the same
 * static signature (logInfo, getIndexLetter, createLiveData), @JvmName gives the receiver form its
 * own JVM name so the two don't clash.
 */
package app.common

import androidx.lifecycle.MutableLiveData

// Other names under which the callers reach the helpers of this package; each one hands on to
// the helper that does the work.

typealias StatusBarHelper = app.statusbar.StatusBarUtils
/**
 * Both aliases above name the same class.
 */
typealias StatusBarUtils = app.statusbar.StatusBarUtils
typealias ClickUtils = UiUtils

/**
 * The tag defaults to null and is passed on unchanged.
 */
fun log(message: String, tag: String? = null) = message.log(tag)

fun logTagged(message: String, tag: String) = message.log(tag)

fun logInfo(message: String) = message.log()

@JvmName("logInfoText")
fun String.logInfo() = log()

fun String.logMessage() = log()

fun printLog(message: String) = message.log()

fun toJson(value: Any) = value.toJson()

fun isNotNullText(text: String?) = text.isNotNullText()

fun getIndexLetter(text: String) = text.indexLetter

@JvmName("indexLetterOf")
fun String.getIndexLetter() = indexLetter

fun formatDate(millis: Long, regex: String) = millis.formatDate(regex)

fun <T> createLiveData(liveData: MutableLiveData<T>, default: T) = liveData.toMutableLiveData(default)

@JvmName("createLiveDataOf")
fun <T> MutableLiveData<T>.createLiveData(default: T) = toMutableLiveData(default)

fun <T> MutableLiveData<T>.valueOrDefault(default: T) = valueOr(default)

fun Float.dpToPx() = dpToPx(this)

/**
 * Passes straight through to Context.getColor, which needs API level 23.
 */
fun getColor(activity: android.app.Activity, colorId: Int) = activity.getColor(colorId)
