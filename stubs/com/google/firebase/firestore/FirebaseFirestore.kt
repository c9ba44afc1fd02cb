// Stand-in for Cloud Firestore (Google's servers cannot be reached here): each document is a JSON
// file, <files>/firestore/<collection>/<document>.json. Reads and writes run on the main looper and
// their tasks complete there; an I/O or JSON error fails the task (addOnFailureListener).
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.applicationContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, collectionPath)

    internal fun <T> execute(work: () -> T): Task<T> {
        val source = TaskCompletionSource<T>()
        Handler(Looper.getMainLooper()).post {
            try {
                source.setResult(work())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
        return source.task
    }

    companion object {
        @Volatile
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        fun getInstance(): FirebaseFirestore =
            instance ?: synchronized(this) {
                instance ?: FirebaseFirestore().also { instance = it }
            }
    }
}

class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String
) {

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, collectionPath, documentPath)
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    private val id: String
) {

    /** Looked up on each use, as the running application's files may change (tests). */
    private val dir get() = File(applicationContext().filesDir, "firestore/$collectionPath")
    private val file get() = File(dir, "$id.json")

    fun get(): Task<DocumentSnapshot> = firestore.execute {
        val data = if (file.exists()) toMap(JSONObject(file.readText())) else null
        DocumentSnapshot(data)
    }

    /** Replaces the whole document with the fields of the given map. */
    @Suppress("UNCHECKED_CAST")
    fun set(data: Any): Task<Void> = firestore.execute<Void?> {
        val fields = data as? Map<*, *> ?: throw IllegalArgumentException("Only a map can be stored: $data")
        val temp = File(file.path + ".tmp")
        file.parentFile?.mkdirs()
        temp.writeText(JSONObject(fields).toString())
        if (!temp.renameTo(file)) throw java.io.IOException("Cannot write $file")
        null
    } as Task<Void>

    /** Firestore gives whole numbers as Long and arrays as lists. */
    private fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWithTo(HashMap()) { toValue(json.get(it)) }

    private fun toValue(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { toValue(value.get(it)) }
        is Int -> value.toLong()
        else -> value
    }
}
