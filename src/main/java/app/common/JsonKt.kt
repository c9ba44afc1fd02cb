package app.common

import com.google.gson.Gson
import com.google.gson.JsonIOException

fun Any.toJson(): String? {
    return try {
        // Any failure is logged at LogLevel.ERROR under tag "JSON" and returns null.
        Gson().toJson(this)
    } catch (e: JsonIOException) {
        e.message?.log("JSON", LogLevel.ERROR)
        null
    } catch (e: Exception) {
        e.message?.log("JSON", LogLevel.ERROR)
        null
    }
}
