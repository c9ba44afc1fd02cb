/*
 * Sends strings to Logger at a chosen level, with or without a tag, using the LogLevel numbers as
 * the selector.
 */
package app.common

import com.logging.core.Logger

/**
 * 输出Log日志，默认LogLevel.INFO，tag默认为null
 * Log.VERBOSE 2;
 * Log.DEBUG   3;
 * Log.INFO    4;
 * Log.WARN    5;
 * Error       6;
 *
 */
fun String.log(tag: String? = null, level: Int = LogLevel.INFO) {
    // A null or empty tag logs through the untagged Logger calls instead of Logger.t.
    val tagging = tag == null || tag.isEmpty()
    // Any level outside 2 to 5, including ERROR, falls through to error output.
    when (level) {
        LogLevel.VERBOSE -> if (tagging) Logger.v(this) else Logger.t(tag).v(this)
        LogLevel.DEBUG -> if (tagging) Logger.d(this) else Logger.t(tag).d(this)
        LogLevel.INFO -> if (tagging) Logger.i(this) else Logger.t(tag).i(this)
        LogLevel.WARN -> if (tagging) Logger.w(this) else Logger.t(tag).w(this)
        else -> if (tagging) Logger.e(this) else Logger.t(tag).e(this)
    }
}

object LogLevel {
    /**
     * Log.VERBOSE 2;
     * Log.DEBUG   3;
     * Log.INFO    4;
     * Log.WARN    5;
     * Error       6;
     */
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
}


/**
 * 以Error级别输出Log日志，可以指定tag
 *
 * @param tag 为空时不指定tag
 */
fun String.logError(tag: String? = null) {
    // Same as log with LogLevel.ERROR.
    if (tag == null || tag.isEmpty()) Logger.e(this) else Logger.t(tag).e(this)
}
