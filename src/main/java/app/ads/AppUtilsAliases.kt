package app.ads

import android.content.Context

// Other names and call forms under which the callers reach the helpers of this package.

fun getRatePerMinute(name: String) = name.getRatePerMinute()

fun Context.showAlert(message: String) = showAlert(this, message)

fun Context.openFairyTale(phoneNumber: String = "", areaCode: String = "", areaName: String = "", areaImage: String = "", isSaveDb: Boolean = false) =
    openFairyTale(this, phoneNumber, areaCode, areaName, areaImage, isSaveDb)

fun Long.formatDateWithWeekday() = formatDateWithWeekday(this)
