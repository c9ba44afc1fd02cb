/*
 * Reads the country list from an asset, parses its "all" JSON array into CountryBean items and
 * sorts them by the index letter of their names. It then fills the observable sectionTitles and
 * countries lists that the UI observes. Two fixed recommended entries go at the top, and the entry
 * matching the saved selection is marked checked. The callback fires only when the asset text
 * converts to non-null JSON; otherwise neither list changes and it is never called.
 */
package app.country.viewmodel

import app.common.ActivityMgr
import app.common.getIndexLetter
import app.common.isNotNullText
import app.common.readAssetText
import app.common.toJson
import app.common.toMap
import app.settings.AppSettings
import app.ui.viewmodel.CoroutineViewModel
import androidx.databinding.ObservableArrayList
import com.alibaba.fastjson.JSON
import org.apache.commons.text.StringEscapeUtils
import com.obtevan.ultracall.activity.bean.CountryBean

class CountryViewModel : CoroutineViewModel() {

    val sectionTitles = ObservableArrayList<String>()
    val countries = ObservableArrayList<CountryBean>()

    @JvmName("sectionTitleList")
    fun getSectionTitles() = sectionTitles

    class CountryNameComparator : Comparator<CountryBean> {
        override fun compare(lhs: CountryBean, rhs: CountryBean): Int {
            // Only the index letter of cname is compared, so countries sharing a letter keep their
            // parsed order, because sortWith is stable.
            return getIndexLetter(lhs.cname).compareTo(getIndexLetter(rhs.cname))
        }
    }

    fun loadCountries(callback: (isSuccess: Boolean) -> Unit) {
        val allCountry = readAssetText("country_list", ActivityMgr.getContext()).toJson()
        if (allCountry != null){
            // unescape the JSON text, drop tabs and the first and last character
            val allCountryText = StringEscapeUtils.unescapeJava(allCountry).replace("\t", "").let {
                it.substring(1, it.length - 1)
            }
            val jsonObject = JSON.parseObject(allCountryText)
            val jsonArray = jsonObject.getJSONArray("all")
            val list = ArrayList<CountryBean>()
            for (i in 0 until jsonArray.size) {
                list.add(CountryBean(jsonArray.get(i).toMap() as HashMap<String, Any>))
            }
            if (list.size > 1) {
                list.sortWith(CountryNameComparator())
            }

            sectionTitles.clear()
            // One title is added per country with a non-empty index letter, so titles repeat; two
            // countries under A give "A", "A".
            for (countryBean in list) {
                val letterText = getIndexLetter(countryBean.cname)
                if (letterText.isNotEmpty()) {
                    sectionTitles.add(letterText)
                }
            }

            if (countries.isNotEmpty()) {
                countries.clear()
            }

            // These two titles pair with the two fixed entries inserted at indices 0 and 1 below.
            sectionTitles.add(0, "Recommended")
            sectionTitles.add(1, "Recommended")

            // The fixed entries are inserted after sorting so they stay first; their names begin
            // with a space.
            list.add(0, CountryBean(hashMapOf(
                "cname" to " India",
                "cflag" to "IN.png",
                "ccode" to "91")))
            list.add(1, CountryBean(hashMapOf(
                "cname" to " United States",
                "cflag" to "US.png",
                "ccode" to "1")))

            val selectedText = AppSettings.lastSelectedCountry
            if (selectedText.isNotNullText()) {
                // The saved value is comma-separated and needs at least three fields; field 1 is
                // matched against cname, and every bean with an equal name is checked.
                val selectedArray = selectedText.split(",")
                if (selectedArray.size > 2) {
                    for (countryBean in list) {
                        if (selectedArray[1] == countryBean.cname) {
                            countryBean.checkItem = true
                        }
                    }
                }
            }
            countries.addAll(list)
            callback(true)
        }
    }

    /**
     * Every listed country is unchecked before the given bean is checked, leaving at most one
     * checked item among the list plus the argument.
     */
    fun selectCountry(countryBean: CountryBean) {
        for (country in countries) {
            country.checkItem = false
        }
        countryBean.checkItem = true
    }
}
