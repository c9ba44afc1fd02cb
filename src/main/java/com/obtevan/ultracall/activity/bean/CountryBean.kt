/*
 * A country entry built from a map, whose check state notifies data-binding observers.
 */
package com.obtevan.ultracall.activity.bean

import androidx.databinding.BaseObservable
import java.io.Serializable

class CountryBean(map: HashMap<String, Any>) :BaseObservable(),Serializable{
    /**
     * A missing key yields the text "null", because toString is called on a nullable value.
     */
    val cname:String=map["cname"].toString()
    val cflag:String=map["cflag"].toString()
    val ccode:String=map["ccode"].toString()

    var checkItem=false
        set(value) {
            field = value
            notifyPropertyChanged(4)
        }

}
