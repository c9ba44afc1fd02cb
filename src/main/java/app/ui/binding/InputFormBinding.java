/*
 * Binds a form with five clickable views. It gives each view its own ClickListener and forwards
 * every click to the current clickHandler. Nothing is observed and no view content is set from
 * data. The only bound work is attaching the listeners when bit 0x4 is set, which invalidateAll()
 * does at construction. Each of the click ids 1 to 5 comes back through onClick and calls
 * clickHandler.onClick with the clicked view when a handler is present.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.ui.viewmodel.ItemClickListener;
import app.callback.ClickListener;
import ui.viewmodel.HomeViewModel;

/**
 * Implementing ClickListener.ClickHandler lets each of the five listener objects call back into
 * onClick() with its own source id.
 */
public class InputFormBinding extends BaseInputFormBinding implements ClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These entries map layout ids to slots 5 to 11 for views found by id; slots 0 to 4 hold the
     * tagged views that receive listeners.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_1, 5);
        sViewsWithIds.put(R.id.line_2, 6);
        sViewsWithIds.put(R.id.status_bar, 7);
        sViewsWithIds.put(R.id.line_3, 8);
        sViewsWithIds.put(R.id.et_name, 9);
        sViewsWithIds.put(R.id.et_phone, 10);
        sViewsWithIds.put(R.id.et_email, 11);
    }
    // listeners
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback3;
    public final android.view.View.OnClickListener mCallback4;

    public InputFormBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the total slot count, covering indices 0 to 11, which are all read by the other
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public InputFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, and onFieldChange() always returns false. Arguments bind
        // by position, so labelDivider3 takes slot 8 and statusBar takes slot 7.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[7]
            );
        // The five tagged views have their tags cleared once mapBindings has found them.
        this.titleText.setTag(null);
        this.actionButton.setTag(null);
        this.iconImage.setTag(null);
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickListener(this, 2);
        // Each listener carries a fixed source id for onClick(): 1 is rootLayout, 2 iconImage, 3
        // submitButton, 4 actionButton and 5 titleText, as wired in executeBindings().
        mCallback1 = new ClickListener(this, 1);
        mCallback5 = new ClickListener(this, 5);
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        invalidateAll();
    }

    /**
     * 0x4 is the only bit executeBindings() tests. It attaches the click listeners on the first pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left over counts as pending, including 0x2, which executeBindings() clears
        // without acting on it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable ids 12 and 17 are accepted; any other id changes nothing and reports
        // false.
        if (12 == variableId) {
            setClickHandler((ItemClickListener) variable);
        }
        else if (17 == variableId) {
            setFormData((HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2, which executeBindings() never tests. No rebind is needed, because onClick reads clickHandler
     * on each click.
     */
    @Override
    public void setClickHandler(ItemClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Stores the value only. It marks nothing dirty, and executeBindings() never reads formData.
     */
    @Override
    public void setFormData(HomeViewModel FormData) {
        this.formData = FormData;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and reset atomically, so a setter that runs during this pass leaves its
        // bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x4L) != 0) {
                // This runs on a full invalidate; a later setClickHandler() sets only 0x2, so the
                // listeners attached here stay in place.
                this.titleText.setOnClickListener(mCallback5);
                this.actionButton.setOnClickListener(mCallback4);
                this.iconImage.setOnClickListener(mCallback2);
                this.rootLayout.setOnClickListener(mCallback1);
                this.submitButton.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        boolean callbackHandler = false;
        // Every case forwards the same way. An id outside 1 to 5 does nothing, and with a null
        // clickHandler the click is dropped.
        switch(sourceId) {
            case 2: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): initial binding
    flag mapping end*/
}
