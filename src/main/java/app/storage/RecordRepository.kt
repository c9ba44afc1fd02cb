package app.storage

import app.ads.buildUserParams
import app.ads.parseList
import app.common.log
import app.common.toJson
import app.common.toMap
import c.d.e.a0.a
import c.d.e.u.i_2
import com.google.firebase.firestore.FirebaseFirestore
import com.obtevan.ultracall.activity.bean.DialListBean

object RecordRepository {

    val database: FirebaseFirestore get() = c.d.e.u.e0.a.a(a.a)

    /**
     * Reads users/user, puts the new record ahead of its stored callRecords, then writes the whole
     * list back.
     */
    fun saveRecord(saveBean:DialListBean) {
        val saveList = mutableListOf<Any>()
        // saveList is filled only inside the callback, after the read completes.
        database.a("users").a("user").d().f {
            onUserDataLoaded(saveList, saveBean, it)
        }
    }

    private fun onUserDataLoaded(
        saveList: MutableList<Any>,
        saveBean: DialListBean,
        task: i_2
    ) {
        val tempObject = task.d()
        log(""+tempObject?.toJson()+" ")

        // Added first, so the newest record leads the saved list.
        saveList.add(saveBean.toMap())

        // When the document yields no JSON, only the new record is stored.
        if (task.d()?.toJson() != null) {

            val items = task.d()?.parseList("callRecords", DialListBean::class.java)
            if (items != null) {
                for (item in items){
                    saveList.add(item.toMap())
                }
            }
        }

        // The merged list goes under callRecords next to the fields from buildUserParams.
        val natures: MutableMap<String, Any> = buildUserParams()
        natures["callRecords"] = saveList

        database.a("users").a("user").n(natures)
            .f {
                onSaveSuccess(it)
            }
            .d {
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
