/*
 * A data-binding observable singleton of user, credit and country settings, kept in AuthConstants
 * storage. Each property reads its stored value once when the object is first used, and falls back
 * to a default if the store returns null. Properties with custom setters save the new value first
 * and then notify binding observers. creditBalance, credits and creditsPerMinute are views over
 * adCredits and singleConsumption.
 */
package app.settings

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.common.storage.AuthConstants
import java.io.Serializable

object AppSettings : BaseObservable(), Serializable {
    val instance: AppSettings get() = this

    /**
     * The ?: fallback covers a null result from AuthConstants.get, so the properties are never
     * null.
     */
    @get:Bindable
    var userId: String = AuthConstants.get("userId", "") ?: ""
        set(value) {
            field = value
            AuthConstants.put("userId", value)
            // Notification comes after the field and the store are updated, so observers that read
            // userId get the new value.
            notifyPropertyChanged(16) // 修改值后立即调用 notifyPropertyChanged() 方法进行通知，通知观察者有属性的值发生了变化。
        }

    @get:Bindable
    var deviceId: String = AuthConstants.get("deviceId", "") ?: ""

    @get:Bindable
    var checkLogin: Boolean = AuthConstants.get("checkLogin", false) ?: false

    @get:Bindable
    var firstGoApp: Boolean = AuthConstants.get("firstGoApp", false) ?: false
        set(value) {
            field = value
            AuthConstants.put("firstGoApp", value)
            notifyPropertyChanged(7)
        }

    @get:Bindable
    var adCredits: Int = AuthConstants.get("adCredits", 1000) ?: 1000
        set(value) {
            field = value
            AuthConstants.put("adCredits", value)
            notifyPropertyChanged(3)
        }

    @get:Bindable
    var timeRemainingMin: Int = AuthConstants.get("timeRemainingMin", 0) ?: 0

    @get:Bindable
    var singleConsumption: Int = AuthConstants.get("singleConsumption", 10) ?: 10
        set(value) {
            field = value
            AuthConstants.put("singleConsumption", value)
            notifyPropertyChanged(14)
        }

    @get:Bindable
    var lastSelectedCountry : String = AuthConstants.get("lastSelectedCountry", "US.png,United States,1") ?: "US.png,United States,1"
        set(value) {
            field = value
            AuthConstants.put("lastSelectedCountry", value)
            notifyPropertyChanged(11)
        }

    @get:Bindable
    var twilioToken: String = AuthConstants.get("twilioToken", "") ?: ""
        set(value) {
            field = value
            AuthConstants.put("twilioToken", value)
            notifyPropertyChanged(15)
        }

    @get:Bindable
    var todayCheckInString : Long = AuthConstants.get("todayCheckInString", 0L) ?: 0L
        set(value) {
            field = value
            AuthConstants.put("todayCheckInString", value)
        }

    /**
     * Delegates to adCredits, so each write saves and notifies. For example, creditBalance -= 10
     * from 1000 stores 990.
     */
    var creditBalance: Int by this::adCredits

    val credits: Int get() = adCredits

    val creditsPerMinute: Int get() = singleConsumption

    /**
     * Renamed on the JVM because the userId property already produces getUserId().
     */
    @JvmName("userIdValue")
    fun getUserId() = userId

    @JvmName("lastSelectedCountryValue")
    fun getLastSelectedCountry() = lastSelectedCountry

    @JvmName("lastSelectedCountryUpdate")
    fun setLastSelectedCountry(value: String) {
        lastSelectedCountry = value
    }
}
