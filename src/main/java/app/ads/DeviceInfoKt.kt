package app.ads

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import app.common.ActivityStack
import app.common.logTagged
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

/**
 * Strips every non-digit, then keeps at most the first 8 digits. For example, "a1b2-3c4d5e6f7g8h9"
 * becomes "12345678", and "x9y" becomes "9".
 */
fun normalizeDigits(str:String): String {
    val p = Pattern.compile("[^0-9]")
    val m = p.matcher(str)
    var digits = m.replaceAll("").trim()
    if (digits.length > 8) {
        digits = digits.substring(0, 8)
    }
    return digits
}


@Throws(IOException::class)
fun readFile(file: File): String {
    val f = RandomAccessFile(file, "r")
    // The whole file is read into one buffer sized from its length. The bytes are decoded with the
    // platform default charset.
    val data = ByteArray(f.length().toInt())
    f.readFully(data)
    f.close()
    return String(data)
}

@Throws(IOException::class)
fun writeRandomUuid(file: File) {
    val out = FileOutputStream(file)
    out.write(UUID.randomUUID().toString().toByteArray())
    out.close()
}

var installationId: String? = null

/**
 * Return device's installation serial number (aka SID): the digits of a random
 * UUID stored in the app's INSTALLATION file, cut to at most 8 digits. The file
 * is created on first use.
 *
 * @param context context used to locate the files directory
 * @return SID; throws RuntimeException if the file cannot be created or read
 */
@Synchronized
fun getInstallationId(context: Context = ActivityStack.instance.context): String? {
    // The raw file text is cached in installationId. It is normalized on every return rather than
    // once.
    if (installationId == null) {
        val installation = File(context.filesDir, "INSTALLATION")
        try {
            // Only the first call on a fresh install writes the UUID. Later calls reuse the same
            // file, so the value is stable until app data is cleared.
            if (!installation.exists()) writeRandomUuid(installation)
            installationId = readFile(installation)
        } catch (e: Exception) {
            // Any I/O failure is rethrown as an unchecked RuntimeException rather than returning
            // null.
            throw RuntimeException(e)
        }
    }
    logTagged("sid = ${normalizeDigits(installationId ?: "")}","SID")
    return if (installationId == null) null else normalizeDigits(installationId!!)
}


/**
 * get cdma country code. 通过 CDMA 归属运营商的 MCC（手机国家（或地区）代码） 可以确定国家（或地区）
 */
@SuppressLint("PrivateApi")
fun getCdmaCountryCode(): String? {
    try {
        //Use reflection to call undocumented API.
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java)
        // The Method is static, so the receiver passed to invoke is ignored.
        val operatorAlpha = (get.invoke(c, "ro.cdma.home.operator.numeric") as String)
        return if (operatorAlpha.isNotEmpty()) {
            // The first three digits of the numeric operator are the MCC. The result is an
            // upper-case ISO code, or null when the MCC is not listed.
            when (operatorAlpha.substring(0, 3).toInt()) {
                204 -> "NL"
                232 -> "AT"
                247 -> "LV"
                255 -> "UA"
                262 -> "DE"
                283 -> "AM"
                310, 311, 312, 316 -> "US"
                330 -> "PR"
                414 -> "MM"
                434 -> "UZ"
                450 -> "KR"
                455 -> "MO"
                460 -> "CN"
                619 -> "SL"
                634 -> "SD"
                else -> null
            }
        } else null

    } catch (e: ClassNotFoundException) {
        //Ignore.
    } catch (e: NoSuchMethodException) {
        // Ignore
    } catch (e: IllegalAccessException) {
        // Ignore
    } catch (e: InvocationTargetException) {
        // Ignore
    } catch (e: NullPointerException) {
        // Ignore
    }

    // Reached when reflection fails with one of the caught exceptions.
    return null
}



/**
 * gets the lower-case ISO country code from the SIM, the network or the device locale, else "us"
 */
fun getSimCountryCode(context: Context): String {
    var countryCode: String? = null
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    //Get Sim Country
    countryCode = telephonyManager.simCountryIso
    // The length check rejects empty and malformed values, so only a two-letter code is accepted.
    if (countryCode != null && countryCode.length == 2) {
      return  countryCode.lowercase(Locale.ROOT)
    }

    // CDMA phones are resolved through the home operator's MCC. Other phone types use the
    // registered network's country.
    if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
        countryCode = getCdmaCountryCode()
    } else {
        // Try to get country code from Network operator.
        countryCode = telephonyManager.networkCountryIso
    }

    if (countryCode != null && countryCode.length == 2) {
       return  countryCode.lowercase(Locale.ROOT)
    }

    //Fall back to the country of the device's current locale
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        countryCode = context.resources.configuration.locales[0].country
    } else {
        countryCode = context.resources.configuration.locale.country
    }
    if (countryCode != null && countryCode.length == 2) {
        return countryCode.lowercase(Locale.ROOT)
    }
     // This is the last resort when the SIM, the network and the locale all fail to give a
     // two-letter code.
     return "us"
}


/** * Get the device brand and model */
fun getDeviceModel(): String {
    // Gives "brand-model" when a brand is present, else the model alone.
    var buildBrand = Build.BRAND
    if (buildBrand != null) {
        buildBrand = "$buildBrand-${Build.MODEL}"
    } else {
        buildBrand = Build.MODEL
    }
    return buildBrand
}
