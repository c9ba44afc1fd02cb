/*
 * Drives the keypad from an AppSettings presenter. setPresenter registers it as observed field 0
 * and sets bit 0x1. A later change of the whole object, or of its field 11, sets the same bit, so
 * executeBindings reads the last selected country string again. That string goes to three
 * BindingAdapters helpers for the flag, name and label. One click listener is shared by the
 * fifteen views collected in the constructor, and it is wired again whenever it changes or a full
 * rebind is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.R;
import app.common.BindingAdapters;
import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.PlaceholderViewModel;

/**
 * Shows the last selected country ("flag,name,code") of the settings and follows its changes;
 * every key, the country row, delete and call go to the click listener.
 */
public class KeypadBindingImpl extends KeypadBinding {

    /**
     * These views have ids but no binding expressions. They land in slots 19 to 21, after the
     * expression views in 0 to 18, which is why mapBindings is asked for 22 slots.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 19);
        sViewsWithIds.put(R.id.header_layout, 20);
        sViewsWithIds.put(R.id.title_text, 21);
    }

    // the country row, delete, the twelve keys (slots 6 to 17) and call
    private final View[] clickViews = new View[15];

    public KeypadBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, sViewsWithIds));
    }

    private KeypadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 observes the settings.
        super(bindingComponent, root, 1, (View) bindings[19], (View) bindings[20], (View) bindings[1],
                (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[21],
                (View) bindings[5], (Button) bindings[18]);
        // Only the expression slots 0 to 18 lose their tags; the id-only slots 19 to 21 keep
        // theirs.
        for (int i = 0; i <= 18; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // Index 0 is the country row, and slots 5 to 18 go to indices 1 to 14 (slot 5 to 1, slot
        // 18, the call button, to 14), filling all 15 entries. Slots 2 to 4, the flag, name and
        // label, get no listener.
        clickViews[0] = selectCountry;
        for (int i = 5; i <= 18; i++) {
            clickViews[i - 4] = (View) bindings[i];
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bits: 0x1 settings changed, 0x2 click listener, 0x4 full rebind.
            mDirtyFlags = 0x4L;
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
        // These are the same ids as in the status binding: 17 for the view model, 12 for the click
        // listener and 1 for the presenter. Any other id returns false.
        if (17 == variableId) {
            setViewModel((PlaceholderViewModel) variable);
        } else if (12 == variableId) {
            setClickListener((ItemClickListener) variable);
        } else if (1 == variableId) {
            setPresenter((AppSettings) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Stored only: no view shows the view model.
     */
    @Override
    public void setViewModel(PlaceholderViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void setClickListener(ItemClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setPresenter(AppSettings presenter) {
        // Registering first moves the observation to the new settings object, so changes of the
        // previous one no longer reach onFieldChange.
        updateRegistration(0, presenter);
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 1 is the id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The whole settings (field 0) or its lastSelectedCountry (field 11) changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Both the whole-object change and field 11 set the same bit, because the selected country
        // is the only value read from the settings.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 11)) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        AppSettings presenter = mPresenter;
        // 0x5 is the settings bit plus the full-rebind bit. With a null presenter the country
        // views keep what they showed before.
        if ((dirtyFlags & 0x5L) != 0 && presenter != null) {
            // One read feeds all three helpers, so the flag, name and label always come from the
            // same string.
            String country = presenter.getLastSelectedCountry();
            BindingAdapters.loadFlagImage(flagImage, country);
            BindingAdapters.setNameText(nameText, country);
            BindingAdapters.setBonusText(labelText, country);
        }
        // 0x6 is the listener bit plus the full-rebind bit; each of the 15 views gets the same
        // listener.
        if ((dirtyFlags & 0x6L) != 0) {
            for (View view : clickViews) {
                view.setOnClickListener(mClickListener);
            }
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
