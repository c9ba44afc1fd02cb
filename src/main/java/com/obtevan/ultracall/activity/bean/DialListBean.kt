package com.obtevan.ultracall.activity.bean

import androidx.databinding.BaseObservable
import app.settings.AppSettings
import java.io.Serializable

/**
 * A serializable, observable dial record that defaults to the current user's ID and a preset
 * number.
 */
class DialListBean : BaseObservable(), Serializable {
    val id = 0L
    /**
     * Read from AppSettings once, when the object is built, and converted to Long.
     */
    var temporaryId: Long = AppSettings.getUserId().toLong() //临时ID
    var phoneNumber: String? = "8005550100"
    val userImage: String = ""
    var areaName: String = ""
    var areaImage: String = ""
    var areaCode: Int = 1
    var callDuration: Long = 0L // 通话时长
    var dialNowTime: Long = 0L // 当前通话时长
    /**
     * Fixed when the instance is created.
     */
    val createTime: Long = System.currentTimeMillis()
}
