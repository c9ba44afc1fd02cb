package app.common.storage

import com.tencent.mmkv.MMKV

/**
 * Key-value session kept in one MMKV store. Values are read back with the type of their default.
 */
class AuthSession(private val store: MMKV) {

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T? {
        return when (default) {
            is String -> store.decodeString(key, default)
            is Boolean -> store.decodeBool(key, default)
            is Int -> store.decodeInt(key, default)
            is Long -> store.decodeLong(key, default)
            else -> default
        } as T?
    }

    fun put(key: String, value: Any) {
        when (value) {
            is String -> store.encode(key, value)
            is Boolean -> store.encode(key, value)
            is Int -> store.encode(key, value)
            is Long -> store.encode(key, value)
        }
    }
}
