/*
 * Wraps the base activity's inflated views. The constructor maps the root, toolbar and container
 * into an array using the ids in sViewsWithIds, then keeps them as fields. With no variables and
 * no observed fields, it never has pending bindings, and executeBindings has nothing to do.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import com.obtevan.weight_lib.toolbar.CommonToolBar;

/**
 * Binding of the base activity's frame: the toolbar above the container that holds each screen.
 * It has no variables.
 */
public class ActivityBaseBinding extends ViewDataBinding {

    /**
     * Each number is the view's slot in the array that mapBindings fills. Slot 0 is the root,
     * which needs no entry.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.container, 2);
    }

    public final LinearLayout baseLayout;
    public final CommonToolBar toolbar;
    public final RelativeLayout container;

    public ActivityBaseBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, because nothing is observed.
        super(bindingComponent, root, 0);
        this.baseLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that identified the root during mapping. setRootTag then marks the
        // root with this binding, so DataBindingUtil.getBinding can find it.
        this.baseLayout.setTag(null);
        this.toolbar = (CommonToolBar) bindings[1];
        this.container = (RelativeLayout) bindings[2];
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // false tells the caller that no variable with this id exists here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
