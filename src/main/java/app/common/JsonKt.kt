package app.common

import com.google.gson.Gson
import com.google.gson.JsonIOException

fun Any.toJson(): String? {
    return try {
        // Any failure is logged at level 6 under tag "JSON" and returns null.
        Gson().toJson(this)
    } catch (e: JsonIOException) {
        e.message?.log("JSON",6)
        null
    } catch (e: Exception) {
        e.message?.log("JSON",6)
        null
    }
}
