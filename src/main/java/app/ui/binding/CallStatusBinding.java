/*
 * Holds the view references and bound variables of the status layout for the subclass below. The
 * subclass fills the six final view fields once through the super call and writes the three
 * protected variables from its setters; the getters here only read them back. The views stay fixed
 * for the life of a binding, while the variables start as null and can be replaced at any time.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.SettingsViewModel;

/**
 * Binding base of the splash screen: the countdown, the policy links with the agree toggle and the
 * continue button, bound to the settings view model and a click listener.
 */
public abstract class CallStatusBinding extends ViewDataBinding {
    /**
     * Public and final so callers reach each view directly without a lookup; each one is assigned
     * exactly once, in the constructor.
     */
    public final ProgressBar progressBar;
    public final View policyLayout;
    public final TextView agreeButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button retryButton;

    /**
     * Null until setClickListener runs; the subclass attaches it to four views during a rebind.
     */
    protected ItemClickListener mClickListener;
    protected SettingsViewModel mViewModel;
    /**
     * Returned by getPresenter only; the subclass stores it without scheduling a rebind.
     */
    protected AppSettings mPresenter;

    public CallStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar,
                             View policyLayout, TextView agreeButton, TextView titleText, TextView subtitleText,
                             Button retryButton) {
        // The subclass passes 4 here, one observation slot for each LiveData it registers under
        // ids 0 to 3.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.policyLayout = policyLayout;
        this.agreeButton = agreeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.retryButton = retryButton;
    }

    public ItemClickListener getClickListener() {
        return mClickListener;
    }

    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    public AppSettings getPresenter() {
        return mPresenter;
    }

    /**
     * Abstract so the subclass decides what a new value triggers; there the listener and view
     * model schedule a rebind, and the presenter does not.
     */
    public abstract void setClickListener(ItemClickListener clickListener);

    public abstract void setViewModel(SettingsViewModel viewModel);

    public abstract void setPresenter(AppSettings presenter);
}
