package app.common

import c.d.g.f_2
import c.d.g.t

fun Any.toJson(): String? {
    return try {
        // Any failure is logged at level 6 under tag "JSON" and returns null.
        f_2().m(this)
    } catch (e: t) {
        e.message?.log("JSON",6)
        null
    } catch (e: Exception) {
        e.message?.log("JSON",6)
        null
    }
}
