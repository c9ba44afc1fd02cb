/*
 * Binds a screen whose only bound behaviour is a click on the icon, which is forwarded to the
 * current ItemClickListener. It observes no LiveData, so its local field count is 0 and
 * onFieldChange always returns false. dirtyFlags uses 0x2 for a new click handler and 0x4 for full
 * invalidation. executeBindings acts only on 0x4, when it attaches the icon's listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.country.viewmodel.CountryViewModel;
import app.callback.ClickListener;
import app.ui.viewmodel.ItemClickListener;
import com.obtevan.weight_lib.SideLetterBar;

public class SideBarBindingImpl extends SideBarBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill slots 2 to 6; slot 0 (the root) and slot 1 (the icon) are found
        // through binding tags.
        sViewsWithIds.put(R.id.top_divider, 2);
        sViewsWithIds.put(R.id.bottom_divider, 3);
        sViewsWithIds.put(R.id.list, 4);
        sViewsWithIds.put(R.id.label, 5);
        sViewsWithIds.put(R.id.side_bar, 6);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View.OnClickListener clickCallback;

    public SideBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public SideBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is the side bar, 1 the icon and 4 the list; slot 2 (top divider) is passed as
        // statusBar, 3 as bottomDivider and 5 (label) as hint.
        super(bindingComponent, root, 0, (SideLetterBar) bindings[6], (ImageView) bindings[1], (RecyclerView) bindings[4],
                (View) bindings[2], (View) bindings[3], (TextView) bindings[5]);
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        clickCallback = new ClickListener(this, 1);
        // Replaces the all-ones initial dirtyFlags with 0x4, the only bit executeBindings tests.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can call for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 17 selects the view model and 12 the click handler; any other id returns false.
        if (17 == variableId) {
            setSideBarViewModel((CountryViewModel) variable);
        } else if (12 == variableId) {
            setClickHandler((ItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSideBarViewModel(@Nullable CountryViewModel SideBarViewModel) {
        this.mSideBarViewModel = SideBarViewModel;
    }

    @Override
    public void setClickHandler(@Nullable ItemClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            // Marks 0x2, which executeBindings does not test, so the requested pass changes no
            // views; onClick reads mClickHandler directly.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits under the lock keeps any bits set meanwhile for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: after construction the flags are 0x4, so the listener is attached; after
        // setClickHandler alone they are 0x2, and 0x2 & 0x4 = 0, so nothing runs.
        if ((dirtyFlags & 0x4L) != 0) {
            this.icon.setOnClickListener(clickCallback);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // clickHandler
        ItemClickListener clickHandler = mClickHandler;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;


        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        // When no handler is set, the click is dropped.
        if (clickHandlerJavaLangObjectNull) {


            clickHandler.onClick(callbackArg_0);
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
