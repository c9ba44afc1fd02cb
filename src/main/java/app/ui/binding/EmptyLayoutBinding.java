/*
 * Abstract base holding the EmptyLayout view, fixed at construction, and the public mEmptyItem and
 * mClickHandler fields that EmptyItemBinding's setters write; its executeBindings() reads only
 * mEmptyItem.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.adapter.CountryClickListener;
import com.obtevan.ultracall.activity.bean.EmptyItemBean;
import com.obtevan.ultracall.tools.empty.EmptyLayout;

public abstract class EmptyLayoutBinding extends ViewDataBinding {

    public final EmptyLayout emptyLayout;

    public EmptyItemBean mEmptyItem;

    public CountryClickListener mClickHandler;

    public EmptyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmptyLayout emptyLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
    }
}
