/*
 * Shows a country picker with an alphabetic side bar and closes after a country is chosen.
 * CountryViewModel owns the data. setLoading asks it to load countries, and only inside that
 * callback are the layout manager, the sticky-header decoration built from the section titles, and
 * the adapter attached to the list. Tapping a side-bar letter scrolls to the first country whose
 * name index letter matches. Tapping a row stores the choice in the view model and in AppSettings,
 * then finishes the activity.
 */
package com.obtevan.ultracall.activity.country

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import app.adapter.CountryAdapter
import app.adapter.CountryClickListener
import app.common.ClickUtils
import app.statusbar.StatusBarUtils
import app.common.getIndexLetter
import app.ui.binding.SideBarBinding
import app.country.viewmodel.CountryViewModel
import app.settings.AppSettings
import app.statusbar.decor.StickyHeaderDecoration

import com.obtevan.base_lib.activity.BaseActivity
import com.obtevan.ultracall.R
import com.obtevan.ultracall.activity.bean.CountryBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectCountryActivity : BaseActivity<SideBarBinding>(),
    CountryClickListener<CountryBean> {
    private val countryViewModel by viewModel<CountryViewModel>()
    override fun getLayoutId(): Int {
        return R.layout.activity_country
    }

    override fun isToolbarLayoutEnabled(): Boolean {
        return false
    }

    /**
     * Created on first access, which happens in the loadCountries callback, so it reads
     * countryViewModel.countries then rather than at activity creation.
     */
    private val countryAdapter: CountryAdapter<CountryBean> by lazy {
        CountryAdapter(this@SelectCountryActivity, R.layout.country_list, countryViewModel.countries).apply {
            setClickListener(this@SelectCountryActivity)
        }
    }

    override fun initViews() {
        // Sizes the placeholder view to the system status bar height, so content starts below the
        // transparent status bar set on the next line.
        bindingView.statusBar.layoutParams.height = StatusBarUtils.statusBarHeight(bindingView.statusBar.context)
        ImmersionBar.with(this@SelectCountryActivity).transparentStatusBar().init()
        bindingView.sideBarViewModel = countryViewModel
        bindingView.lifecycleOwner = this
        bindingView.clickHandler = this
        bindingView.sideBar.setOverlay(bindingView.hint)
        bindingView.sideBar.setOnLetterChangedListener { s ->
            if (s != null) {
                // A linear scan in which the first matching position is scrolled to the top with
                // zero offset. If no country matches, the list stays where it is.
                for ((index, countryBean) in countryViewModel.countries.withIndex()) {
                    if (s.equals(countryBean.cname.getIndexLetter())) {
                        (bindingView.list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                        // Leaves the listener lambda after the first match, so later entries with
                        // the same letter are ignored.
                        return@setOnLetterChangedListener
                    }
                }
            }
        }
    }

    override fun setLoading(isRefresh: Boolean) {
        countryViewModel.loadCountries {
            bindingView.list.layoutManager = LinearLayoutManager(this@SelectCountryActivity)
            bindingView.list.addItemDecoration(StickyHeaderDecoration(this@SelectCountryActivity, countryViewModel.getSectionTitles()))
            bindingView.list.adapter = countryAdapter
        }
    }

    override fun onItemClick(v: View?, item: CountryBean) {
        if (v != null) {
            ClickUtils.throttleClick(v) {
                when (v.id) {
                    R.id.contacts_list_item -> {
                        //存入ViewModel
                        countryViewModel.selectCountry(item)
                        // Saved as one comma-joined string, for example cflag "x", cname "Canada"
                        // and ccode "1" give "x,Canada,1".
                        AppSettings.setLastSelectedCountry("${item.cflag},${item.cname},${item.ccode}")
                        // Dispatchers.Main posts the call, so finish runs after the current click
                        // callback returns rather than inside it.
                        CoroutineScope(Dispatchers.Main).launch {
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The base class handles the click first. This override then only reacts to the back
        // button.
        super.onClick(v)
        if (v != null) {
            ClickUtils.throttleClick(v) {
                when (v.id) {
                    R.id.back -> {
                        finish()
                    }
                }
            }
        }
    }
}
