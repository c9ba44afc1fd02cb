/*
 * Binds the settings' ad credits into creditsText and the click listener onto bodyView. Setters
 * and the settings' change callbacks set bits in mDirtyFlags and request a rebind. executeBindings
 * takes the bits and clears them under the lock, then updates only the views whose bits are set.
 * The settings are watched as local field 0, so a change to their adCredits also leads to a
 * rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.R;
import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.CoroutineViewModel;

/**
 * Shows the credits of the settings and follows their changes; the credits card goes to the click
 * listener.
 */
public class BaseCardBindingImpl extends BaseCardBinding {

    /**
     * Slots 3 to 8 are views found by id. Slots 1 and 2, bodyView and creditsText, are filled from
     * their binding tags instead.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.card_header, 3);
        sViewsWithIds.put(R.id.card_header_icon, 4);
        sViewsWithIds.put(R.id.card_footer_icon, 5);
        sViewsWithIds.put(R.id.card_footer_container, 6);
        sViewsWithIds.put(R.id.card_arrow, 7);
        sViewsWithIds.put(R.id.card_footer, 8);
    }

    public final TextView creditsText;

    public BaseCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 slots: the root, the two bound views and the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private BaseCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 observes the settings.
        super(bindingComponent, root, 1, (View) bindings[3], (ImageView) bindings[4], (View) bindings[1],
                (ImageView) bindings[5], (FrameLayout) bindings[6], (ImageView) bindings[7], (View) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // bodyView is the superclass field set from slot 1. Its binding tag is cleared once
        // mapping is done.
        bodyView.setTag(null);
        this.creditsText = (TextView) bindings[2];
        this.creditsText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass sets both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bits: 0x1 settings, 0x2 click listener, 0x4 full rebind.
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
        // 1, 12 and 17 are BR ids. Any other id, such as MultiTypeAdapter's item id 8, returns
        // false and is ignored.
        if (1 == variableId) {
            setParameter((AppSettings) variable);
        } else if (12 == variableId) {
            setClickListener((ItemClickListener) variable);
        } else if (17 == variableId) {
            setVm((CoroutineViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setParameter(AppSettings parameter) {
        // Moves observation from the previous settings object to this one. Passing null stops the
        // observation.
        updateRegistration(0, parameter);
        this.itemData = parameter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets anyone observing this binding's own properties learn that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setClickListener(ItemClickListener clickListener) {
        this.clickHandler = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Stored only: no view shows the view model.
     */
    @Override
    public void setVm(CoroutineViewModel vm) {
        // Sets no dirty bit and requests no rebind.
        this.cardData = vm;
    }

    /**
     * The settings as a whole (field 0) or their adCredits (field 3) changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any other field or property change is reported as unhandled, so no rebind follows.
        if (localFieldId == 0 && (fieldId == 0 || fieldId == 3)) {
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
            // Clearing the bits under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        AppSettings parameter = itemData;
        // Mask 0x5 covers a settings change or a full rebind. With null settings the text keeps
        // its last value. Otherwise, adCredits 5, for example, fills credits_count with 5.
        if ((dirtyFlags & 0x5L) != 0 && parameter != null) {
            creditsText.setText(creditsText.getResources().getString(R.string.credits_count, parameter.getAdCredits()));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Mask 0x6 covers a listener change or a full rebind. A null listener replaces any
            // earlier one.
            bodyView.setOnClickListener(clickHandler);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
