/*
 * Top-level helpers used across the app. They read the stored check-in time and user id from
 * AppSettings.instance and format epoch-millisecond times through formatDate. They also look up a
 * per-minute rate string by English country name, turn JSON-style map entries into typed lists
 * with fastjson, and start ShowFairyTaleActivity when calling is allowed. The rest are UI and
 * package helpers (a blocking OK dialog, the app version name), some of which default to
 * ActivityStack.instance.context. The functions share no mutable state of their own and need no
 * call order.
 */
package app.ads

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.common.ActivityStack
import app.common.formatDate
import app.common.isNotNullText
import app.common.toJson
import app.settings.AppSettings
import com.alibaba.fastjson.JSON
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.home.activity.ShowFairyTaleActivity
import com.obtevan.ultracall.conversation.CallUtils
import java.util.Calendar
import java.util.TimeZone

/**
 * Compares calendar days, not times: both the stored timestamp and now are rendered as yyyy-MM-dd
 * strings and matched exactly. A check-in at 23:59 followed by a call at 00:01 gives different
 * strings, so the result is false.
 */
fun isSavedToday(): Boolean {
    val settings = AppSettings.instance
    // A stored value of 0L means no check-in was ever saved, so the function returns false without
    // formatting anything.
    if (settings.todayCheckInString != 0L) {
        val savedTime = formatDate(settings.todayCheckInString, "yyyy-MM-dd")
        val todayTime = formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
        return savedTime == todayTime
    }
    return false
}

/**
 * Builds a new map on each call. userId is converted with toLong(), so the value is a Long, and
 * createTime is the epoch millis at the moment of the call.
 */
fun buildUserParams(): HashMap<String, Any> {
    return hashMapOf(
            "userId" to  AppSettings.instance.userId.toLong(),
            "createTime" to System.currentTimeMillis()
    )
}

/**
 * Does nothing unless the phone number passes isNotNullText and CallUtils.isCallEnabled() returns
 * true. With the default empty phoneNumber, the call is therefore a no-op. Every other argument is
 * passed through unchanged as an extra.
 */
fun  openFairyTale(context: Context, phoneNumber:String="",areaCode:String="",areaName:String="",areaImage:String="",isSaveDb:Boolean=false) {
    if (isNotNullText(phoneNumber) && CallUtils.isCallEnabled()) {
        context.startActivity(
                Intent(context, ShowFairyTaleActivity::class.java)
                        .apply {
                            // These string keys are the only link to the started activity.
                            // Renaming a key here means the receiver must look up the new name.
                            putExtra("areaCode", areaCode)
                            putExtra("phoneNumber", phoneNumber)
                            putExtra("areaName", areaName)
                            putExtra("areaImage", areaImage)
                            putExtra("isSaveDb", isSaveDb)
                        }
        )
    }
}

/**
 * The receiver must be an exact, case-sensitive English country name from this table. For example,
 * "Germany".getRatePerMinute() returns "198", while "germany" or an unlisted name returns "". The
 * table is rebuilt on every call.
 */
