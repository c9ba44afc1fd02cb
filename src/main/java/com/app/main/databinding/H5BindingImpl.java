/*
 * Connects the back button of the web screen to an H5Activity. setActivity sets dirty bit 0x1 and
 * schedules a rebind. executeBindings then assigns the activity as the button's click listener
 * whenever that bit or the full-rebind bit 0x2 is set. Nothing is observed, so the binding has no
 * local fields and onFieldChange never reports a change.
 */
package com.app.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.obtevan.ultracall.R;
import com.obtevan.ultracall.activity.H5Activity;

/**
 * The back button goes to the activity's click handling.
 */
public class H5BindingImpl extends H5Binding {

    /**
     * The status bar and web view carry ids only; they land in slots 2 and 3, after slots 0 and 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 2);
        sViewsWithIds.put(R.id.web_view, 3);
    }

    public H5BindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private H5BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; slot 1 is the back button.
        super(bindingComponent, root, 0, (View) bindings[2], (TextView) bindings[1], (WebView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        backButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag bits: 0x1 activity, 0x2 full rebind.
            mDirtyFlags = 0x2L;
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
        // Only id 2, the activity, is accepted; every other id returns false.
        if (2 == variableId) {
            setActivity((H5Activity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setActivity(H5Activity activity) {
        this.mActivity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The activity is passed as the listener, so it has to be a View.OnClickListener. A
            // null activity clears the handler.
            backButton.setOnClickListener(mActivity);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
