/*
 * Holds the four views of a country list row, stored in constructor order, plus public fields for
 * a CountryClickListener and a CountryBean that start as null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obtevan.ultracall.activity.bean.CountryBean;

import app.adapter.CountryClickListener;

public abstract class CountryItemBinding extends ViewDataBinding {
    /**
     * Plain public fields; assigning them here does not by itself request a rebind of the row.
     */
    public CountryClickListener mClickListener;
    public CountryBean mCountry;
    public final View rootView;
    public final TextView codeText;
    public final ImageView flagImage;
    public final TextView countryNameText;

    public CountryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View rootView, TextView codeText, ImageView flagImage, TextView countryNameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.codeText = codeText;
        this.flagImage = flagImage;
        this.countryNameText = countryNameText;
    }
}
