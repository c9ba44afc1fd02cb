/*
 * Turns any thrown failure into the code and message the UI shows.
 */
package app.common.error

import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

object ErrorConverter {
    /**
     * HTTP failures keep the server's status code; unknown failures get code -1.
     */
    fun convert(throwable: Throwable): ErrorEvent {
        // Order matters. SocketTimeoutException is an IOException, so it must be tested before the
        // network case. An HTTP failure returns at once with the server's status, e.g. 404.
        val kind = when (throwable) {
            is CancellationException -> ErrorKind.CANCELLED
            is SocketTimeoutException -> ErrorKind.TIMEOUT
            is JsonParseException, is com.alibaba.fastjson.JSONException -> ErrorKind.PARSE
            is HttpException -> return ErrorEvent(throwable.code(), throwable.message())
            is IOException -> ErrorKind.NETWORK
            else -> return ErrorEvent(-1, throwable.message ?: throwable.toString())
        }
        // Known kinds use their enum values. A timeout, for example, gives 1002 "Network timeout".
        return ErrorEvent(kind.code, kind.message)
    }
}
