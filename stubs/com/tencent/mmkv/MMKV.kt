// Stand-in for MMKV (com.tencent.mmkv), whose native library cannot load on the JVM: a key-value
// store kept as one properties file per store under the root given to initialize, written through
// on every change.
package com.tencent.mmkv

import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {

    fun interface LibLoader {
        fun loadLibrary(libName: String)
    }

    private val values = Properties().apply {
        if (file.exists()) file.inputStream().use { load(it) }
    }

    fun encode(key: String, value: String?): Boolean = put(key, value)
    fun encode(key: String, value: Boolean): Boolean = put(key, value.toString())
    fun encode(key: String, value: Int): Boolean = put(key, value.toString())
    fun encode(key: String, value: Long): Boolean = put(key, value.toString())

    fun decodeString(key: String, defaultValue: String? = null): String? =
        get(key) ?: defaultValue
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        get(key)?.toBooleanStrictOrNull() ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int = 0): Int = get(key)?.toIntOrNull() ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long = 0L): Long = get(key)?.toLongOrNull() ?: defaultValue

    private fun get(key: String): String? = synchronized(this) { values.getProperty(key) }

    private fun put(key: String, value: String?): Boolean = synchronized(this) {
        // A null string removes the key, as MMKV does.
        if (value == null) values.remove(key) else values.setProperty(key, value)
        save()
    }

    private fun save(): Boolean {
        file.parentFile?.mkdirs()
        val temp = File(file.path + ".tmp")
        temp.outputStream().use { values.store(it, null) }
        return temp.renameTo(file)
    }

    companion object {
        private const val DEFAULT_ID = "mmkv.default"
        private var rootDir: String? = null
        private val stores = HashMap<String, MMKV>()

        /** The loader is not needed: nothing native is loaded. Returns the root directory. */
        @JvmStatic
        fun initialize(rootDir: String, loader: LibLoader?): String {
            File(rootDir).mkdirs()
            this.rootDir = rootDir
            return rootDir
        }

        @JvmStatic
        @Synchronized
        fun defaultMMKV(): MMKV {
            val root = checkNotNull(rootDir) { "You should Call MMKV.initialize() first." }
            return stores.getOrPut("$root/$DEFAULT_ID") { MMKV(File(root, DEFAULT_ID)) }
        }
    }
}
