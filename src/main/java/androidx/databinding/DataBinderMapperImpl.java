/*
 * Maps each data-binding layout id to the binding class that wraps its inflated views, and maps a
 * root view's layout tag back to that layout id. getLayoutId serves callers that hold only the
 * root view: it turns the tag into an id, which getDataBinder then turns into a binding. The two
 * arrays and the switch each list the same seventeen layouts, and the arrays are matched by index.
 * There is no state beyond these fixed tables, so any call order works.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.ActivityBaseBinding;
import app.ui.binding.BaseCardBindingImpl;
import app.ui.binding.CallStatusBindingImpl;
import app.ui.binding.CallSummaryBindingImpl;
import app.ui.binding.CallTimerBindingImpl;
import app.ui.binding.CountryItemBindingImpl;
import app.ui.binding.EmptyItemBinding;
import app.ui.binding.InputFormBinding;
import app.ui.binding.ItemBindingImpl;
import app.ui.binding.ItemCallBinding;
import app.ui.binding.KeypadBindingImpl;
import app.ui.binding.LoadingBindingImpl;
import app.ui.binding.RecordItemBinding;
import app.ui.binding.RootLayoutBinding;
import app.ui.binding.SideBarBindingImpl;
import com.app.main.databinding.H5BindingImpl;
import com.app.main.databinding.NativeAdBindingImpl;
import com.obtevan.ultracall.R;

/**
 * The app's binder mapper, which DataBindingUtil loads by this name: each data-binding layout id
 * to its binding class. A layout's root carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Entry i here must name the same layout as entry i of LAYOUT_NAMES. Adding or removing a
     * layout in only one of the two arrays shifts every later tag lookup onto the wrong id.
     */
    private static final int[] LAYOUT_IDS = {
        R.layout.activity_base, R.layout.activity_splash, R.layout.fairy_page_activity, R.layout.activity_h5,
        R.layout.layout_activity_app_open_native, R.layout.home_activity, R.layout.card_item,
        R.layout.item_loadingview, R.layout.item_records, R.layout.item_empty_history, R.layout.country_list,
        R.layout.item_detail_field, R.layout.ultra_fairy, R.layout.activity_setting, R.layout.activity_login,
        R.layout.activity_country, R.layout.activity_interstitial_ad
    };

    /**
     * Bare layout names. getLayoutId adds the "layout/" prefix and the "_0" suffix before
     * comparing.
     */
    private static final String[] LAYOUT_NAMES = {
        "activity_base", "activity_splash", "fairy_page_activity", "activity_h5",
        "layout_activity_app_open_native", "home_activity", "card_item",
        "item_loadingview", "item_records", "item_empty_history", "country_list",
        "item_detail_field", "ultra_fairy", "activity_setting", "activity_login",
        "activity_country", "activity_interstitial_ad"
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The pairing of layout and class is made here by id alone, so home_activity, for example,
        // gets ItemCallBinding. Each class receives the inflated root and finds its own child
        // views from it.
        switch (layoutId) {
            case R.layout.activity_base: return new ActivityBaseBinding(component, view);
            case R.layout.activity_splash: return new CallStatusBindingImpl(component, view);
            case R.layout.fairy_page_activity: return new KeypadBindingImpl(component, view);
            case R.layout.activity_h5: return new H5BindingImpl(component, view);
            case R.layout.layout_activity_app_open_native: return new NativeAdBindingImpl(component, view);
            case R.layout.home_activity: return new ItemCallBinding(component, view);
            case R.layout.card_item: return new BaseCardBindingImpl(component, view);
            case R.layout.item_loadingview: return new LoadingBindingImpl(component, view);
            case R.layout.item_records: return new RecordItemBinding(component, view);
            case R.layout.item_empty_history: return new EmptyItemBinding(component, view);
            case R.layout.country_list: return new CountryItemBindingImpl(component, view);
            case R.layout.item_detail_field: return new CallTimerBindingImpl(component, view);
            case R.layout.ultra_fairy: return new CallSummaryBindingImpl(component, view);
            case R.layout.activity_setting: return new ItemBindingImpl(component, view);
            case R.layout.activity_login: return new InputFormBinding(component, view);
            case R.layout.activity_country: return new SideBarBindingImpl(component, view);
            case R.layout.activity_interstitial_ad: return new RootLayoutBinding(component, view);
            // A layout id not listed above yields no binding.
            default: return null;
        }
    }

    /**
     * No layout here is a merge layout with several roots.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Gives null for every id, including the single-root layouts mapped above.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            // The tag must match exactly. For example, "layout/item_records_0" matches at i = 8
            // and returns R.layout.item_records, while a null tag never matches.
            if (("layout/" + LAYOUT_NAMES[i] + "_0").equals(tag)) {
                return LAYOUT_IDS[i];
            }
        }
        // 0 is never a valid resource id, so it marks an unknown tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No variable names are kept, so every BR id converts to null.
        return null;
    }
}
