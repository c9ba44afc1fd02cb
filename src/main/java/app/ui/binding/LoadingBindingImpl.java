/*
 * Toggles a loading screen: while the view model's refreshing LiveData holds true, the spinner is
 * shown and the list and button are hidden, and the reverse otherwise. Setters and LiveData
 * changes set bits in dirtyFlags: 0x1 for the refreshing value, 0x2 for the view model, 0x4 for
 * the click handler and 0x8 for full invalidation. executeBindings takes and clears these bits
 * under the lock, then applies visibility and, on full invalidation, the button's click listener.
 * The refreshing LiveData is observed in local field slot 0, and its changes come back through
 * onFieldChange.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.callback.ClickListener;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.CallRecordsViewModel;
import com.victor.loading.rotate.RotateLoading;

public class LoadingBindingImpl extends LoadingBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the separator is found by id, in slot 4; slots 0 to 3 come from the layout's
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separator, 4);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View.OnClickListener clickCallback;

    public LoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public LoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is the button, 2 the list, 1 the spinner and 4 the separator; one local field
        // slot is reserved for the refreshing LiveData.
        super(bindingComponent, root, 1, (ImageButton) bindings[3], (RecyclerView) bindings[2], (RotateLoading) bindings[1],
                (View) bindings[4]);
        this.button.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView.setTag(null);
        setRootTag(root);
        // Id 1 reaches onClick, which ignores the id and forwards the click to mClickHandler.
        clickCallback = new ClickListener(this, 1);
        // Overwrites the all-ones initial dirtyFlags with 0x8, so the first pass sets the listener
        // and all visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the refreshing LiveData; any other slot reports no change.
                return onChangeLoading((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 17 sets the view model and 12 the click handler; any other id returns false.
        if (17 == variableId) {
            setLoadingViewModel((CallRecordsViewModel) variable);
        } else if (12 == variableId) {
            setClickHandler((ItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLoadingViewModel(@Nullable CallRecordsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable ItemClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            // 0x4 is outside the 0xb mask, so swapping the handler changes no views; onClick reads
            // the handler at click time.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public final boolean onChangeLoading(MutableLiveData<Boolean> loading, int fieldId) {
        // Only fieldId 0, a change of the LiveData value, marks 0x1 and asks for a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // viewModel
        CallRecordsViewModel viewModel = mViewModel;
        // viewModel.refreshing
        LiveData<Boolean> loading = null;
        // refreshing ? View.VISIBLE : View.GONE
        int loadingViewVISIBLELoadingViewGONE = 0;
        // refreshing ? View.GONE : View.VISIBLE
        int loadingViewGONELoadingViewVISIBLE = 0;
        // viewModel.refreshing.getValue()
        boolean refreshing = false;

        // Runs for 0x1, 0x2 or 0x8. Example: when refreshing changes from false to true, 0x1 is
        // set, so this block reads true and picks VISIBLE for the spinner and GONE for the list
        // and button.
        if ((dirtyFlags & 0xbL) != 0) {
            if (viewModel != null) {
                loading = viewModel.getRefreshing();
            }
            // Registering null drops any earlier observer in slot 0, so setting a null view model
            // stops updates from the old LiveData.
            updateLiveDataRegistration(0, loading);

            // safeUnbox turns null into false, so a missing view model, LiveData or value shows
            // the list and button and hides the spinner.
            refreshing = ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
            if (refreshing) {
                dirtyFlags |= 0x20L | 0x80L;
            } else {
                dirtyFlags |= 0x10L | 0x40L;
            }
            loadingViewVISIBLELoadingViewGONE = refreshing ? View.VISIBLE : View.GONE;
            loadingViewGONELoadingViewVISIBLE = refreshing ? View.GONE : View.VISIBLE;
        }
        // The listener is attached only on full invalidation and is never replaced.
        if ((dirtyFlags & 0x8L) != 0) {
            this.button.setOnClickListener(clickCallback);
        }

        if ((dirtyFlags & 0xbL) != 0) {
            this.button.setVisibility(loadingViewGONELoadingViewVISIBLE);
            this.recyclerView.setVisibility(loadingViewGONELoadingViewVISIBLE);
            this.loadingView.setVisibility(loadingViewVISIBLELoadingViewGONE);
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
        if (clickHandlerJavaLangObjectNull) {


            clickHandler.onClick(callbackArg_0);
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
