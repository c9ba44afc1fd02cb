/*
 * Binds one DialListBean row without observing it. A new item set through setVariable id 8
 * invalidates the binding, and executeBindings then writes the flag, number, area name and time
 * from it. No field is registered and onFieldChange always returns false. Later changes inside the
 * same bean therefore show only after the item is set again or invalidateAll runs. The click
 * listener sits in a public field and is attached to no view here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.CountryClickListener;
import app.common.BindingAdapters;
import com.obtevan.ultracall.activity.bean.DialListBean;

/**
 * Binds one call record row: flag, "+code number", country name and the time of the call.
 * Variable 8 is the record and 12 the click listener, as MultiTypeAdapter sets them.
 */
public class RecordItemBinding extends ViewDataBinding {
    public final View itemLayout;
    public final ImageView flagImage;
    public final TextView numberText;
    public final TextView nameText;
    public final TextView timeText;

    public DialListBean mItem;
    public CountryClickListener mClickListener;

    public RecordItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five mapped slots: 0 is the row, 1 the flag, 2 the number, 3 the name and 4 the time.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private RecordItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing here is observed.
        super(bindingComponent, root, 0);
        this.itemLayout = (View) bindings[0];
        this.flagImage = (ImageView) bindings[1];
        this.numberText = (TextView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.timeText = (TextView) bindings[4];
        // Clears the tags mapBindings relied on, for all five views.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        if (8 == variableId) {
            mItem = (DialListBean) variable;
            // A new item forces a full pass, while a new listener below schedules nothing.
            invalidateAll();
        } else if (12 == variableId) {
            mClickListener = (CountryClickListener) variable;
        } else {
            return false;
        }
        return true;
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
        DialListBean item = mItem;
        // Any set bit triggers the whole row write. With a null item the row keeps its previous
        // text and image.
        if (dirtyFlags != 0 && item != null) {
            BindingAdapters.loadAssetImage(flagImage, item.getAreaImage());
            // For example, area code 44 and number 12345 read as "+44 12345".
            numberText.setText("+" + item.getAreaCode() + " " + item.getPhoneNumber());
            nameText.setText(item.getAreaName());
            // The raw call time goes to the helper, which decides how it is shown.
            BindingAdapters.setFormattedTime(timeText, item.getDialNowTime());
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
