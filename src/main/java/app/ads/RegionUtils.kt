package app.ads

import android.content.Context
import java.util.Locale

object RegionUtils {
    /**
     * English name of the country given by the SIM, the network or the locale, e.g. "India" for "in".
     */
    fun getCountryName(context: Context): String {
        return Locale("", getSimCountryCode(context).uppercase(Locale.ROOT)).getDisplayCountry(Locale.ENGLISH)
    }
}
