package app.common.error

/**
 * Failures the app recognises by their cause; every other failure keeps its own code.
 */
enum class ErrorKind(val code: Int, val message: String) {
    NETWORK(1001, "Network unavailable"),
    TIMEOUT(1002, "Network timeout"),
    PARSE(1003, "Data parse error"),
    CANCELLED(1004, "Request cancelled")
}
