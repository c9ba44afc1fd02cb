/*
 * Holds the views of a call summary screen and three bound variables: account settings, a click
 * handler and a call view model. There are twenty-four final view references, set once in the
 * constructor. The three variables are public and mutable, and the subclass supplies their
 * setters. In this package that subclass stores each value in the matching m field and schedules a
 * rebind. The getters return whatever those fields last received, so they are null until a setter
 * or a direct assignment runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.CallViewModel;

public abstract class AbstractCallSummaryBinding extends ViewDataBinding {
    /**
     * Assigning these fields directly skips the setters, so no dirty flag is set and the views are
     * not refreshed until something else triggers a rebind.
     */
    public AppSettings mAccount;
    public ItemClickListener mClickHandler;
    public CallViewModel mCallViewModel;
    public final View buttonRow;
    public final View bottomSpacer;
    public final Chronometer callChronometer;
    public final TextView creditMinText;
    public final TextView creditText;
    public final ImageView endCallIcon;
    public final View overlayView;
    public final View footerDivider;
    public final TextView timeText;
    public final View spacer;
    public final View muteButton;
    public final ImageView muteIcon;
    public final TextView hintText;
    public final TextView titleText;
    public final TextView statusText;
    public final TextView countText;
    public final View rowDivider;
    public final View endCallButton;
    public final View speakerButton;
    public final ImageView speakerIcon;
    public final TextView nameText;
    public final TextView durationText;
    public final TextView subtitleText;
    public final View headerView;

    /**
     * A subclass must pass the views in exactly this parameter order; they are stored as given
     * with no null check, and _localFieldCount tells ViewDataBinding how many observable slots to
     * reserve.
     */
    public AbstractCallSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, View buttonRow, View bottomSpacer, Chronometer callChronometer, TextView creditMinText, TextView creditText, ImageView endCallIcon, View overlayView, View footerDivider, TextView timeText, View spacer, View muteButton, ImageView muteIcon, TextView hintText, TextView titleText, TextView statusText, TextView countText, View rowDivider, View endCallButton, View speakerButton, ImageView speakerIcon, TextView nameText, TextView durationText, TextView subtitleText, View headerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonRow = buttonRow;
        this.bottomSpacer = bottomSpacer;
        this.callChronometer = callChronometer;
        this.creditMinText = creditMinText;
        this.creditText = creditText;
        this.endCallIcon = endCallIcon;
        this.overlayView = overlayView;
        this.footerDivider = footerDivider;
        this.timeText = timeText;
        this.spacer = spacer;
        this.muteButton = muteButton;
        this.muteIcon = muteIcon;
        this.hintText = hintText;
        this.titleText = titleText;
        this.statusText = statusText;
        this.countText = countText;
        this.rowDivider = rowDivider;
        this.endCallButton = endCallButton;
        this.speakerButton = speakerButton;
        this.speakerIcon = speakerIcon;
        this.nameText = nameText;
        this.durationText = durationText;
        this.subtitleText = subtitleText;
        this.headerView = headerView;
    }

    /**
     * Returns the last value stored in mAccount, or null if nothing has been set.
     */
    public AppSettings getAccount() {
        return mAccount;
    }

    public ItemClickListener getClickHandler() {
        return mClickHandler;
    }

    /**
     * The click handler is read again on every click by the implementation's listeners, so a new
     * value takes effect on the next click even before a rebind runs.
     */
    public CallViewModel getCallViewModel() {
        return mCallViewModel;
    }

    /**
     * Implementations must also store the value into mAccount, because getAccount reads that
     * field.
     */
    public abstract void setAccount(AppSettings account);

    public abstract void setClickHandler(ItemClickListener clickHandler);

    public abstract void setCallViewModel(CallViewModel callViewModel);
}
