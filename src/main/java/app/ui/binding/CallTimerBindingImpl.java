/*
 * Binds a caller detail layout to a UserInfoViewModel, an AppSettings data model and an
 * ItemClickListener, rewriting only the views whose inputs changed. Setters and the callbacks
 * dispatched by onFieldChange set bits under the object's lock and request a rebind.
 * executeBindings snapshots the bits and reads the view model's LiveData, re-registering each in
 * its slot, plus the data model's credits. It then writes texts, images and click listeners. Three
 * listeners created in the constructor route clicks through onClick to the single click handler.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.R;
import app.callback.ClickListener;
import app.common.BindingAdapters;
import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import app.viewmodel.UserInfoViewModel;

public class CallTimerBindingImpl extends DetailBinding implements ClickListener.ClickHandler {

    // includes
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps six view ids to indices 12 to 17; indices 0 to 11 are the root and the views that
        // get written, located through their binding tags.
        sViewsWithIds.put(R.id.line_3, 12);
        sViewsWithIds.put(R.id.panel_right, 13);
        sViewsWithIds.put(R.id.panel_left, 14);
        sViewsWithIds.put(R.id.detail_icon, 15);
        sViewsWithIds.put(R.id.top_line, 16);
        sViewsWithIds.put(R.id.bottom_line, 17);
    }

    // Dirty flag
    public long mDirtyFlags = -1L;

    //views
    public final TextView remainingTimeText;
    /**
     * Filled from bindings[10] and bindings[8] in the constructor rather than passed to the
     * parent.
     */
    public final TextView rateText;
    // listeners
    public final View.OnClickListener endCallListener;
    public final View.OnClickListener muteListener;
    public final View.OnClickListener speakerListener;

    public CallTimerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 view slots, one past the highest index used, 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    /**
     * Ids 17, 12 and 1 go to the view model, click handler and data model setters; any other id
     * returns false, and a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setStateModel((UserInfoViewModel) variable);
        }
        else if (12 == variableId) {
            setClickHandler((ItemClickListener) variable);
        }
        else if (1 == variableId) {
            setDataModel((AppSettings) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDataModel(AppSettings DataModel) {
        // Observes the data model in slot 7, replacing any earlier one; with null, observation
        // stops and the credits label shows "My credits:0".
        updateRegistration(7, DataModel);
        this.mDataModel = DataModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(ItemClickListener ClickHandler) {
        // Bit 0x400 is in no mask of executeBindings; the new handler works because onClick reads
        // mClickHandler on every click.
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setStateModel(UserInfoViewModel StateModel) {
        // The view model's LiveData are looked up during executeBindings, so this only marks bit
        // 0x200, which every view-model mask contains.
        this.mStateModel = StateModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1000 is in every mask in executeBindings, so the next pass recomputes and writes
            // every view and attaches the listeners.
            mDirtyFlags = 4096L;
        }
        requestRebind();
    }

    /**
     * A whole-object change (id 0) sets the same bit as setDataModel, and property id 3 sets
     * 0x800; both feed only the credits label. Other ids return false.
     */
    private boolean onChangeAccount(AppSettings dataModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 0 holds the country code LiveData registered in executeBindings; its bit 0x1 is part of
     * the phone mask 0x1301.
     */
    private boolean onChangeRateLiveData(MutableLiveData<String> RateLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    /**
     * Slot 6, the avatar URL; bit 0x40 drives both images.
     */
    private boolean onChangeAddressLiveData(MutableLiveData<String> AddressLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    /**
     * Slot 3, the nickname; bit 0x8 refreshes counter and caption.
     */
    private boolean onChangeCountLiveData(MutableLiveData<String> CountLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    /**
     * Slot 2, the rate text; bit 0x4.
     */
    private boolean onChangeStatusLiveData(MutableLiveData<String> StatusLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Slot 1, the name; bit 0x2 drives the title.
     */
    private boolean onChangeNameLiveData(MutableLiveData<String> NameLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    /**
     * Slot 8, the phone; bit 0x100 shares the phone mask with the country code.
     */
    private boolean onChangeTimeLiveData(MutableLiveData<String> TimeLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    /**
     * Slot 4, the remaining time; bit 0x10.
     */
    private boolean onChangeDurationLiveData(MutableLiveData<String> DurationLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Slot 5, the Integer credits LiveData; bit 0x20 drives the call button text.
     */
    private boolean onChangeCreditsLiveData(MutableLiveData<Integer> CreditsLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * All three sources forward identically, so the handler must tell rootLayout, divider and
     * button apart by the view argument; with no handler the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        if (sourceId == 1) {
            ItemClickListener clickHandler = mClickHandler;
            if (clickHandler != null) {
                clickHandler.onClick(view);
            }
        } else if (sourceId == 2) {
            ItemClickListener clickHandler = mClickHandler;
            if (clickHandler != null) {
                clickHandler.onClick(view);
            }
        } else if (sourceId == 3) {
            ItemClickListener clickHandler = mClickHandler;
            if (clickHandler != null) {
                clickHandler.onClick(view);
            }
        }
    }

    /**
     * Bits 0x1 to 0x100 belong to observable slots 0 to 8, with slot 7 the data model and the rest
     * view model LiveData. 0x200 is the view model variable, 0x400 the click handler, 0x800 data
     * model property 3 and 0x1000 a full rebind.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step keeps any bit set during this pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        UserInfoViewModel stateModel = mStateModel;
        AppSettings dataModel = mDataModel;
        String phoneValue;
        String nameValue;
        String rateValue;
        String nicknameValue;
        String remainingTimeValue;
        String callButtonText;
        String avatarUrlValue;
        // 0x137f is every view-model bit plus the variable and full-rebind bits. If none is set,
        // all view-model values stay null and are not written, because each write below uses its
        // value's own mask.
        if ((dirtyFlags & 0x137fL) != 0L) {
            if ((dirtyFlags & 0x1301L) != 0L) {
                LiveData<String> countryCodeLiveData;
                LiveData<String> phoneLiveData;
                if (stateModel != null) {
                    countryCodeLiveData = stateModel.getCountryCode();
                    phoneLiveData = stateModel.getPhone();
                } else {
                    countryCodeLiveData = null;
                    phoneLiveData = null;
                }
                // The phone text depends on two LiveData values, so both are registered whenever
                // either changes.
                updateLiveDataRegistration(0, countryCodeLiveData);
                updateLiveDataRegistration(8, phoneLiveData);
                String countryCode = countryCodeLiveData != null ? countryCodeLiveData.getValue() : null;
                String phone = phoneLiveData != null ? phoneLiveData.getValue() : null;
                String withPlus = "+" + countryCode;
                String withSpace = withPlus + " ";
                // Country code "7" and phone "123" give "+7 123"; missing values print as "null",
                // so a null view model gives "+null null".
                phoneValue = withSpace + phone;
            } else {
                phoneValue = null;
            }
            if ((dirtyFlags & 0x1202L) != 0L) {
                LiveData<String> nameLiveData;
                if (stateModel != null) {
                    nameLiveData = stateModel.getName();
                } else {
                    nameLiveData = null;
                }
                updateLiveDataRegistration(1, nameLiveData);
                if (nameLiveData != null) {
                    nameValue = nameLiveData.getValue();
                } else {
                    nameValue = null;
                }
            } else {
                nameValue = null;
            }
            if ((dirtyFlags & 0x1204L) != 0L) {
                LiveData<String> rateLiveData;
                if (stateModel != null) {
                    rateLiveData = stateModel.getRate();
                } else {
                    rateLiveData = null;
                }
                updateLiveDataRegistration(2, rateLiveData);
                if (rateLiveData != null) {
                    rateValue = rateLiveData.getValue();
                } else {
                    rateValue = null;
                }
            } else {
                rateValue = null;
            }
            if ((dirtyFlags & 0x1208L) != 0L) {
                LiveData<String> nicknameLiveData;
                if (stateModel != null) {
                    nicknameLiveData = stateModel.getNickname();
                } else {
                    nicknameLiveData = null;
                }
                updateLiveDataRegistration(3, nicknameLiveData);
                if (nicknameLiveData != null) {
                    nicknameValue = nicknameLiveData.getValue();
                } else {
                    nicknameValue = null;
                }
            } else {
                nicknameValue = null;
            }
            if ((dirtyFlags & 0x1210L) != 0L) {
                LiveData<String> remainingTimeLiveData;
                if (stateModel != null) {
                    remainingTimeLiveData = stateModel.getRemainingTime();
                } else {
                    remainingTimeLiveData = null;
                }
                updateLiveDataRegistration(4, remainingTimeLiveData);
                // A value of "5" gives "Time remaining:5 min", with no space after the colon.
                String remainingTimePrefix = "Time remaining:" + (remainingTimeLiveData != null ? remainingTimeLiveData.getValue() : null);
                remainingTimeValue = remainingTimePrefix + " min";
            } else {
                remainingTimeValue = null;
            }
            if ((dirtyFlags & 0x1220L) != 0L) {
                LiveData<Integer> creditsLiveData;
                if (stateModel != null) {
                    creditsLiveData = stateModel.getCredits();
                } else {
                    creditsLiveData = null;
                }
                updateLiveDataRegistration(5, creditsLiveData);
                // The Integer goes to String.valueOf(Object), so 3 gives "Call (3 credits/min)"
                // and a missing value gives "Call (null credits/min)".
                String callButtonPrefix = "Call (" + String.valueOf(creditsLiveData != null ? creditsLiveData.getValue() : null);
                callButtonText = callButtonPrefix + " credits/min)";
            } else {
                callButtonText = null;
            }
            if ((dirtyFlags & 0x1240L) != 0L) {
                LiveData<String> avatarUrlLiveData;
                if (stateModel != null) {
                    avatarUrlLiveData = stateModel.getAvatarUrl();
                } else {
                    avatarUrlLiveData = null;
                }
                updateLiveDataRegistration(6, avatarUrlLiveData);
                if (avatarUrlLiveData != null) {
                    avatarUrlValue = avatarUrlLiveData.getValue();
                } else {
                    avatarUrlValue = null;
                }
            } else {
                avatarUrlValue = null;
            }
        } else {
            avatarUrlValue = null;
            phoneValue = null;
            nameValue = null;
            rateValue = null;
            nicknameValue = null;
            remainingTimeValue = null;
            callButtonText = null;
        }
        // 0x1880 is the data model bit, its property-3 bit and the full-rebind bit; this label
        // reads only the data model, not the view model.
        long creditsDirty = 0x1880L & dirtyFlags;
        // With no data model this yields "My credits:0".
        String creditsValue = creditsDirty != 0L ? "My credits:" + (dataModel != null ? dataModel.getCredits() : 0) : null;
        if ((dirtyFlags & 0x1202L) != 0L) {
            TextViewBindingAdapter.setText(title, nameValue);
        }
        // The listeners never change, so they are attached only on a full rebind. divider
        // gets source 2, button gets source 3 and rootLayout gets source 1.
        if ((0x1000L & dirtyFlags) != 0L) {
            divider.setOnClickListener(muteListener);
            button.setOnClickListener(speakerListener);
            rootLayout.setOnClickListener(endCallListener);
        }
        if ((dirtyFlags & 0x1301L) != 0L) {
            TextViewBindingAdapter.setText(subtitle, phoneValue);
        }
        if ((0x1220L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(button, callButtonText);
        }
        if ((0x1210L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(remainingTimeText, remainingTimeValue);
        }
        if ((dirtyFlags & 0x1204L) != 0L) {
            TextViewBindingAdapter.setText(rateText, rateValue);
        }
        if (creditsDirty != 0L) {
            TextViewBindingAdapter.setText(label, creditsValue);
        }
        // The same avatar URL value is handed to BindingAdapters.loadImage for both badge and
        // thumbnail.
        if ((0x1240L & dirtyFlags) != 0L) {
            BindingAdapters.loadImage(badge, avatarUrlValue);
            BindingAdapters.loadImage(thumbnail, avatarUrlValue);
        }
        // The nickname is written to both counter and caption.
        if ((dirtyFlags & 0x1208L) != 0L) {
            TextViewBindingAdapter.setText(counter, nicknameValue);
            TextViewBindingAdapter.setText(caption, nicknameValue);
        }
    }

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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes ViewDataBinding request a rebind; each case sets only its slot's
        // bit, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRateLiveData((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeNameLiveData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeStatusLiveData((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeCountLiveData((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeDurationLiveData((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeCreditsLiveData((MutableLiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeAddressLiveData((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeAccount((AppSettings) object, fieldId);
            case 8 :
                return onChangeTimeLiveData((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * The parent receives the views in its own parameter order; 9 reserves observable slots 0 to 8
     * for the registrations made in executeBindings and setDataModel.
     */
    public CallTimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
                , (TextView) bindings[7]
                , (View) bindings[1]
                , (ImageView) bindings[15]
                , (TextView) bindings[4]
                , (Button) bindings[11]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[9]
                , (ImageView) bindings[5]
                , (TextView) bindings[6]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (View) bindings[16]
                , (View) bindings[17]
                , (View) bindings[14]
                , (View) bindings[13]
                , (View) bindings[12]
        );
        this.title.setTag(null);
        this.divider.setTag(null);
        this.subtitle.setTag(null);
        this.button.setTag(null);
        this.rootLayout.setTag(null);
        this.remainingTimeText = (TextView) bindings[10];
        this.remainingTimeText.setTag(null);
        this.rateText = (TextView) bindings[8];
        this.rateText.setTag(null);
        this.label.setTag(null);
        this.badge.setTag(null);
        this.counter.setTag(null);
        this.thumbnail.setTag(null);
        this.caption.setTag(null);
        // Tags the root so this binding can be looked up from it.
        setRootTag(root);
        // listeners
        endCallListener = new ClickListener(this, 1);
        muteListener = new ClickListener(this, 2);
        speakerListener = new ClickListener(this, 3);
        // Runs after the listeners are assigned, since the first full pass attaches them to the
        // views.
        invalidateAll();
    }
}
