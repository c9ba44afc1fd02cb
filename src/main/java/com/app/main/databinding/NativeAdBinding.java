/*
 * Declares the native ad layout's six view references and its three variables: a ProfileViewModel,
 * the AppSettings and the NativeAdActivity. The subclass passes the views once through the super
 * call. Its setters write the protected variables, which the getters return.
 */
package com.app.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.profile.viewmodel.ProfileViewModel;
import app.settings.AppSettings;
import com.obtevan.ultracall.activity.ad_activity.NativeAdActivity;

/**
 * Binding base of the native ad screen: the ad container, the credits, the device details of the
 * profile view model and the close button.
 */
public abstract class NativeAdBinding extends ViewDataBinding {
    public final View statusBar;
    public final TextView closeButton;
    public final TextView creditsText;
    public final TextView deviceText;
    public final TextView countryText;
    public final FrameLayout adContainer;

    /**
     * The subclass reads two LiveData from it for the device and country texts.
     */
    protected ProfileViewModel mViewModel;
    /**
     * The subclass observes this object and rewrites the credits text when it changes.
     */
    protected AppSettings mSettings;
    /**
     * The subclass uses it as the close button's click listener.
     */
    protected NativeAdActivity mActivity;

    public NativeAdBinding(Object _bindingComponent, View _root, int _localFieldCount, View statusBar,
                           TextView closeButton, TextView creditsText, TextView deviceText, TextView countryText,
                           FrameLayout adContainer) {
        // The subclass passes 3: one slot for the settings and two for the view model's LiveData.
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.closeButton = closeButton;
        this.creditsText = creditsText;
        this.deviceText = deviceText;
        this.countryText = countryText;
        this.adContainer = adContainer;
    }

    public ProfileViewModel getViewModel() {
        return mViewModel;
    }

    public AppSettings getSettings() {
        return mSettings;
    }

    public NativeAdActivity getActivity() {
        return mActivity;
    }

    public abstract void setViewModel(ProfileViewModel viewModel);

    public abstract void setSettings(AppSettings settings);

    public abstract void setActivity(NativeAdActivity activity);
}
