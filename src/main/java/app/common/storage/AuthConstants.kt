package app.common.storage

import com.tencent.mmkv.MMKV

/**
 * The app's stored settings, on MMKV's default store; MMKV.initialize must have run first.
 */
object AuthConstants {
    val session: AuthSession by lazy { AuthSession(MMKV.defaultMMKV()) }

    fun <T> get(key: String, default: T): T? = session.get(key, default)

    fun put(key: String, value: Any) = session.put(key, value)
}