fun String.getRatePerMinute(): String {
    val map: HashMap<String, String> = hashMapOf(
            "Afghanistan" to "14000",
            "Albania" to "10600",
            "Algeria" to "3754",
            "Andorra" to "1213",
            "Angola" to "2640",
            "Antarctica" to "10900",
            "Argentina" to "1064",
            "Armenia" to "12700",
            "Aruba" to "5651",
            "Australia" to "693",
            "Austria" to "8455",
            "Azerbaijan" to "13300",
            "Bahrain" to "4183",
            "Bangladesh" to "2082",
            "Belarus" to "26000",
            "Belgium" to "5033",
            "Belize" to "6600",
            "Benin" to "17080",
            "Bhutan" to "4637",
            "Bolivia" to "11000",
            "Bosnia and Herzegovina" to "9488",
            "Botswana" to "8250",
            "Brazil" to "338",
            "Brunei" to "2269",
            "Bulgaria" to "5750",
            "Burkina Faso" to "9075",
            "Burundi" to "31350",
            "Cambodia" to "3300",
            "Cameroon" to "6592",
            "Canada" to "1200",
            "Cape Verde" to "10800",
            "Central African Republic" to "8085",
            "Chad" to "19000",
            "Chile" to "421",
            "China" to "1422",
            "Christmas Island" to "693",
            "Cocos Islands" to "19800",
            "Colombia" to "693",
            "Comoros" to "1130",
            "Congo" to "9700",
            "Cook Islands" to "11500",
            "Costa Rica" to "42578",
            "Croatia" to "1345",
            "Cuba" to "825",
            "Cyprus" to "44140",
            "Czech Republic" to "12460",
            "Coate d'Ivoire" to "1990",
            "Denmark" to "734",
            "Djibouti" to "20800",
            "Ecuador" to "8374",
            "Egypt" to "5014",
            "El Salvador" to "7376",
            "Equatorial Guinea" to "16060",
            "Eritrea" to "14685",
            "Estonia" to "1106",
            "Ethiopia" to "16273",
            "Falkland Islands" to "55275",
            "Faroe Islands" to "15980",
            "Fiji" to "16995",
            "Finland" to "4125",
            "France" to "908",
            "French Polynesia" to "14677",
            "Gabon" to "27019",
            "Gambia" to "21700",
            "Georgia" to "10634",
            "Germany" to "198",
            "Ghana" to "17845",
            "Gibraltar" to "4818",
            "Greece" to "1015",
            "Greenland" to "32522",
            "Guatemala" to "1964",
            "Guinea" to "8333",
            "Guinea-Bissau" to "18728",
            "Guyana" to "30000",
            "Grenada" to "15139",
            "Haiti" to "14025",
            "Honduras" to "7838",
            "Hong Kong" to "1262",
            "Hungary" to "4414",
            "India" to "998",
            "Indonesia" to "2503",
            "Iran" to "8415",
            "Iraq" to "9570",
            "Ireland" to "391",
            "Isle Of Man" to "314",
            "Israel" to "2145",
            "Italy" to "248",
            "Japan" to "1221",
            "Jordan" to "9034",
            "Kazakhstan" to "1543",
            "Kenya" to "12700",
            "Kiribati" to "19157",
            "Kuwait" to "3096",
            "Kyrgyzstan" to "8663",
            "Laos" to "5033",
            "Latvia" to "22900",
            "Lebanon" to "5693",
            "Lesotho" to "14000",
            "Liberia" to "25163",
            "Libya" to "15593",
            "Liechtenstein" to "5033",
            "Lithuania" to "10238",
            "Luxembourg" to "12090",
            "Myanmar" to "6501",
            "Macao" to "8943",
            "Macedonia" to "35327",
            "Madagascar" to "19355",
            "Malawi" to "1251",
            "Malaysia" to "47817",
            "Maldives" to "9108",
            "Mali" to "10478",
            "Malta" to "16352",
            "Marshall Islands" to "22275",
            "Mauritania" to "6897",
            "Mauritius" to "44344",
            "Mayotte" to "299",
            "Mexico" to "10436",
            "Micronesia" to "23843",
            "Moldova" to "4769",
            "Monaco" to "850",
            "Mongolia" to "10156",
            "Montenegro" to "977",
            "Morocco" to "13766",
            "Mozambique" to "9240",
            "Namibia" to "8115",
            "Nauru" to "51150",
            "Nepal" to "10148",
            "Netherlands" to "15040",
            "Netherlands Antilles" to "8283",
            "New Caledonia" to "11666",
            "New Zealand" to "2475",
            "Nicaragua" to "4216",
            "Niger" to "12581",
            "Nigeria" to "7095",
            "Niue" to "52800",
            "North Korea" to "25773",
            "Norway" to "206",
            "Oman" to "6724",
            "Pakistan" to "3337",
            "Palau" to "16467",
            "Panama" to "1064",
            "Papua New Guinea" to "27671",
            "Paraguay" to "1320",
            "Peru" to "340",
            "Philippines" to "6848",
            "Pitcairn" to "264000",
            "Poland" to "9694",
            "Portugal" to "388",
            "Puerto Rico" to "1200",
            "Qatar" to "11303",
            "Russia" to "183",
            "Romania" to "1543",
            "Rwanda" to "18728",
            "Saint Barthelemy" to "1502",
            "Samoa" to "45334",
            "San Marino" to "11500",
            "Sao Tome And Principe" to "31754",
            "Saudi Arabia" to "30377",
            "Senegal" to "28875",
            "Serbia" to "5590",
            "Seychelles" to "15600",
            "Sierra Leone" to "9628",
            "Singapore" to "29700",
            "Slovakia" to "24750",
            "Slovenia" to "842",
            "Solomon Islands" to "4307",
            "Somalia" to "11220",
            "South Africa" to "59474",
            "South Korea" to "21368",
            "Spain" to "3878",
            "Sri Lanka" to "595",
            "Saint Helena" to "190",
            "Saint Pierre And Miquelon" to "10919",
            "Sudan" to "9305",
            "Suriname" to "8168",
            "Swaziland" to "12623",
            "Sweden" to "140",
            "Switzerland" to "1031",
            "Syria" to "8073",
            "The Democratic Republic Of Congo" to "1345",
            "Timor-Leste" to "7673",
            "Taiwan" to "16500",
            "Tajikistan" to "1980",
            "Tanzania" to "8613",
            "Thailand" to "15100",
            "Togo" to "18472",
            "Tokelau" to "40582",
            "Tonga" to "39400",
            "Tunisia" to "1964",
            "Turkey" to "51975",
            "Turkmenistan" to "1827",
            "Tuvalu" to "6435",
            "Trinidad and Tobago" to "39039",
            "United States" to "600",
            "United Arab Emirates" to "9323",
            "Uganda" to "10494",
            "United Kingdom" to "600",
            "Ukraine" to "1200",
            "Uruguay" to "2360",
            "Uzbekistan" to "6925",
            "Vanuatu" to "36506",
            "Vatican" to "248",
            "Venezuela" to "767",
            "Vietnam" to "3671",
            "Wallis And Futuna" to "22952",
            "Yemen" to "9220",
            "Zambia" to "14561",
            "Zimbabwe" to "4232"
    )
    // map[this] is null for an unknown key. isNotNullText screens that case, so toString() is
    // applied only to a found value.
    return if (isNotNullText(map[this])) map[this].toString() else ""
}

