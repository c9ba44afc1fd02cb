/*
 * Holds direct references to the views of a detail layout, plus three bindable variables that a
 * concrete subclass renders into those views: settings data, a click handler and user-info state.
 * The constructor stores each view once, so callers can read them without view lookups. The
 * variables start null and change only through the abstract setters, whose implementations decide
 * when a rebind happens. The getters return whatever was last stored, so they return null before
 * any setter runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.UserInfoViewModel;

public abstract class DetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView title;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final Button button;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView caption;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView counter;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final View leftPanel;

    @NonNull
    public final View rightPanel;

    @NonNull
    public final View centerPanel;

    /**
     * Writing these public fields directly bypasses the setters, and with them any dirty marking
     * or rebind the implementation performs in them.
     */
    @Bindable
    public AppSettings mDataModel;
    @Bindable
    public ItemClickListener mClickHandler;
    @Bindable
    public UserInfoViewModel mStateModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding, where it sizes the table of observed
     * fields; each view argument is stored as given and is declared non-null, so it must match its
     * layout view.
     */
    public DetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, View divider,
                         ImageView icon, TextView subtitle, Button button, ConstraintLayout rootLayout,
                         TextView label, ImageView thumbnail, TextView caption, ImageView badge, TextView counter,
                         View topDivider, View bottomDivider, View leftPanel, View rightPanel, View centerPanel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.divider = divider;
        this.icon = icon;
        this.subtitle = subtitle;
        this.button = button;
        this.rootLayout = rootLayout;
        this.label = label;
        this.thumbnail = thumbnail;
        this.caption = caption;
        this.badge = badge;
        this.counter = counter;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.centerPanel = centerPanel;
    }

    /**
     * Returns null until setDataModel stores a model.
     */
    @Nullable
    public AppSettings getDataModel() {
        return mDataModel;
    }

    @Nullable
    public ItemClickListener getClickHandler() {
        return mClickHandler;
    }

    @Nullable
    public UserInfoViewModel getStateModel() {
        return mStateModel;
    }

    /**
     * Implementations store the model and schedule any view refresh it needs.
     */
    public abstract void setDataModel(@Nullable AppSettings model);

    public abstract void setClickHandler(@Nullable ItemClickListener clickHandler);

    public abstract void setStateModel(@Nullable UserInfoViewModel model);

}
