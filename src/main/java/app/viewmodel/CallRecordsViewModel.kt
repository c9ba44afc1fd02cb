/*
 * Loads call records from the "users"/"user" document of RecordRepository.database and keeps only
 * those that belong to the current AppSettings user. The kept records go into an observable list
 * that a screen can bind to. Both success and failure clear the loading flag, and when nothing is
 * left they add one EmptyItemBean sized by emptyItemHeight.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.ads.parseList
import app.common.createLiveData
import app.settings.AppSettings
import app.storage.RecordRepository
import app.ui.viewmodel.CoroutineViewModel
import androidx.databinding.ObservableArrayList
import com.obtevan.ultracall.activity.bean.DialListBean
import com.obtevan.ultracall.activity.bean.EmptyItemBean

/**
 * ViewModel for call records screen.
 *
 * Manages loading and displaying call records.
 */
class CallRecordsViewModel : CoroutineViewModel() {

    // ========== LiveData States ==========

    var emptyItemHeight = 0
    val needRefresh = MutableLiveData<Boolean>().createLiveData(false)
    val isLoading = MutableLiveData<Boolean>().createLiveData(false)

    /**
     * Holds DialListBean rows or a single EmptyItemBean, which is why the element type is Any?.
     */
    val records = ObservableArrayList<Any?>()
    val loading: MutableLiveData<Boolean> get() = isLoading
    val refreshing: MutableLiveData<Boolean> get() = needRefresh

    fun getItems() = records

    /**
     * Both names run the same query.
     */
    fun loadRecords(clearList: Boolean = false) = queryRecords(clearList)

    fun queryRecords(clearList: Boolean = false) {
        RecordRepository.database.run {

            // The fetch is asynchronous. The listeners change records and isLoading later, after
            // queryRecords has returned.
            collection("users").document("user").get().addOnSuccessListener { it ->
                isLoading.value = false

                val data = parseList(it.data, "callRecords", DialListBean::class.java)

                val list = arrayListOf<DialListBean>()
                data.forEach {
                    // A nonzero id is matched against the user id, and a zero id falls back to
                    // temporaryId. For example, a record with id 0 and temporaryId 42 is kept when
                    // userId is 42.
                    if (it.id != 0L) {
                        if (it.id == AppSettings.userId.toLong()) list.add(it)
                    } else {
                        if (it.temporaryId == AppSettings.userId.toLong()) list.add(it)
                    }
                }
                //传入true时执行清除列表


                if (clearList) records.clear()
                // Without clearList, new rows are appended after whatever records already holds.
                if (list.size == 0) {
                    records.add(EmptyItemBean().also { it.itemHeight = emptyItemHeight })
                } else list.forEach { records.add(it) }
            }.addOnFailureListener {
                isLoading.value = false
                if (clearList) records.clear()
                records.add(EmptyItemBean().also { it.itemHeight = emptyItemHeight })
            }
        }
    }
}
