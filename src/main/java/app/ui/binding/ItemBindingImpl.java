/*
 * Binds a list item: it shows the version text from a VersionViewModel in the subtitle and routes
 * clicks on the arrow and the divider to an ItemClickListener. Changes are recorded as bits in
 * dirtyFlags: 0x1 for the version LiveData value, 0x2 for the view model, 0x4 for the click
 * handler and 0x8 for full invalidation. executeBindings reads and clears these bits under the
 * instance lock, then updates only the views they affect. The LiveData from getVersion is observed
 * in local field slot 0, so a new value reaches onFieldChange, sets 0x1 and leads to another pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.R;
import app.callback.ClickListener;
import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.VersionViewModel;

public class ItemBindingImpl extends ItemBinding implements ClickListener.ClickHandler {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the layout ids of views that carry no binding expression to slots 4 through 9 of
        // the bindings array; slots 0 to 3 are filled from the views the layout tags for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_divider, 4);
        sViewsWithIds.put(R.id.bottom_divider, 5);
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.icon, 7);
        sViewsWithIds.put(R.id.spacer, 8);
        sViewsWithIds.put(R.id.title, 9);
    }
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View.OnClickListener secondClickCallback;
    @NonNull
    public final View.OnClickListener firstClickCallback;

    public ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once into a 10-slot array, with each view indexed as in
        // sViewsWithIds and the tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (top_divider) becomes statusBar and slot 5 (bottom_divider) becomes footer; the
        // single local field slot holds the version LiveData.
        super(bindingComponent, root, 1, (ImageView) bindings[7], (View) bindings[2], (TextView) bindings[9],
                (LinearLayout) bindings[6], (TextView) bindings[3],
                (View) bindings[8], (ImageView) bindings[1], (View) bindings[4],
                (View) bindings[5]);
        // Clearing the tags on bound views removes the markers mapBindings used to find them.
        this.divider.setTag(null);
        this.subtitle.setTag(null);
        this.arrow.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Id 1 belongs to the arrow and id 2 to the divider; onClick switches on these ids.
        firstClickCallback = new ClickListener(this, 1);
        secondClickCallback = new ClickListener(this, 2);
        // Replaces the all-ones initial value of dirtyFlags with 0x8, so the first pass sets both
        // click listeners and the subtitle.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 is enough, because it falls inside both masks that executeBindings
            // tests (0x8 and 0xb).
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change bit is still waiting for executeBindings.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, and it holds the version LiveData; any other slot returns
        // false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0:
                return onChangeVersion((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 17 selects the text view model and id 12 the click handler; any other id returns
        // false, so the caller knows the variable was not accepted.
        if (17 == variableId) {
            setTextViewModel((VersionViewModel) variable);
        } else if (12 == variableId) {
            setClickHandler((ItemClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTextViewModel(@Nullable VersionViewModel TextViewModel) {
        this.mTextViewModel = TextViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies property observers with the same id before scheduling the rebind.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(@Nullable ItemClickListener ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized (this) {
            // 0x4 is not part of the 0xb mask, so a new handler alone updates no views; onClick
            // reads mClickHandler at click time instead.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public final boolean onChangeVersion(MutableLiveData<String> version, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; other ids report no change.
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
        // Copying and clearing the bits under the lock means bits that setters add during this
        // pass are kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // textViewModel.version
        LiveData<String> viewModelVersion = null;
        // textViewModel
        VersionViewModel textViewModel = mTextViewModel;
        // textViewModel.version != null
        boolean textViewModelVersionJavaLangObjectNull = false;
        // textViewModel.version.getValue()
        String textViewModelVersionGetValue = null;
        // textViewModel != null
        boolean textViewModelJavaLangObjectNull = false;

        // Runs when the version value, the view model or everything changed (0xb = 0x1|0x2|0x8).
        // Example: after setTextViewModel alone the flags are 0x2, and 0x2 & 0xb = 0x2, so this
        // block runs; after setClickHandler alone, 0x4 & 0xb = 0, so it is skipped.
        if ((dirtyFlags & 0xbL) != 0) {
            textViewModelJavaLangObjectNull = (textViewModel) != (null);
            if (textViewModelJavaLangObjectNull) {


                viewModelVersion = textViewModel.getVersion();
            }

            // Registering null drops any earlier registration in slot 0, so a null view model
            // stops updates from an old LiveData.
            updateLiveDataRegistration(0, viewModelVersion);


            textViewModelVersionJavaLangObjectNull = (viewModelVersion) != (null);
            if (textViewModelVersionJavaLangObjectNull) {


                // A null view model, LiveData or value leaves this null, so the subtitle gets null
                // text.
                textViewModelVersionGetValue = viewModelVersion.getValue();
            }
        }

        // Listeners are attached only on full invalidation and need no later change, because they
        // forward to whatever mClickHandler holds.
        if ((dirtyFlags & 0x8L) != 0) {
            this.divider.setOnClickListener(secondClickCallback);
            this.arrow.setOnClickListener(firstClickCallback);
        }

        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, textViewModelVersionGetValue);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {

        // Both ids forward the clicked view to the same handler, so the only thing telling arrow
        // and divider apart is the view passed.
        switch (sourceId) {
            case 1: {
                // clickHandler
                ItemClickListener clickHandler = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                // With no handler set, the click is dropped.
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // clickHandler
                ItemClickListener clickHandler = mClickHandler;
                // clickHandler != null
                boolean clickHandlerJavaLangObjectNull = false;


                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {


                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
        }
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
}
