// Stand-in for the com.logging.core logger (not served): prints through android.util.Log at or
// above one process-wide level; NONE silences everything.
package com.logging.core

import android.util.Log

enum class LogSeverity(val priority: Int) {
    VERBOSE(Log.VERBOSE), DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), NONE(Int.MAX_VALUE)
}

class Logger private constructor() {

    fun setLevel(level: LogSeverity) {
        Companion.level = level
    }

    class Tagged(private val tag: String) {
        fun v(m: String) = print(LogSeverity.VERBOSE, tag, m)
        fun d(m: String) = print(LogSeverity.DEBUG, tag, m)
        fun i(m: String) = print(LogSeverity.INFO, tag, m)
        fun w(m: String) = print(LogSeverity.WARN, tag, m)
        fun e(m: String) = print(LogSeverity.ERROR, tag, m)
    }

    companion object {
        private const val DEFAULT_TAG = "Logger"
        private val instance = Logger()
        private val untagged = Tagged(DEFAULT_TAG)

        @Volatile
        private var level = LogSeverity.VERBOSE

        private fun print(severity: LogSeverity, tag: String, message: String) {
            if (level != LogSeverity.NONE && severity.priority >= level.priority) {
                Log.println(severity.priority, tag, message)
            }
        }

        @JvmStatic fun getInstance(): Logger = instance
        @JvmStatic fun t(tag: String): Tagged = Tagged(tag)
        @JvmStatic fun v(m: String) = untagged.v(m)
        @JvmStatic fun d(m: String) = untagged.d(m)
        @JvmStatic fun i(m: String) = untagged.i(m)
        @JvmStatic fun w(m: String) = untagged.w(m)
        @JvmStatic fun e(m: String) = untagged.e(m)
    }
}
