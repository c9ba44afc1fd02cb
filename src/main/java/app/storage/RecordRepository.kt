/*
 * Prepends a new call record to the list kept in the Firestore document users/user. saveRecord
 * reads that document first. The read's success callback builds a list with the new record
 * followed by the records parsed from callRecords, then writes buildUserParams plus that list. A
 * failed read writes nothing, and the write's outcome is only logged.
 */
package app.storage

import app.ads.buildUserParams
import app.ads.parseList
import app.common.log
import app.common.toJson
import app.common.toMap
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.obtevan.ultracall.activity.bean.DialListBean

object RecordRepository {
    val instance: RecordRepository get() = this

    val database: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    fun saveRecord(saveBean:DialListBean) {
        val saveList = mutableListOf<Any>()
        database.collection("users").document("user").get().addOnSuccessListener {
            onUserDataLoaded(saveList, saveBean, it)
        }
    }

    private fun onUserDataLoaded(
        saveList: MutableList<Any>,
        saveBean: DialListBean,
        snapshot: DocumentSnapshot
    ) {
        log(""+snapshot.data?.toJson()+" ")

        // Added before the stored records, so the new call comes ahead of all earlier ones.
        saveList.add(saveBean.toMap())

        // A missing or empty document has null data, and then only the new record is saved.
        if (snapshot.data?.toJson() != null) {

            val items = parseList(snapshot.data, "callRecords", DialListBean::class.java)
            for (item in items){
                saveList.add(item.toMap())
            }
        }

        val userData: MutableMap<String, Any> = buildUserParams()
        userData["callRecords"] = saveList

        // set without merge options replaces the whole document, so any field not in userData is
        // dropped.
        database.collection("users").document("user").set(userData)
            .addOnSuccessListener {
                onSaveSuccess(it)
            }
            .addOnFailureListener {
                onSaveFailure(it)
            }
    }

    private fun onSaveSuccess(it: Void?) {
        log("DocumentSnapshot added")
    }

    private fun onSaveFailure(e: Exception) {
        log("Error adding document $e")
    }


}
