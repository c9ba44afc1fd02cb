/*
 * Declares the keypad layout's nine view references and its three bound variables. The subclass
 * constructor passes the views once through the super call. Its setters write the protected
 * variables, which the getters here return. The keys have no fields of their own; the subclass
 * reaches them only through its mapped array.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.PlaceholderViewModel;

/**
 * Binding base of the keypad: the dialled number, the chosen country (flag, name, "+code"), the
 * delete key, the call button and the header that closes the screen.
 */
public abstract class KeypadBinding extends ViewDataBinding {
    public final View statusBar;
    public final View headerLayout;
    public final View selectCountry;
    public final ImageView flagImage;
    public final TextView nameText;
    public final TextView labelText;
    public final TextView titleText;
    public final View backgroundView;
    public final Button callButton;

    /**
     * Null until the subclass setter runs; the subclass keeps it without updating any view.
     */
    protected PlaceholderViewModel mViewModel;
    protected ItemClickListener mClickListener;
    /**
     * The subclass observes this object and redraws the flag, name and label when its selected
     * country changes.
     */
    protected AppSettings mPresenter;

    public KeypadBinding(Object _bindingComponent, View _root, int _localFieldCount, View statusBar,
                         View headerLayout, View selectCountry, ImageView flagImage, TextView nameText,
                         TextView labelText, TextView titleText, View backgroundView, Button callButton) {
        // The subclass passes 1, the single slot it uses to observe the presenter.
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.headerLayout = headerLayout;
        this.selectCountry = selectCountry;
        this.flagImage = flagImage;
        this.nameText = nameText;
        this.labelText = labelText;
        this.titleText = titleText;
        this.backgroundView = backgroundView;
        this.callButton = callButton;
    }

    public PlaceholderViewModel getViewModel() {
        return mViewModel;
    }

    public ItemClickListener getClickListener() {
        return mClickListener;
    }

    public AppSettings getPresenter() {
        return mPresenter;
    }

    public abstract void setViewModel(PlaceholderViewModel viewModel);

    public abstract void setClickListener(ItemClickListener clickListener);

    public abstract void setPresenter(AppSettings presenter);
}