/**
 * mClass is passed explicitly because T is not reified and its type is erased at runtime. A null
 * map gives an empty list. A missing key falls back to an empty HashMap, which fails the ArrayList
 * check and also yields an empty list.
 */
inline fun  <T:Any> parseList( map: Map<String, Any>?, key:String,mClass: Class<T>): List<T> {
    if (map == null) return arrayListOf()

    val  list: ArrayList<T> = arrayListOf()
    val  values = map[key] ?: hashMapOf<String, Any>()
    // Only ArrayList values are parsed. A value of any other type under the key is ignored, and
    // the result is empty.
    if (values is  ArrayList<*>){
        values.forEach {
            // Each element is serialized back to JSON text and parsed into mClass. This turns a
            // generic map element into a typed object, and the element order is kept.
            val t = JSON.parseObject( it.toJson(), mClass)
            list.add(t)
        }
    }
    return list
}

/**
 * Reads versionName for the app's own package. A NameNotFoundException is printed and null is
 * returned, so callers must handle null.
 */
fun getAppVersion(context: Context = ActivityStack.instance.context): String?  {
    val packageManager: PackageManager = context.packageManager
    var versionName: String? = null
    try {
        versionName = packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionName
}

/**
 * The dialog can only be closed with the OK button, because back presses and taps outside are not
 * allowed to cancel it. The context must be able to host a window, such as an Activity.
 */
fun showAlert(context: Context, message: String) {
    val builder = AlertDialog.Builder(context)
    builder.setMessage(message)
    builder.setPositiveButton("OK") { dialog, which -> dialog.dismiss() }
    val alert: AlertDialog = builder.create()
    alert.setCancelable(false)
    alert.setCanceledOnTouchOutside(false)
    alert.show()
}

/**
 * Returns the localized weekday name, a space, then the date as yyyy-MM-dd. The weekday names come
 * from string resources of ActivityStack.instance.context.
 */
fun formatDateWithWeekday(millis: Long): String {
    val context = ActivityStack.instance.context
    val c: Calendar = Calendar.getInstance()
    // The weekday is taken at a fixed GMT+8 offset, whatever the device zone. For example, 20:00
    // UTC on a Sunday is 04:00 Monday at GMT+8, so the name chosen is Monday.
    c.timeZone = TimeZone.getTimeZone("GMT+8:00")
    c.timeInMillis = millis
    // Calendar numbers the days from 1 (Sunday) to 7 (Saturday). They are turned into strings here
    // and matched in the when block below.
    var week = c[Calendar.DAY_OF_WEEK].toString()
    week = when (week) {
        "1" -> context.resources.getString(R.string.Sunday)
        "2" -> context.resources.getString(R.string.Monday)
        "3" -> context.resources.getString(R.string.Tuesday)
        "4" -> context.resources.getString(R.string.Wednesday)
        "5" -> context.resources.getString(R.string.Thursday)
        "6" -> context.resources.getString(R.string.Friday)
        "7" -> context.resources.getString(R.string.Saturday)
        else -> week
    }

    // The date part comes from formatDate, not from the GMT+8 calendar above. The weekday and the
    // date are therefore computed separately from the same millis.
    return week + " " + formatDate(millis, "yyyy-MM-dd")
}
