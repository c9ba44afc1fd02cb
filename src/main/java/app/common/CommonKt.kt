/*
 * Shared Kotlin extensions for LiveData defaults, colors, index letters and fastjson conversion,
 * plus a table of ASCII and full-width Chinese punctuation.
 */
package app.common

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import java.util.Locale

/**
 * 标点符号列表
 */
val PUNCTUATIONS = arrayOf(
    // 英文标点符号
    ',', '.', '?', '!', ';', '"', '\'', '<', '>', '(', ')', '[', ']', '{', '}',
    // 中文标点符号
    '，', '。', '？', '！', '；',
    '“', '”', '‘', '’', '《', '》',
    '（', '）', '【', '】'
)

fun <T> MutableLiveData<T>.valueOr(default: T): T {
    return this.value ?: default
}

fun Activity.getColor(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

val String.indexLetter: String
    get() {
        // Takes the first character, uppercased in the default locale: "apple" gives "A", while
        // "中文" or "1st" give "#". An empty string throws from substring.
        val substring = substring(0, 1).uppercase(Locale.getDefault())
        return if (!substring.matches("[A-Z]".toRegex())) {
            "#"
        } else substring
    }

fun <T> MutableLiveData<T>.toMutableLiveData(default: T): MutableLiveData<T> {
    // The receiver's value is ignored; a new LiveData holding default is returned.
    return MutableLiveData<T>().apply {
        value = default
    }
}

/**
 * Round-trips through fastjson text. WriteMapNullValue keeps null fields as keys with null values;
 * null itself gives an empty map.
 */
fun Any?.toMap() = JSON.parseObject(JSON.toJSONString(this, SerializerFeature.WriteMapNullValue), Map::class.java) as HashMap<String, Any?>? ?: hashMapOf()
