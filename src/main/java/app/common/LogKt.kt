package app.common

import c.h.a.e_2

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
    // A null or empty tag selects the untagged calls.
    val tagging = tag == null || tag.isEmpty()
    // Levels outside 2 to 5, ERROR and unknown values alike, fall to the last branch, matching
    // logError.
    when (level) {
        LogLevel.VERBOSE -> if (tagging) e_2.g(this) else e_2.f(tag).d(this)
        LogLevel.DEBUG -> if (tagging) e_2.a(this) else e_2.f(tag).b(this)
        LogLevel.INFO -> if (tagging) e_2.c(this) else e_2.f(tag).h(this)
        LogLevel.WARN -> if (tagging) e_2.h(this) else e_2.f(tag).f(this)
        else -> if (tagging) e_2.b(this) else e_2.f(tag).e(this)
    }
}

/**
 * These values equal the android.util.Log priorities VERBOSE through ERROR.
 */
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
    // Makes the same calls as log with LogLevel.ERROR.
    if (tag == null || tag.isEmpty()) e_2.b(this) else e_2.f(tag).e(this)
}
