/*
 * Abstract card binding that holds seven view references and four variable slots for a subclass to
 * fill. The views are final and set once in the constructor, while the variable fields are public
 * and can be reassigned at any time. Three getters return the stored variables directly. Their
 * matching setters are abstract, so each subclass decides which dirty bits a change sets and
 * whether it requests a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.CoroutineViewModel;
import app.home.HomeActivity2;
import app.settings.AppSettings;

public abstract class BaseCardBinding extends ViewDataBinding {

    public final ImageView arrowIcon;
    public final View bodyView;
    public final FrameLayout footerContainer;
    public final ImageView footerIcon;
    public final View footerView;
    public final View headerView;
    public final ImageView headerIcon;
    // variables
    public AppSettings itemData;
    public ItemClickListener clickHandler;
    public CoroutineViewModel cardData;
    public HomeActivity2 activity;

    /**
     * Subclasses pass views by position, so arguments must follow this parameter order, which
     * differs from the order the fields are declared in.
     */
    public BaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View headerView
        , ImageView headerIcon
        , View bodyView
        , ImageView footerIcon
        , FrameLayout footerContainer
        , ImageView arrowIcon
        , View footerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIcon = arrowIcon;
        this.bodyView = bodyView;
        this.footerContainer = footerContainer;
        this.footerIcon = footerIcon;
        this.footerView = footerView;
        this.headerView = headerView;
        this.headerIcon = headerIcon;
    }
    /**
     * getParameter, getClickListener and getVm return itemData, clickHandler and cardData as they
     * are, which is null until the field has been assigned.
     */
    public AppSettings getParameter() {
        return itemData;
    }

    public ItemClickListener getClickListener() {
        return clickHandler;
    }

    public CoroutineViewModel getVm() {
        return cardData;
    }

    public abstract void setParameter(AppSettings ItemData);
    public abstract void setClickListener(ItemClickListener ClickHandler);
    public abstract void setVm(CoroutineViewModel CardData);
}
