/*
 * Declares the views of a screen that has a list, a loading spinner and a button, together with a
 * CallRecordsViewModel and a click handler that a subclass binds. The view model getter is named
 * getLoadingViewModel but reads mViewModel. The setters are abstract, so the subclass decides when
 * views refresh.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.CallRecordsViewModel;
import com.victor.loading.rotate.RotateLoading;

public abstract class LoadingBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton button;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RotateLoading loadingView;

    @NonNull
    public final View separator;

    @Bindable
    public CallRecordsViewModel mViewModel;
    @Bindable
    public ItemClickListener mClickHandler;

    /**
     * Views are stored in the order given, so subclasses must pass them in this order and with
     * these types.
     */
    public LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton button,
                          RecyclerView recyclerView, RotateLoading loadingView, View separator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
        this.separator = separator;
    }

    @Nullable
    public CallRecordsViewModel getLoadingViewModel() {
        return mViewModel;
    }

    @Nullable
    public ItemClickListener getClickHandler() {
        return mClickHandler;
    }

    public abstract void setClickHandler(@Nullable ItemClickListener clickHandler);

    public abstract void setLoadingViewModel(@Nullable CallRecordsViewModel viewModel);

}
