/*
 * Binds a call-item screen from two sources. A TokenViewModel supplies selected-tab, token and
 * message LiveData, which drive the tab styling, the token text and the avatar image. An
 * AppSettings object supplies a credit count and a user id, which fill two text views.
 * setViewModel and setPresenter store their values and request a rebind, while LiveData and
 * AppSettings changes arrive through onFieldChange, one local field per source. executeBindings
 * reads the current values, re-registers the LiveData and writes only the affected views. Eight
 * ClickListeners, attached whenever 0x100 is set, send every click to the stored clickHandler.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.R;
import app.common.BindingAdapters;
import app.common.binding.image.ImageStyle;
import app.ui.viewmodel.ItemClickListener;
import app.callback.ClickListener;
import app.viewmodel.TokenViewModel;
import app.settings.AppSettings;

/**
 * Binds one call item. Setters and observed changes OR bits into mDirtyFlags, and executeBindings() rebinds only
 * the view groups whose bits are set. The bit meanings are listed in the flag mapping at the end
 * of the class.
 */
public class ItemCallBinding extends CallItemBinding  implements ClickListener.ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 15 to 24 are views found by layout id; slots 0 to 14 are the fifteen tagged views
     * whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line_1, 15);
        sViewsWithIds.put(R.id.line_2, 16);
        sViewsWithIds.put(R.id.content, 17);
        sViewsWithIds.put(R.id.home_line, 18);
        sViewsWithIds.put(R.id.status_bar, 19);
        sViewsWithIds.put(R.id.navigation_view, 20);
        sViewsWithIds.put(R.id.line_4, 21);
        sViewsWithIds.put(R.id.home_title, 22);
        sViewsWithIds.put(R.id.home_bg, 23);
        sViewsWithIds.put(R.id.home_logo, 24);
    }
    // views
    public final TextView countText;
    public final TextView labelText;
    public final TextView timeText;
    // listeners
    public final android.view.View.OnClickListener mCallback1;
    public final android.view.View.OnClickListener mCallback5;
    public final android.view.View.OnClickListener mCallback4;
    public final android.view.View.OnClickListener mCallback6;
    public final android.view.View.OnClickListener mCallback7;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback8;
    public final android.view.View.OnClickListener mCallback3;

    public ItemCallBinding(DataBindingComponent bindingComponent, View root) {
        // 25 is the slot count, covering indices 0 to 24 as read by the other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public ItemCallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count and matches ids 0 to 3 routed in onFieldChange(). Arguments bind by
        // position, so their order must follow the superclass parameter list, not the slot
        // numbers.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[23]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[15]
            , (android.widget.FrameLayout) bindings[17]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[19]
            );
        // Each tagged view has its tag cleared once mapBindings has located it.
        this.headerAction.setTag(null);
        this.labelBackground.setTag(null);
        this.countAction.setTag(null);
        this.labelAction.setTag(null);
        this.drawerLayout.setTag(null);
        // These three text views are declared in this class rather than in the superclass, so they
        // are read straight from slots 13, 5 and 8.
        this.countText = (android.widget.TextView) bindings[13];
        this.countText.setTag(null);
        this.labelText = (android.widget.TextView) bindings[5];
        this.labelText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[8];
        this.timeText.setTag(null);
        this.timeBackground.setTag(null);
        this.headerIcon.setTag(null);
        this.footerAction.setTag(null);
        this.tokenText.setTag(null);
        this.timeAction.setTag(null);
        this.avatarImage.setTag(null);
        this.subtitleText.setTag(null);
        // setRootTag stores this binding on the root view so it can be retrieved from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Ids 1 to 8 come back as sourceId in onClick. Every id currently calls the same
        // clickHandler.onClick.
        mCallback5 = new ClickListener(this, 5);
        mCallback4 = new ClickListener(this, 4);
        mCallback6 = new ClickListener(this, 6);
        mCallback7 = new ClickListener(this, 7);
        mCallback2 = new ClickListener(this, 2);
        mCallback8 = new ClickListener(this, 8);
        mCallback3 = new ClickListener(this, 3);
        // The field starts at all ones, but this call overwrites it with 0x100 before the first
        // executeBindings(). Every group mask tested in executeBindings() contains 0x100, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. Dropping other pending bits loses no work, because
            // 0x100 alone reaches every group.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit remains, including bits that executeBindings() never tests.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 17, 12 and 1 route to the three setters; any other id leaves state unchanged and
        // reports false.
        if (17 == variableId) {
            setViewModel((TokenViewModel) variable);
        }
        else if (12 == variableId) {
            setClickListener((ItemClickListener) variable);
        }
        else if (1 == variableId) {
            setPresenter((AppSettings) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(TokenViewModel ViewModel) {
        // Unlike setPresenter, this registers nothing itself. The viewModel's LiveData are
        // registered in executeBindings(), because 0x10 is part of masks 0x111, 0x112 and 0x114.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        // notifyPropertyChanged(17) reuses the variable id that setVariable() maps to this setter,
        // so listeners on this binding see the change.
        super.requestRebind();
    }
    /**
     * 0x20 is tested by no group in executeBindings(). Nothing is rebound, because onClick reads
     * clickHandler when the click happens.
     */
    @Override
    public void setClickListener(ItemClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * The 3 is the local field id that onFieldChange() routes to onChangeCallInfo.
     */
    @Override
    public void setPresenter(AppSettings CallInfo) {
        updateRegistration(3, CallInfo);
        this.callInfo = CallInfo;
        synchronized(this) {
            // 0x8 is part of masks 0x1c8, 0x188 and 0x148, so a new presenter refreshes both the
            // credit count and the user id text.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the registration calls: 0 is the selected-tab LiveData, 1 the token
        // LiveData, 2 the message LiveData, and 3 the AppSettings passed to setPresenter().
        switch (localFieldId) {
            case 0 :
                // The unchecked casts rely on each local id having been registered with an object
                // of the matching type.
                return onChangeCountData((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeTokenData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeSubtitleData((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeCallInfo((AppSettings) object, fieldId);
        }
        return false;
    }
    /**
     * Local field 0 holds the status LiveData from executeBindings(). Only fieldId 0 marks it dirty; any other
     * fieldId is ignored.
     */
    public final boolean onChangeCountData(MutableLiveData<Integer> CountData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTokenData(MutableLiveData<String> TokenData, int fieldId) {
        // 0x2 reruns only the token text and visibility group (mask 0x112).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubtitleData(MutableLiveData<String> SubtitleData, int fieldId) {
        // 0x4 reruns only the avatar image load (mask 0x114).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCallInfo(AppSettings CallInfo, int fieldId) {
        // fieldId 0 flags the whole object. Field 16 sets 0x40 and reruns only the user id text
        // (mask 0x148), and field 3 sets 0x80 and reruns only the credit count (mask 0x188). Other
        // ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means bits set by a change during this pass
            // survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TokenViewModel viewModel = this.viewModel;
        AppSettings callInfo = this.callInfo;
        Drawable timeBackgroundDrawable = null;
        int timeTextColor = 0;
        Drawable labelBackgroundDrawable = null;
        int labelTextColor = 0;
        String tokenDataValue = null;
        int tokenTextVisibility = 0;
        String messageDataValue = null;
        String countString = null;
        String subtitleString = null;

        // 0x117 combines the three viewModel-backed groups. It is true when any of their LiveData
        // changed, when the viewModel was replaced, or on a full invalidate.
        if ((dirtyFlags & 0x117L) != 0) {


            // Group 0x111 reruns for a selected-tab change (0x1), a new viewModel (0x10) or a full
            // invalidate (0x100).
            if ((dirtyFlags & 0x111L) != 0) {
                    // read viewModel.getSelectedTab()
                    LiveData<Integer> selectedTab = null;
                    if ((viewModel) != (null)) {
                        selectedTab = viewModel.getSelectedTab();
                    }
                    // Index 0 must match case 0 in onFieldChange(). A null viewModel still passes through
                    // here, with a null LiveData.
                    updateLiveDataRegistration(0, selectedTab);

                    // safeUnbox turns a missing LiveData or a null value into 0, so with no
                    // viewModel the label views take the selected style.
                    int selectedTabValue = ViewDataBinding.safeUnbox(selectedTab != null ? selectedTab.getValue() : null);
                    // At most one of these is true. A value of 1 gives the time views the selected
                    // drawable and color, 0 gives them to the label views, and a value such as 2
                    // leaves both normal.
                    boolean selectedTabIsOne = selectedTabValue == 1;
                    boolean selectedTabIsZero = selectedTabValue == 0;
                if((dirtyFlags & 0x111L) != 0) {
                    if(selectedTabIsOne) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                }
                if((dirtyFlags & 0x111L) != 0) {
                    if(selectedTabIsZero) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                }

                // Both drawables and both colors are resolved on every run of this group, even
                // when the tab value is unchanged.
                timeBackgroundDrawable = AppCompatResources.getDrawable(this.timeBackground.getContext(), selectedTabIsOne ? R.drawable.tab_right_selected : R.drawable.tab_right_normal);

                timeTextColor = selectedTabIsOne ?
                    ViewDataBinding.getColorFromResource(this.timeText, R.color.tab_text_selected)
                    : ViewDataBinding.getColorFromResource(this.timeText, R.color.tab_text_normal);

                labelBackgroundDrawable = AppCompatResources.getDrawable(this.labelBackground.getContext(), selectedTabIsZero ? R.drawable.tab_left_selected : R.drawable.tab_left_normal);

                labelTextColor = selectedTabIsZero ?
                    ViewDataBinding.getColorFromResource(this.labelText, R.color.tab_text_selected)
                    : ViewDataBinding.getColorFromResource(this.labelText, R.color.tab_text_normal);

            }

            // Group 0x112 reruns for a token change (0x2), a new viewModel (0x10) or a full
            // invalidate (0x100).
            if ((dirtyFlags & 0x112L) != 0) {
                    // read viewModel.getToken()
                    LiveData<String> token = null;
                    if ((viewModel) != (null)) {
                        token = viewModel.getToken();
                    }
                    // Local id 1 matches case 1 in onFieldChange().
                    updateLiveDataRegistration(1, token);

                    if ((token) != (null)) {
                        tokenDataValue = token.getValue();
                    }

                    // A null token value counts as not empty, so the view stays visible with no
                    // text.
                    boolean tokenDataEmpty = false;
                    if (tokenDataValue != null) {
                        tokenDataEmpty = tokenDataValue.isEmpty();
                    }
                    if((dirtyFlags & 0x112L) != 0) {
                        if(tokenDataEmpty) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }

                    // an empty token hides the token text
                    tokenTextVisibility = ((tokenDataEmpty) ? (View.GONE) : (View.VISIBLE));
            }

            // Group 0x114 reruns for a message change (0x4), a new viewModel (0x10) or a full
            // invalidate (0x100).
            if ((dirtyFlags & 0x114L) != 0) {
                    // read viewModel.getMessage()
                    LiveData<String> message = null;
                    if ((viewModel) != (null)) {
                        message = viewModel.getMessage();
                    }
                    // Local id 2 matches case 2 in onFieldChange(), so a new message value reruns
                    // only this group.
                    updateLiveDataRegistration(2, message);

                    if ((message) != (null)) {
                        messageDataValue = message.getValue();
                    }
            }
        }

        // 0x1c8 covers the presenter groups: a new or wholly changed callInfo (0x8), field 16
        // (0x40), field 3 (0x80) and the full invalidate (0x100).
        if ((dirtyFlags & 0x1c8L) != 0) {


            // Group 0x188 is the credit count, rerun by callInfo (0x8), its field 3 (0x80) or a
            // full invalidate.
            if ((dirtyFlags & 0x188L) != 0) {
                    // read callInfo.getAdCredits()
                    int adCredits = 0;
                    // With no callInfo the count is formatted as 0; with 5 credits, credits_count
                    // is formatted with 5.
                    if ((callInfo) != (null)) {
                        adCredits = callInfo.getAdCredits();
                    }

                    countString = this.countText.getResources().getString(R.string.credits_count, Integer.valueOf(adCredits));
            }

            // Group 0x148 is the user id text, rerun by callInfo (0x8), its field 16 (0x40) or a
            // full invalidate.
            if ((dirtyFlags & 0x148L) != 0) {
                    // read callInfo.getUserId()
                    String callInfoUserId = null;
                    // With no callInfo, a null user id is passed as the user_id_text format
                    // argument.
                    if ((callInfo) != (null)) {
                        callInfoUserId = callInfo.getUserId();
                    }

                    subtitleString = this.subtitleText.getResources().getString(R.string.user_id_text, callInfoUserId);
            }
        }
        if ((dirtyFlags & 0x100L) != 0) {
                this.headerAction.setOnClickListener(mCallback3);
                this.countAction.setOnClickListener(mCallback7);
                this.labelAction.setOnClickListener(mCallback4);
                this.headerIcon.setOnClickListener(mCallback1);
                this.footerAction.setOnClickListener(mCallback8);
                this.tokenText.setOnClickListener(mCallback2);
                this.timeAction.setOnClickListener(mCallback5);
                this.avatarImage.setOnClickListener(mCallback6);
        }
        // Each write is guarded by the same mask that computed its value, so a view is never set
        // from a default left by a skipped group.
        if ((dirtyFlags & 0x111L) != 0) {
            ViewBindingAdapter.setBackground(this.labelBackground, labelBackgroundDrawable);
            // Both backgrounds and both text colors update together, because one tab value decides
            // all four.
            this.labelText.setTextColor(labelTextColor);
            this.timeText.setTextColor(timeTextColor);
            ViewBindingAdapter.setBackground(this.timeBackground, timeBackgroundDrawable);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.countText, countString);
        }
        // Text and visibility are written together, so a hidden token view still receives the
        // current empty value.
        if ((dirtyFlags & 0x112L) != 0) {
            TextViewBindingAdapter.setText(this.tokenText, tokenDataValue);
            this.tokenText.setVisibility(tokenTextVisibility);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            // The message value goes to BindingAdapters.loadImage with ImageStyle.Shape.CIRCLE and
            // every other option null; a null message is passed as it is.
            BindingAdapters.loadImage(this.avatarImage, messageDataValue, null, null, ImageStyle.Shape.CIRCLE, null, null, null, null);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleString);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        boolean callbackHandler = false;
        // Each id matches a view wired in executeBindings(): 1 headerIcon, 2 tokenText, 3
        // headerAction, 4 labelAction, 5 timeAction, 6 avatarImage, 7 countAction, 8 footerAction.
        // An unknown id does nothing, and with a null clickHandler the click is dropped.
        switch(sourceId) {
            case 1: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 6: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 7: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                callbackHandler = (clickHandler != null);
                if (callbackHandler) {
                    clickHandler.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.getSelectedTab()
        flag 1 (0x2L): viewModel.getToken()
        flag 2 (0x4L): viewModel.getMessage()
        flag 3 (0x8L): callInfo
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): clickHandler
        flag 6 (0x40L): callInfo field 16
        flag 7 (0x80L): callInfo field 3
        flag 8 (0x100L): initial binding
    flag mapping end*/
}
