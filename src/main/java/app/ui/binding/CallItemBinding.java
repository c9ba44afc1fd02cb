/*
 * Abstract base of the home screen binding. It holds the 22 views as final fields, plus the three
 * variables that the subclass's setters store. The subclass constructor passes each mapped view in
 * parameter order, and the getters read back whatever the setters last stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.TokenViewModel;

/**
 * Binding base of the home screen: the drawer, its tabs and navigation panel, and the view model,
 * click listener and settings that ItemCallBinding binds.
 */
public abstract class CallItemBinding extends ViewDataBinding {
    /**
     * Each view field is set once in the constructor and never reassigned, so callers may keep
     * references to them.
     */
    public final View headerAction;
    public final ImageView labelBackground;
    public final View countAction;
    public final View labelAction;
    public final ImageView backgroundImage;
    public final DrawerLayout drawerLayout;
    public final ImageView timeBackground;
    public final View headerLine;
    public final ImageView headerIcon;
    public final ConstraintLayout navigationView;
    public final View footerAction;
    public final ImageView logoImage;
    public final TextView tokenText;
    public final View timeAction;
    public final View firstLine;
    public final FrameLayout content;
    public final View secondLine;
    public final View fourthLine;
    public final ImageView avatarImage;
    public final TextView subtitleText;
    public final TextView titleText;
    public final View statusBar;

    /**
     * Protected so the subclass's setters can store them. Each is null until its setter runs.
     */
    protected TokenViewModel viewModel;
    protected ItemClickListener clickHandler;
    /**
     * Read by getPresenter and written through the subclass's setPresenter.
     */
    protected AppSettings callInfo;

    /**
     * _localFieldCount is the number of observable objects the subclass watches. Many views share
     * the types View or ImageView, so arguments passed in the wrong order still compile and bind
     * the wrong views.
     */
    public CallItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View headerAction,
                           ImageView labelBackground, View countAction, View labelAction, ImageView backgroundImage,
                           DrawerLayout drawerLayout, ImageView timeBackground, View headerLine, ImageView headerIcon,
                           ConstraintLayout navigationView, View footerAction, ImageView logoImage, TextView tokenText,
                           View timeAction, View firstLine, FrameLayout content, View secondLine, View fourthLine,
                           ImageView avatarImage, TextView subtitleText, TextView titleText, View statusBar) {
        // ViewDataBinding's constructor must run before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerAction = headerAction;
        this.labelBackground = labelBackground;
        this.countAction = countAction;
        this.labelAction = labelAction;
        this.backgroundImage = backgroundImage;
        this.drawerLayout = drawerLayout;
        this.timeBackground = timeBackground;
        this.headerLine = headerLine;
        this.headerIcon = headerIcon;
        this.navigationView = navigationView;
        this.footerAction = footerAction;
        this.logoImage = logoImage;
        this.tokenText = tokenText;
        this.timeAction = timeAction;
        this.firstLine = firstLine;
        this.content = content;
        this.secondLine = secondLine;
        this.fourthLine = fourthLine;
        this.avatarImage = avatarImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.statusBar = statusBar;
    }

    /**
     * Each getter returns the last value stored, or null before any setter has run.
     */
    public TokenViewModel getViewModel() {
        return viewModel;
    }

    public ItemClickListener getClickListener() {
        return clickHandler;
    }

    public AppSettings getPresenter() {
        return callInfo;
    }

    /**
     * Each subclass decides how a new value is stored and how it reaches the views.
     */
    public abstract void setViewModel(TokenViewModel viewModel);

    public abstract void setClickListener(ItemClickListener clickListener);

    public abstract void setPresenter(AppSettings presenter);
}
