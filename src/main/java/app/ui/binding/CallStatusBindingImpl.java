/*
 * Keeps the status layout in step with a SettingsViewModel. Setters and LiveData changes OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the object lock and rewrites only the views tied to them. The model's four LiveData are
 * registered again on each model rebind, so replacing the model moves every observation to the new
 * one. setVariable is the generic entry point and routes ids 12, 17 and 1 to the typed setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.SettingsViewModel;

/**
 * While the view model is enabled the countdown shows its progress (count of showTotalCount) and
 * the policy part is hidden; the agree toggle is selected while visible holds. All four clickable
 * views go to the click listener.
 */
public class CallStatusBindingImpl extends CallStatusBinding {

    public CallStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers 7 views of the layout into an array by binding index; slots 1 to 6
        // become the view fields, and slot 0 is only untagged.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private CallStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local fields 0 to 3: enabled, count, showTotalCount and visible of the view model.
        super(bindingComponent, root, 4, (ProgressBar) bindings[1], (View) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5], (Button) bindings[6]);
        // Clears the tags mapBindings used to find the views; every slot is treated as a View.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        // Only the full-rebind bit is set at this point, so the first executeBindings passes both
        // masks and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bits: 0x1 to 0x8 the four LiveData values, 0x10 view model, 0x20 click
            // listener, 0x40 full rebind.
            mDirtyFlags = 0x40L;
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
        // Ids 12, 17 and 1 are the click listener, view model and presenter. Any other id returns
        // false, which tells the caller that this layout has no such variable.
        if (12 == variableId) {
            setClickListener((ItemClickListener) variable);
        } else if (17 == variableId) {
            setViewModel((SettingsViewModel) variable);
        } else if (1 == variableId) {
            setPresenter((AppSettings) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickListener(ItemClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // Reports property 12 to observers of this binding, then schedules the rebind that rewires
        // the four click listeners.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(SettingsViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Stored only: no view shows the settings.
     */
    @Override
    public void setPresenter(AppSettings presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (field id 0) count. LiveData slots 0 to 3 map straight onto
        // bits 0x1 to 0x8; for example, a change of count on slot 1 sets 1L << 1 = 0x2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing happen in one locked step, so a change that arrives while the
            // views update sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel viewModel = mViewModel;
        // 0x5f covers the four LiveData bits, the view model bit 0x10 and the full-rebind bit
        // 0x40, and leaves out only the listener bit 0x20. A change of the listener alone
        // therefore skips re-reading the model.
        if ((dirtyFlags & 0x5fL) != 0) {
            LiveData<Boolean> enabled = viewModel != null ? viewModel.getEnabled() : null;
            LiveData<Integer> count = viewModel != null ? viewModel.getCount() : null;
            LiveData<Integer> total = viewModel != null ? viewModel.getShowTotalCount() : null;
            LiveData<Boolean> visible = viewModel != null ? viewModel.getVisible() : null;
            // Registering again under the same ids moves each observer to the current LiveData.
            // With a null view model each slot gets null, which drops the old observation.
            updateLiveDataRegistration(0, enabled);
            updateLiveDataRegistration(1, count);
            updateLiveDataRegistration(2, total);
            updateLiveDataRegistration(3, visible);
            // safeUnbox turns a missing value into false or 0. With no view model the progress bar
            // is hidden, the policy part shows, max and progress are both 0, and the toggle is
            // unselected.
            boolean counting = safeUnbox(enabled != null ? enabled.getValue() : null);
            progressBar.setVisibility(counting ? View.VISIBLE : View.GONE);
            policyLayout.setVisibility(counting ? View.GONE : View.VISIBLE);
            // Max is set before progress so that progress is clamped against the new total; for
            // example, a total of 5 and then a count of 3 shows 3 of 5.
            progressBar.setMax(safeUnbox(total != null ? total.getValue() : null));
            progressBar.setProgress(safeUnbox(count != null ? count.getValue() : null));
            agreeButton.setSelected(safeUnbox(visible != null ? visible.getValue() : null));
        }
        // 0x60 is the listener bit plus the full-rebind bit. All four views share the one
        // listener, and a null listener clears their handlers.
        if ((dirtyFlags & 0x60L) != 0) {
            agreeButton.setOnClickListener(mClickListener);
            titleText.setOnClickListener(mClickListener);
            subtitleText.setOnClickListener(mClickListener);
            retryButton.setOnClickListener(mClickListener);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
