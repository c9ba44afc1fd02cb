/*
 * Drives the ad screen from three variables. Each setter goes through markDirty, which ORs in its
 * flag, notifies the variable's property id and schedules a rebind. executeBindings splits the
 * work by mask: the credits text follows the settings bit, the two detail texts follow the view
 * model and LiveData bits, and the close button follows the activity bit. The full-rebind bit 0x20
 * is part of every mask. The settings object and both LiveData are observed, so their changes come
 * back in through onFieldChange.
 */
package com.app.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.profile.viewmodel.ProfileViewModel;
import app.settings.AppSettings;
import com.obtevan.ultracall.R;
import com.obtevan.ultracall.activity.ad_activity.NativeAdActivity;

/**
 * Shows the credits of the settings and the device model and country of the profile view model,
 * following their changes; the close button goes to the activity's click handling.
 */
public class NativeAdBindingImpl extends NativeAdBinding {

    /**
     * Id-only views for slots 5 and 6; slots 0 to 4 carry expressions, making 7 slots in all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 5);
        sViewsWithIds.put(R.id.ad_container, 6);
    }

    public NativeAdBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private NativeAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local fields: 0 settings, 1 phoneNumber and 2 countryName of the view model.
        super(bindingComponent, root, 3, (View) bindings[5], (TextView) bindings[1], (TextView) bindings[2],
                (TextView) bindings[3], (TextView) bindings[4], (FrameLayout) bindings[6]);
        // Only the expression slots 0 to 4 lose their tags.
        for (int i = 0; i <= 4; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bits: 0x1 settings, 0x2 and 0x4 the two LiveData values, 0x8 view model,
            // 0x10 activity, 0x20 full rebind.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 17 is the view model, 1 the settings and 2 the activity, the same ids the setters pass
        // to markDirty.
        if (17 == variableId) {
            setViewModel((ProfileViewModel) variable);
        } else if (1 == variableId) {
            setSettings((AppSettings) variable);
        } else if (2 == variableId) {
            setActivity((NativeAdActivity) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ProfileViewModel viewModel) {
        this.mViewModel = viewModel;
        // Nothing is registered here, unlike in setSettings; the model's LiveData are registered
        // later, in executeBindings.
        markDirty(0x8L, 17);
    }

    @Override
    public void setSettings(AppSettings settings) {
        // Registering first moves the observation from the previous settings object to this one.
        updateRegistration(0, settings);
        this.mSettings = settings;
        markDirty(0x1L, 1);
    }

    @Override
    public void setActivity(NativeAdActivity activity) {
        this.mActivity = activity;
        markDirty(0x10L, 2);
    }

    /**
     * Shared by the three setters. The flag chooses which mask fires in executeBindings, and the
     * id is the property reported to observers.
     */
    private void markDirty(long flag, int variableId) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    /**
     * The settings as a whole (field 0) or their adCredits (field 3) changed, or a LiveData value.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 from any slot sets that slot's bit; for example, a countryName change on slot
        // 2 sets 1L << 2 = 0x4. adCredits (field 3) counts only on slot 0, where it sets 0x1.
        if (fieldId == 0 || (localFieldId == 0 && fieldId == 3)) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppSettings settings = mSettings;
        ProfileViewModel viewModel = mViewModel;
        // 0x21 is the settings bit plus the full-rebind bit. Without settings the credits text is
        // left unchanged.
        if ((dirtyFlags & 0x21L) != 0 && settings != null) {
            // The count is the format argument of the credits_count string resource, so its
            // wording comes from resources.
            creditsText.setText(creditsText.getResources().getString(R.string.credits_count, settings.getAdCredits()));
        }
        // 0x2e covers both LiveData bits, the view model bit 0x8 and the full-rebind bit, so
        // replacing the model registers its LiveData again under slots 1 and 2.
        if ((dirtyFlags & 0x2eL) != 0) {
            LiveData<String> phoneNumber = viewModel != null ? viewModel.getPhoneNumber() : null;
            LiveData<String> countryName = viewModel != null ? viewModel.getCountryName() : null;
            updateLiveDataRegistration(1, phoneNumber);
            updateLiveDataRegistration(2, countryName);
            // deviceText shows the phoneNumber value. With no view model both suffixes are empty,
            // giving "Device: " and "Country: ".
            deviceText.setText("Device: " + (phoneNumber != null ? phoneNumber.getValue() : ""));
            countryText.setText("Country: " + (countryName != null ? countryName.getValue() : ""));
        }
        // 0x30 is the activity bit plus the full-rebind bit.
        if ((dirtyFlags & 0x30L) != 0) {
            closeButton.setOnClickListener(mActivity);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
