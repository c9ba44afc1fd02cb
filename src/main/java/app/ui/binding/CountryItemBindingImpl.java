/*
 * Binds one CountryBean row. setVariable with id 8 registers the bean as observed local field 0
 * and invalidates the binding. Later bean changes reach onFieldChange, which sets the single dirty
 * bit. Any pending bit makes executeBindings rewrite all four parts of the row from the bean
 * together. The click listener is only stored; no view here receives it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.adapter.CountryClickListener;
import app.common.BindingAdapters;
import com.obtevan.ultracall.activity.bean.CountryBean;

/**
 * Shows one country: flag, name and "+code"; the row is selected while the country is checked.
 * Variable 8 is the country and 12 the click listener, as MultiTypeAdapter sets them.
 */
public class CountryItemBindingImpl extends CountryItemBinding {

    public CountryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four mapped slots: 0 is the row, 1 the flag, 2 the name and 3 the code text, matching
        // the order of the super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private CountryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 observes the country.
        super(bindingComponent, root, 1, (View) bindings[0], (TextView) bindings[3], (ImageView) bindings[1],
                (TextView) bindings[2]);
        // The fields were set by the super call, so the four views can already be untagged through
        // them.
        rootView.setTag(null);
        codeText.setTag(null);
        flagImage.setTag(null);
        countryNameText.setTag(null);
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
            // Registering before storing moves the observation from the old bean to the new one. A
            // null bean unregisters it, and the next pass writes nothing.
            updateRegistration(0, (CountryBean) variable);
            mCountry = (CountryBean) variable;
            invalidateAll();
            return true;
        } else if (12 == variableId) {
            mClickListener = (CountryClickListener) variable;
            return true;
        }
        return false;
    }

    /**
     * The country as a whole (field 0) or its checkItem (field 4) changed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId == 0 || fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CountryBean country = mCountry;
        // With a null country nothing is written, so the row keeps the values of its previous
        // bean.
        if (dirtyFlags != 0 && country != null) {
            BindingAdapters.loadAssetImage(flagImage, country.getCflag());
            countryNameText.setText(country.getCname());
            // The prefix is prepended as it stands; for example, a code of 44 shows as +44.
            codeText.setText("+" + country.getCcode());
            // getCheckItem drives the selected state, so a check change in the bean (field 4)
            // redraws the highlight on the next pass.
            rootView.setSelected(country.getCheckItem());
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
