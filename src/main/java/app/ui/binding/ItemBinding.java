/*
 * Exposes the views of a list item layout and two bindable variables, a version view model and a
 * click handler, for a concrete subclass to bind. The constructor stores the views the subclass
 * hands it. The setters are abstract, so the subclass controls how a change triggers a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.VersionViewModel;

public abstract class ItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final View spacer;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final View statusBar;

    @NonNull
    public final View footer;

    /**
     * Read back through getTextViewModel; assign it via setTextViewModel so the subclass can mark
     * the change.
     */
    @Bindable
    public VersionViewModel mTextViewModel;
    @Bindable
    public ItemClickListener mClickHandler;

    /**
     * The parameter order is fixed, so subclasses must pass the views from their binding array in
     * exactly this order.
     */
    public ItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, View divider, TextView title,
                       LinearLayout container, TextView subtitle,
                       View spacer, ImageView arrow, View statusBar, View footer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.divider = divider;
        this.title = title;
        this.container = container;
        this.subtitle = subtitle;
        this.spacer = spacer;
        this.arrow = arrow;
        this.statusBar = statusBar;
        this.footer = footer;
    }

    @Nullable
    public VersionViewModel getTextViewModel() {
        return mTextViewModel;
    }

    @Nullable
    public ItemClickListener getClickHandler() {
        return mClickHandler;
    }

    public abstract void setTextViewModel(@Nullable VersionViewModel viewModel);

    public abstract void setClickHandler(@Nullable ItemClickListener clickHandler);

}
