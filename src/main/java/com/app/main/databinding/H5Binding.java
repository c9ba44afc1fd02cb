/*
 * Holds the web screen's three view references and the activity variable. The subclass fills the
 * views once through the super call, and its setActivity writes mActivity, which getActivity reads
 * back.
 */
package com.app.main.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.obtevan.ultracall.activity.H5Activity;

/**
 * Binding base of the web page screen: the page, the back button and the status bar spacer.
 */
public abstract class H5Binding extends ViewDataBinding {
    public final View statusBar;
    public final TextView backButton;
    public final WebView webView;

    /**
     * Null until setActivity runs; the subclass uses it as the back button's click listener.
     */
    protected H5Activity mActivity;

    public H5Binding(Object _bindingComponent, View _root, int _localFieldCount, View statusBar,
                     TextView backButton, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBar = statusBar;
        this.backButton = backButton;
        this.webView = webView;
    }

    public H5Activity getActivity() {
        return mActivity;
    }

    public abstract void setActivity(H5Activity activity);
}
