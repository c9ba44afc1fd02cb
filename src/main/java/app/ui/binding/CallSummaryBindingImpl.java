/*
 * Binds a call summary layout to a CallViewModel, an AppSettings account and an ItemClickListener,
 * rewriting only the views whose inputs changed. Setters and change callbacks OR bits into
 * mDirtyFlags under the object's lock and request a rebind. executeBindings later snapshots those
 * bits, reads the view model's LiveData and the account, and writes texts, icons and click
 * listeners. LiveData instances are re-registered on each pass, so swapping the view model moves
 * observation to the new instance. Clicks from three views all arrive at onClick and go to the
 * current click handler.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.R;
import app.callback.ClickListener;
import app.settings.AppSettings;
import app.ui.viewmodel.ItemClickListener;
import ui.viewmodel.CallViewModel;

public class CallSummaryBindingImpl extends AbstractCallSummaryBinding implements ClickListener.ClickHandler {

    // includes
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views with ids
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps view ids to indices 10 to 24 of the bindings array; indices 0 to 9 hold the root
        // and the views this class writes to, which mapBindings locates by their binding tags.
        sViewsWithIds.put(R.id.spacer, 10);
        sViewsWithIds.put(R.id.status_bar, 11);
        sViewsWithIds.put(R.id.row_divider, 12);
        sViewsWithIds.put(R.id.bottom_spacer, 13);
        sViewsWithIds.put(R.id.footer_divider, 14);
        sViewsWithIds.put(R.id.time_text, 15);
        sViewsWithIds.put(R.id.call_chronometer, 16);
        sViewsWithIds.put(R.id.top_line, 17);
        sViewsWithIds.put(R.id.status_text, 18);
        sViewsWithIds.put(R.id.subtitle_line, 19);
        sViewsWithIds.put(R.id.count_text, 20);
        sViewsWithIds.put(R.id.overlay_view, 21);
        sViewsWithIds.put(R.id.hint_text, 22);
        sViewsWithIds.put(R.id.name_text, 23);
        sViewsWithIds.put(R.id.button_row, 24);
    }

    // Dirty flag
    public long mDirtyFlags = -1L;

    //views
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener muteListener;
    /**
     * Each listener is built once in the constructor with its own source id and calls back into
     * onClick on this binding.
     */
    public final View.OnClickListener speakerListener;
    public final View.OnClickListener endCallListener;

    /**
     * Collects the 25 views of the inflated layout, one slot per index up to the highest used, 24,
     * and hands them to the main constructor.
     */
    public CallSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    /**
     * Routes a variable by id to its setter and returns false for any id this layout does not
     * declare; a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (17 == variableId) {
            setCallViewModel((CallViewModel) variable);
        }
        else if (12 == variableId) {
            setClickHandler((ItemClickListener) variable);
        }
        else if (1 == variableId) {
            setAccount((AppSettings) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccount(AppSettings Account) {
        // Moves observation from any earlier account to this one in slot 5, so account property
        // changes reach onFieldChange case 5; a null account just empties the slot.
        updateRegistration(5, Account);
        this.mAccount = Account;
        // Uses the same lock that executeBindings holds while it reads and clears the flags.
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setClickHandler(ItemClickListener ClickHandler) {
        // Not observed and not tested by any mask in executeBindings; the new handler works
        // because onClick reads mClickHandler at click time.
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setCallViewModel(CallViewModel CallViewModel) {
        // Only bit 0x40 is set here; the view model's LiveData are fetched and registered during
        // the next executeBindings, which replaces the previous view model's observers.
        this.mCallViewModel = CallViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x400 is in every mask in executeBindings, so all bound
            // views and listeners are rewritten on the next pass.
            mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    /**
     * Property id 0 means the whole account changed and redoes both credit texts. Id 13 only
     * redoes the credits-per-minute text (0x100), and id 3 only the credits text (0x200). Any
     * other id returns false, so no rebind is requested.
     */
    private boolean onChangeAccount(AppSettings account, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * A LiveData observer always reports id 0; any other id is ignored.
     */
    private boolean onChangeAreaCodeLiveData(MutableLiveData<String> AreaCodeLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeMutedLiveData(MutableLiveData<Boolean> MutedLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeSpeakerOnLiveData(MutableLiveData<Boolean> SpeakerOnLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangePhoneNumberLiveData(MutableLiveData<String> PhoneNumberLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeMinutesLeftLiveData(MutableLiveData<String> MinutesLeftLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Source 1 is the mute button, 2 the speaker button and 3 the end-call icon. All three forward
     * the same way, so the handler must tell them apart by the view. With no handler the click
     * does nothing.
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
     * Dirty bits: 0x1 speaker, 0x2 phone number, 0x4 muted, 0x8 area code, 0x10 minutes left
     * (LiveData slots 0 to 4). 0x20 is the account, 0x40 the view model variable, 0x80 the click
     * handler, 0x100 and 0x200 account properties 13 and 3, and 0x400 a full rebind. mDirtyFlags
     * starts at -1 until the constructor's invalidateAll sets it to 0x400.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing in one locked step means a change that lands while views are being
        // written keeps its bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each field is read once, so a setter running mid-pass cannot mix two view models in one
        // update.
        CallViewModel callViewModel = mCallViewModel;
        AppSettings account = mAccount;
        Drawable speakerIconDrawable;
        String titleValue;
        Drawable muteIconDrawable;
        String durationValue;
        // 0x45f covers the five LiveData bits, the view model bit and the full-rebind bit. If none
        // is set, every view-model value stays null, and none is written because each write below
        // uses the same mask as its value.
        if ((0x45fL & dirtyFlags) != 0L) {
            long speakerDirty = dirtyFlags & 0x441L;
            if (speakerDirty != 0L) {
                LiveData<Boolean> speakerOnLiveData;
                if (callViewModel != null) {
                    speakerOnLiveData = callViewModel.getSpeakerOn();
                } else {
                    speakerOnLiveData = null;
                }
                // Registering on every pass keeps slot 0 on the current view model's LiveData;
                // with a null view model the slot is emptied.
                updateLiveDataRegistration(0, speakerOnLiveData);
                // safeUnbox turns a missing value into false, so the speaker icon shows its off
                // drawable until a value arrives.
                boolean speakerOn = ViewDataBinding.safeUnbox(speakerOnLiveData != null ? speakerOnLiveData.getValue() : null);
                if (speakerDirty != 0L) {
                    dirtyFlags |= speakerOn ? 16384L : 8192L;
                }
                speakerIconDrawable = AppCompatResources.getDrawable(speakerIcon.getContext(), speakerOn ? R.drawable.ic_speaker_on : R.drawable.ic_speaker_off);
            } else {
                speakerIconDrawable = null;
            }
            if ((dirtyFlags & 0x44aL) != 0L) {
                LiveData<String> phoneNumberLiveData;
                LiveData<String> areaCodeLiveData;
                if (callViewModel != null) {
                    phoneNumberLiveData = callViewModel.getPhoneNumber();
                    areaCodeLiveData = callViewModel.getAreaCode();
                } else {
                    phoneNumberLiveData = null;
                    areaCodeLiveData = null;
                }
                updateLiveDataRegistration(1, phoneNumberLiveData);
                updateLiveDataRegistration(3, areaCodeLiveData);
                String phoneNumberValue = phoneNumberLiveData != null ? phoneNumberLiveData.getValue() : null;
                // For area code "1" and number "555" the text is "+1 555". A missing value prints as
                // "null".
                String withPlus = "+" + (areaCodeLiveData != null ? areaCodeLiveData.getValue() : null);
                String withSpace = withPlus + " ";
                titleValue = withSpace + phoneNumberValue;
            } else {
                titleValue = null;
            }
            long muteDirty = dirtyFlags & 0x444L;
            if (muteDirty != 0L) {
                LiveData<Boolean> mutedLiveData;
                if (callViewModel != null) {
                    mutedLiveData = callViewModel.getMuted();
                } else {
                    mutedLiveData = null;
                }
                updateLiveDataRegistration(2, mutedLiveData);
                boolean muted = ViewDataBinding.safeUnbox(mutedLiveData != null ? mutedLiveData.getValue() : null);
                if (muteDirty != 0L) {
                    dirtyFlags |= muted ? 4096L : 2048L;
                }
                muteIconDrawable = AppCompatResources.getDrawable(muteIcon.getContext(), muted ? R.drawable.ic_mute_on : R.drawable.ic_mute_off);
            } else {
                muteIconDrawable = null;
            }
            if ((dirtyFlags & 0x450L) != 0L) {
                LiveData<String> minutesLeftLiveData;
                if (callViewModel != null) {
                    minutesLeftLiveData = callViewModel.getMinutesLeft();
                } else {
                    minutesLeftLiveData = null;
                }
                updateLiveDataRegistration(4, minutesLeftLiveData);
                // Minutes left "12" gives "12Mins"; a missing value gives "nullMins".
                durationValue = (minutesLeftLiveData != null ? minutesLeftLiveData.getValue() : null) + "Mins";
            } else {
                durationValue = null;
            }
        } else {
            durationValue = null;
            speakerIconDrawable = null;
            titleValue = null;
            muteIconDrawable = null;
        }
        String creditMinValue;
        String creditValue;
        // 0x720 is the account bit, its two property bits and the full-rebind bit.
        if ((0x720L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x620L) != 0L) {
                // With no account the credits text is "0".
                creditValue = String.valueOf(account != null ? account.getCredits() : 0);
            } else {
                creditValue = null;
            }
            if ((dirtyFlags & 0x520L) != 0L) {
                // A per-minute value of 3 yields "3Credit/Min"; with no account, "0Credit/Min".
                creditMinValue = (account != null ? account.getCreditsPerMinute() : 0) + "Credit/Min";
            } else {
                creditMinValue = null;
            }
        } else {
            creditValue = null;
            creditMinValue = null;
        }
        // Each write is guarded by the same mask that computed its value, so a view never receives
        // the null left by a skipped branch.
        if ((dirtyFlags & 0x520L) != 0L) {
            TextViewBindingAdapter.setText(this.creditMinText, creditMinValue);
        }
        if ((dirtyFlags & 0x620L) != 0L) {
            TextViewBindingAdapter.setText(this.creditText, creditValue);
        }
        // Listeners never change after construction, so they are attached only on a full rebind.
        if ((0x400L & dirtyFlags) != 0L) {
            this.endCallIcon.setOnClickListener(endCallListener);
            this.muteButton.setOnClickListener(muteListener);
            this.speakerButton.setOnClickListener(speakerListener);
        }
        if ((0x444L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.muteIcon, muteIconDrawable);
        }
        if ((0x44aL & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((0x441L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.speakerIcon, speakerIconDrawable);
        }
        if ((dirtyFlags & 0x450L) != 0L) {
            TextViewBindingAdapter.setText(this.durationText, durationValue);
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
        switch (localFieldId) {
            case 0 :
                return onChangeSpeakerOnLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangePhoneNumberLiveData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeMutedLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeAreaCodeLiveData((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeMinutesLeftLiveData((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeAccount((AppSettings) object, fieldId);
        }
        return false;
    }

    /**
     * Views must be passed in the parent's parameter order, or a view is paired with the wrong
     * field or fails its cast. Six observable slots serve the five LiveData values and the
     * account.
     */
    public CallSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
                , (View) bindings[24]
                , (View) bindings[13]
                , (Chronometer) bindings[16]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[9]
                , (View) bindings[21]
                , (View) bindings[14]
                , (TextView) bindings[15]
                , (View) bindings[10]
                , (View) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[22]
                , (TextView) bindings[1]
                , (TextView) bindings[18]
                , (TextView) bindings[20]
                , (View) bindings[12]
                , (View) bindings[17]
                , (View) bindings[7]
                , (ImageView) bindings[8]
                , (TextView) bindings[23]
                , (TextView) bindings[4]
                , (TextView) bindings[19]
                , (View) bindings[11]
        );
        // Clearing the binding tags on the bound views leaves them as plain views once they have
        // been mapped.
        this.creditMinText.setTag(null);
        this.creditText.setTag(null);
        this.endCallIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.muteButton.setTag(null);
        this.muteIcon.setTag(null);
        this.titleText.setTag(null);
        this.speakerButton.setTag(null);
        this.speakerIcon.setTag(null);
        this.durationText.setTag(null);
        // Tags the root so this binding can be looked up from it later.
        setRootTag(root);
        // listeners
        muteListener = new ClickListener(this, 1);
        speakerListener = new ClickListener(this, 2);
        endCallListener = new ClickListener(this, 3);
        // Runs after the listeners are assigned, because the first full pass attaches them to the
        // views.
        invalidateAll();
    }
}
