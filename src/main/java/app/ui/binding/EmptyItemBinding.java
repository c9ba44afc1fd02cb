/*
 * Binds an EmptyItemBean to a single EmptyLayout view and sizes the layout from the bean's item
 * height. setEmptyItem registers the bean for property changes as local field 0, and later changes
 * arrive through onFieldChange and onChangeEmptyItem, which OR bits into mDirtyFlags.
 * executeBindings takes and clears those bits under the lock. If any of 0x1, 0x4 or 0x8 is set, it
 * reads the height and applies it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.common.BindingAdapters;
import app.adapter.CountryClickListener;
import com.obtevan.ultracall.activity.bean.EmptyItemBean;
import com.obtevan.ultracall.tools.empty.EmptyLayout;

public class EmptyItemBinding extends EmptyLayoutBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public EmptyItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects one view, the root EmptyLayout, into bindings[0]; there are no
        // included layouts and no id map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public EmptyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers only emptyItem, under id 0 in setEmptyItem and onFieldChange().
        super(bindingComponent, root, 1
            , (EmptyLayout) bindings[0]
            );
        // The view's tag is cleared once mapBindings has located it, and the root is then tagged
        // with this binding.
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns 0x8 rather than ORing it in, and 0x8 is inside the 0xd mask, so the
            // next pass reapplies the height.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Ids 8 and 12 are the only accepted variable ids; any other id stores nothing and reports
        // false.
        if (8 == variableId) {
            setEmptyItem((EmptyItemBean) variable);
        }
        else if (12 == variableId) {
            setClickHandler((CountryClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmptyItem(EmptyItemBean EmptyItem) {
        // Local id 0 is the slot that onFieldChange() routes to onChangeEmptyItem. The 8 passed to
        // notifyPropertyChanged below is the same variable id that setVariable() accepts.
        updateRegistration(0, EmptyItem);
        this.mEmptyItem = EmptyItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Stores the handler only. It sets no dirty bit, and executeBindings() never reads it.
     */
    public void setClickHandler(CountryClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyItem((EmptyItemBean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeEmptyItem(EmptyItemBean EmptyItem, int fieldId) {
        // fieldId 0 means the whole bean changed and sets 0x1, and field 9 sets 0x4. Any other
        // field id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives while views are
            // being updated sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int emptyItemItemHeight = 0;

        EmptyItemBean emptyItem = this.mEmptyItem;

        if ((dirtyFlags & 0xdL) != 0) {
            // A null bean leaves the height at 0, so clearing the item passes 0 to setSize, while
            // a bean reporting 120 passes 120.
            if (emptyItem != null) {
                // read emptyItem.getItemHeight()
                emptyItemItemHeight = emptyItem.getItemHeight();
            }
        }

        if ((dirtyFlags & 0xdL) != 0) {
            BindingAdapters.setSize(emptyLayout, null, emptyItemItemHeight);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): emptyItem
        flag 2 (0x4L): emptyItem field 9
        flag 3 (0x8L): initial binding
    flag mapping end*/
}
