package com.obtevan.ultracall.activity.bean

import androidx.databinding.BaseObservable
import java.io.Serializable

/**
 * Observable size settings for an empty list item, plus two visibility flags.
 */
class EmptyItemBean : BaseObservable(), Serializable {
    var itemWidth = 0
        set(value) {
            field = value
            notifyPropertyChanged(10)
        }

    var itemHeight = 0
        set(value) {
            field = value
            notifyPropertyChanged(9)
        }

    /**
     * Unlike the size fields, these two flags do not notify observers, so bound views are not
     * refreshed when they change.
     */
    var showComplete = false
    var show=false
}
