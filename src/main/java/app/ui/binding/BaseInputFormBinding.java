/*
 * Abstract form binding that keeps twelve view references, plus a click handler and a form value.
 * The views are a title, three text inputs, two buttons, an icon, the root layout, three divider
 * views and a status bar view. The views are final and fixed at construction. The two variable
 * setters are abstract, so the subclass chooses whether a change marks anything dirty.
 * InputFormBinding is the concrete form in this package.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.HomeViewModel;

public abstract class BaseInputFormBinding extends ViewDataBinding {

    public final TextView titleText;
    public final Button actionButton;
    public final ImageView iconImage;
    public final EditText emailInput;
    public final EditText nameInput;
    public final EditText phoneInput;
    public final ConstraintLayout rootLayout;
    public final Button submitButton;
    public final View labelDivider1;
    public final View labelDivider2;
    public final View labelDivider3;
    public final View statusBar;
    // variables
    public ItemClickListener clickHandler;
    public HomeViewModel formData;

    /**
     * Arguments are matched by position, so a subclass must pass its views in exactly this
     * parameter order.
     */
    public BaseInputFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , Button actionButton
        , ImageView iconImage
        , EditText emailInput
        , EditText nameInput
        , EditText phoneInput
        , ConstraintLayout rootLayout
        , Button submitButton
        , View labelDivider1
        , View labelDivider2
        , View labelDivider3
        , View statusBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.emailInput = emailInput;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.labelDivider1 = labelDivider1;
        this.labelDivider2 = labelDivider2;
        this.labelDivider3 = labelDivider3;
        this.statusBar = statusBar;
    }
    /**
     * In InputFormBinding, setFormData only stores its value, while setClickHandler also sets a
     * dirty bit and requests a rebind.
     */
    public abstract void setFormData(HomeViewModel FormData);
    public abstract void setClickHandler(ItemClickListener ClickHandler);
}
