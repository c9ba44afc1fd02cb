package app.common.error

/**
 * One failure as the UI sees it: a code and a message to show.
 */
data class ErrorEvent(val code: Int, val message: String)
