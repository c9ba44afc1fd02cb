package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binds a layout whose only view is the root, with no variables and no observed fields.
 */
public class RootLayoutBinding extends BaseBinding  {

    public static final ViewDataBinding.j_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RootLayoutBinding(b.k.e_2 bindingComponent, View root) {
        // The array has length 1 and holds only the root at slot 0. The local field count passed
        // below is 0.
        this(bindingComponent, root, v(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public RootLayoutBinding(b.k.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        F(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        B();
    }

    /**
     * There is nothing to bind, so a pass only clears the mask.
     */
    @Override
    public void k() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean s() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean G(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public boolean w(int localFieldId, Object object, int fieldId) {

        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
    flag 0 (0x1L): initial binding
    flag mapping end*/
}
