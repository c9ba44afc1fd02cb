/*
 * Holds the views of a screen with a SideLetterBar, a RecyclerView, an icon and a hint text, along
 * with a bindable CountryViewModel and click handler for a subclass to bind. The constructor
 * stores the views the subclass passes. The abstract setters leave it to the subclass whether and
 * when a change refreshes any view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.country.viewmodel.CountryViewModel;
import app.ui.viewmodel.ItemClickListener;
import com.obtevan.weight_lib.SideLetterBar;

public abstract class SideBarBinding extends ViewDataBinding {
    @NonNull
    public final SideLetterBar sideBar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final View statusBar;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final TextView hint;

    @Bindable
    public CountryViewModel mSideBarViewModel;
    @Bindable
    public ItemClickListener mClickHandler;

    /**
     * Passes the local field count through to ViewDataBinding; views are stored as given and must
     * match the declared types.
     */
    public SideBarBinding(Object _bindingComponent, View _root, int _localFieldCount, SideLetterBar sideBar,
                          ImageView icon, RecyclerView list, View statusBar, View bottomDivider, TextView hint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sideBar = sideBar;
        this.icon = icon;
        this.list = list;
        this.statusBar = statusBar;
        this.bottomDivider = bottomDivider;
        this.hint = hint;
    }

    /**
     * Returns null until a view model is set through setSideBarViewModel.
     */
    @Nullable
    public CountryViewModel getSideBarViewModel() {
        return mSideBarViewModel;
    }

    @Nullable
    public ItemClickListener getClickHandler() {
        return mClickHandler;
    }

    public abstract void setSideBarViewModel(@Nullable CountryViewModel viewModel);

    public abstract void setClickHandler(@Nullable ItemClickListener clickHandler);

}
