/*
 * Composite form control for choosing who a scheduled item goes to: contacts, status, poll,
 * broadcast lists, or a drip campaign. Styled attributes read in the constructor decide what is
 * shown: a title row, a schedule-to toggle, and either a radio group or an item picker for the
 * recipient type. Choices made in the toggle, radio group, picker or campaign view are reported to
 * a single ScheduleTypeCompleteListener. The isXSelected queries read back whichever control is
 * active. checkedRadioId and selectedType keep the last radio id and picker type so that
 * restoreRecipient can put them back.
 */
package io.zenbedor.app.customclasses;

import app.ui.picker.ItemPickerField;

import app.misc.PremiumDialogs;

import app.option.OptionTextProvider;

import app.billing2.FeatureFlags;

import app.res.styles.StyleableAttrIds;

import ui.listeners.ContentEventListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.entities.ScheduleType;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

public class ScheduleTypeCompleteView extends FrameLayout implements ScheduleDripCampaignView.CampaignCallback, RadioGroup.OnCheckedChangeListener {
    /**
     * Single receiver of choice events. It is null until setListener is called, and every call
     * site checks for null, so events fired before then are dropped.
     */
    private ScheduleTypeCompleteListener listener;

    @BindView(2131363482)
    AppCompatTextView mTitleView;

    @BindView(2131363480)
    LinearLayout mTitleLayout;

    @BindView(2131363227)
    MaterialButtonToggleGroup mScheduleToToggleGroup;

    @BindView(2131363066)
    FlowRadioGroup mRecipientRadioGroup;

    @BindView(2131363072)
    AppCompatRadioButton mRecipientWhatsappStatusRadioButton;

    @BindView(2131363071)
    AppCompatRadioButton mRecipientWhatsappPollRadioButton;

    @BindView(2131363067)
    AppCompatRadioButton mRecipientSelectedListRadioButton;

    @BindView(2131363062)
    AppCompatRadioButton mRecipientBroadcastListRadioButton;

    @BindView(2131362391)
    ScheduleDripCampaignView mDripCampaignView;

    @BindView(2131363070)
    TextInputEditText mRecipientTypeView;

    @BindView(2131363069)
    TextInputLayout mRecipientTypeLayout;

    /**
     * Picker over ScheduleType values, bound to mRecipientTypeView. It stays null when the view is
     * built in edit mode, so the query and restore methods need a real runtime instance.
     */
    ItemPickerField typeSelector;

    private String title;
    private boolean titleVisible;
    /**
     * With 1, the recipient control is made visible and, when showScheduleTo is set, the picker's
     * list is narrowed. With 0, the default when the attribute is absent, the control is hidden.
     */
    private int recipientMode;
    private boolean useRadioGroup;
    private boolean showScheduleTo;
    /**
     * Radio id read back after each checkRecipient call and replayed by restoreRecipient.
     */
    private int checkedRadioId;

    /**
     * Picker type replayed by restoreRecipient. It starts as TYPE_CONTACTS in setupViews and
     * afterwards changes only at the end of restoreState.
     */
    private ScheduleType selectedType;

    public ScheduleTypeCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read before setupViews, because every visibility decision there
        // depends on them.
        readAttributes(attrs);
        setupViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.scheduleTypeCompleteView);

        try {
            // The styleable indices map as follows: 0 is recipientMode, 1 titleVisible, 2
            // showScheduleTo, 3 useRadioGroup and 4 title. Any exception while reading leaves the
            // remaining fields at their defaults, and the finally block still recycles the array.
            title = typedArray.getString(4);
            titleVisible = typedArray.getBoolean(1, false);
            if(typedArray.hasValue(0)) {
                recipientMode = typedArray.getInt(0, 0);
            }
            useRadioGroup = typedArray.getBoolean(3, false);
            showScheduleTo = typedArray.getBoolean(2, false);
        } catch (Exception e) {}
        finally {
            typedArray.recycle();
        }
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflation attaches the layout to this view. bind must run after it so the @BindView
        // fields can find their children.
        inflater.inflate(2131558766, this, true);

        ButterKnife.bind(this, this);

        mTitleLayout.setVisibility(titleVisible ? VISIBLE : GONE);

        // Without a title attribute, the text from the layout is left as it is.
        if(title != null) {
            mTitleView.setText(title);
        }

        if(showScheduleTo) {
            mScheduleToToggleGroup.setVisibility(VISIBLE);
        } else {
            mScheduleToToggleGroup.setVisibility(GONE);
        }

        // Only one recipient control is kept: with useRadioGroup the picker's layout is hidden,
        // otherwise the radio group is.
        if(useRadioGroup) {
            mRecipientTypeLayout.setVisibility(GONE);
        } else {
            mRecipientRadioGroup.setVisibility(GONE);
        }

        // Configure initial visibility
        if(recipientMode == 0) {
            // In mode 0 the remaining control is hidden too, so neither control shows. In mode 1
            // it is shown. Any other mode keeps the state set by the previous step.
            if(useRadioGroup) {
                mRecipientRadioGroup.setVisibility(GONE);
            } else {
                mRecipientTypeLayout.setVisibility(GONE);
            }
        } else if(recipientMode == 1) {
            if(useRadioGroup) {
                mRecipientRadioGroup.setVisibility(VISIBLE);
            } else {
                mRecipientTypeLayout.setVisibility(VISIBLE);
            }
        }

        // Listeners and the picker are set up only outside the layout editor preview.
        if(!isInEditMode()) {
            mScheduleToToggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
                // The toggle group also reports buttons being unchecked. Those events are ignored,
                // so only the newly checked button acts.
                if(isChecked) {
                    if(checkedId == R.id.mRecipientGroup) {
                        if(useRadioGroup) {
                            // Switching back to recipients restores the recipient control
                            // according to recipientMode and hides the campaign view. It also
                            // drops any chosen campaign, so getSelectedCampaign returns no stale
                            // campaign afterwards.
                            mRecipientRadioGroup.setVisibility(recipientMode == 1 ? VISIBLE : GONE);
                        } else {
                            mRecipientTypeLayout.setVisibility(recipientMode == 1 ? VISIBLE : GONE);
                        }

                        mDripCampaignView.setVisibility(GONE);

                        if(mDripCampaignView.getSelected() != null) {
                            mDripCampaignView.clearSelection();
                        }
                    } else if(checkedId == R.id.mRecipientDrip) {
                        // Drip mode hides the recipient control and shows the campaign view,
                        // leaving its current selection untouched.
                        if(useRadioGroup) {
                            mRecipientRadioGroup.setVisibility(GONE);
                        } else {
                            mRecipientTypeLayout.setVisibility(GONE);
                        }

                        mDripCampaignView.setVisibility(VISIBLE);
                    }
                }
            });

            // The campaign view calls back into isCampaignLocked and onCampaignChanged on this
            // view.
            mDripCampaignView.setCallback(this);

            mRecipientRadioGroup.setOnCheckedChangeListener(this);

            // The picker requires a ContentEventListener. Every method here is empty, so the
            // picker's press, release, text and toggle events have no effect in this view.
            ContentEventListener scheduleListener = new ContentEventListener() {
                @Override
                public void onReleased(ItemPickerField field, View fieldView) {

                }

                @Override
                public void onPressed(ItemPickerField field, View fieldView) {

                }

                @Override
                public void onTextEntered(ItemPickerField field, View fieldView, String charSequence) {

                }

                @Override
                public void onTextChanged3(ItemPickerField field, View fieldView, String charSequence) {

                }

                @Override
                public void onToggled(ItemPickerField field, View fieldView, boolean toggleState, String text) {

                }
            };

            selectedType = ScheduleType.TYPE_CONTACTS;

            typeSelector = new ItemPickerField(getContext(), 3, mRecipientTypeView, scheduleListener) {
                @Override
                public void select(OptionTextProvider item) {
                    // select is routed through handleSelect with a cast, so every item given to
                    // this picker must be a ScheduleType.
                    handleSelect((ScheduleType) item);
                }

                public void handleSelect(ScheduleType item) {
                    // The base select runs first to record the item, then visibility and listener
                    // calls follow.
                    super.select(item);

                    if(item == ScheduleType.TYPE_DRIP_CAMPAIGN) {
                        mDripCampaignView.setVisibility(VISIBLE);
                    } else {
                        // Any non-drip type hides the campaign view and clears its chosen
                        // campaign, the same as the toggle's recipient branch.
                        mDripCampaignView.setVisibility(GONE);

                        if(mDripCampaignView.getSelected() != null) {
                            mDripCampaignView.clearSelection();
                        }

                        // Ids map to callbacks as follows: 2 calls onStatusChosen, 4 onPollChosen,
                        // 3 onBroadcastChosen, and 1 onSelectedListChosen. Any other id calls
                        // nothing.
                        if(item.getId() == 2) {
                            if(listener != null) {
                                listener.onStatusChosen();
                            }
                        } else if(item.getId() == 4) {
                            if(listener != null) {
                                listener.onPollChosen();
                            }
                        } else if(item.getId() == 3) {
                            if(listener != null) {
                                listener.onBroadcastChosen();
                            }
                        } else if(item.getId() == 1) {
                            if(listener != null) {
                                listener.onSelectedListChosen();
                            }
                        }
                    }
                }
            };

            typeSelector.setShowCancelButton(false);
            typeSelector.setEditorVisible(false);
            typeSelector.setShowDoneButton(false);

            // With showScheduleTo, the list depends on whether recipientMode is 1. Without it,
            // every type is offered.
            typeSelector.setItems(showScheduleTo ? ScheduleType.getRecipientTypes(recipientMode == 1) : ScheduleType.getAll());

            typeSelector.setSelectedItem(ScheduleType.TYPE_CONTACTS);
        }
    }

    @Override
    public boolean isCampaignLocked() {
        // When the "create_drip_campaigns" feature is locked, this shows the premium dialog,
        // clears the campaign view's focus and returns true. It returns false when campaigns are
        // allowed.
        if(FeatureFlags.getInstance().isLocked("create_drip_campaigns")) {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();

            mDripCampaignView.clearFocus();
            return true;
        }

        return false;
    }

    /**
     * selectRecipient always silences the radio listener, so a programmatic check produces no
     * listener callbacks.
     */
    public void selectRecipient(int type) {
        checkRecipient(type, true);
    }

    public void checkRecipient(int type, boolean clearListener) {
        // With clearListener true, this view is detached as the radio listener around the check,
        // so onCheckedChanged stays silent. With false, the group reports the change as usual.
        if(clearListener) {
            mRecipientRadioGroup.setOnCheckedChangeListener(null);
        }

        // A type of 0 falls back to the contacts button. For example, restoreRecipient called
        // before any check passes a checkedRadioId of 0 and selects contacts.
        mRecipientRadioGroup.check(type != 0 ? type : R.id.mRecipientContacts);

        // The id is read back from the group rather than copied from type, so the saved id is the
        // one the group actually holds.
        checkedRadioId = mRecipientRadioGroup.getCheckedRadioButtonId();

        if(clearListener) {
            // Reattaches this view, replacing any other listener set meanwhile.
            mRecipientRadioGroup.setOnCheckedChangeListener(this);
        }
    }

    public void restoreRecipient() {
        // Replays both saved choices: first the radio id with its listener silenced, then the
        // saved picker type.
        selectRecipient(checkedRadioId);

        typeSelector.setSelectedItem(selectedType);
    }

    /**
     * Returns null while no campaign is chosen, or after switching away from drip has cleared it.
     */
    public DripCampaign getSelectedCampaign() {
        return mDripCampaignView.getSelected();
    }

    /**
     * Checks run in a fixed order: contacts, status, broadcast, then poll, returning 1, 2, 3 and
     * 4. For example, in picker mode with TYPE_BROADCAST_LISTS selected, the first two checks fail
     * and the result is 3. 0 means nothing matched.
     */
    public int getSelectedRecipientType() {
        if(isContactsSelected()) {
            return 1;
        }

        if(isStatusSelected()) {
            return 2;
        }

        if(isBroadcastListSelected()) {
            return 3;
        }

        if(isPollSelected()) {
            return 4;
        }

        return 0;
    }

    public boolean isBroadcastListSelected() {
        // Every isXSelected reads the radio group when useRadioGroup is set or the picker holds
        // the drip type, so with a drip campaign the recipient kind comes from the radio buttons.
        // Otherwise it compares the picker item.
        return (useRadioGroup || typeSelector.getSelectedItem() == ScheduleType.TYPE_DRIP_CAMPAIGN) ?
                mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.mRecipientBroadcast :
                typeSelector.getSelectedItem() == ScheduleType.TYPE_BROADCAST_LISTS;
    }

    public boolean isContactsSelected() {
        return (useRadioGroup || typeSelector.getSelectedItem() == ScheduleType.TYPE_DRIP_CAMPAIGN) ?
                mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.mRecipientContacts :
                typeSelector.getSelectedItem() == ScheduleType.TYPE_CONTACTS;
    }

    public boolean isPollSelected() {
        return (useRadioGroup || typeSelector.getSelectedItem() == ScheduleType.TYPE_DRIP_CAMPAIGN) ?
                mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.mRecipientWhatsappPoll :
                typeSelector.getSelectedItem() == ScheduleType.TYPE_POLLS;
    }

    public boolean isStatusSelected() {
        return (useRadioGroup || typeSelector.getSelectedItem() == ScheduleType.TYPE_DRIP_CAMPAIGN) ?
                mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.mRecipientWhatsappStatus :
                typeSelector.getSelectedItem() == ScheduleType.TYPE_STATUS;
    }

    public void setCampaign(DripCampaign campaign, boolean setSelection) {
        mDripCampaignView.setSelectedCampaign(campaign, setSelection);
    }

    @Override
    public void onCampaignChanged(DripCampaign campaign) {
        if(listener != null) {
            // Every campaign change from the campaign view is forwarded unchanged.
            listener.onDripCampaignChosen(campaign);
        }
    }

    /**
     * Only the first true flag among contacts, status, poll and broadcast is applied. A recipient
     * flag combined with isDrip sets only the radio and leaves the picker as it was; isDrip alone
     * selects the drip type in the picker. triggerEvents is passed to checkRecipient as
     * clearListener, while applySelection receives its negation.
     */
    public void restoreState(boolean isContacts, boolean isStatus, boolean isPoll, boolean isBroadcast, boolean isDrip, boolean triggerEvents) {
        if(isContacts) {
            checkRecipient(R.id.mRecipientContacts, triggerEvents);

            if(!isDrip) {
                typeSelector.applySelection(ScheduleType.TYPE_CONTACTS, !triggerEvents);
            }
        } else if(isStatus) {
            checkRecipient(R.id.mRecipientWhatsappStatus, triggerEvents);

            if(!isDrip) {
                typeSelector.applySelection(ScheduleType.TYPE_STATUS, !triggerEvents);
            }
        } else if(isPoll) {
            checkRecipient(R.id.mRecipientWhatsappPoll, triggerEvents);

            if(!isDrip) {
                typeSelector.applySelection(ScheduleType.TYPE_POLLS, !triggerEvents);
            }
        } else if(isBroadcast) {
            checkRecipient(R.id.mRecipientBroadcast, triggerEvents);

            if(!isDrip) {
                typeSelector.applySelection(ScheduleType.TYPE_BROADCAST_LISTS, !triggerEvents);
            }
        } else if(isDrip) {
            typeSelector.applySelection(ScheduleType.TYPE_DRIP_CAMPAIGN, true);
        }

        // selectedType takes whatever the picker holds afterwards, including when no flag was set.
        selectedType = (ScheduleType) typeSelector.getSelectedItem();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio events are reported only when useRadioGroup is set. Contacts maps to
        // onSelectedListChosen, the same callback the picker uses for id 1.
        if(useRadioGroup) {
            if(checkedId == R.id.mRecipientWhatsappStatus) {
                if(listener != null) {
                    listener.onStatusChosen();
                }
            } else if(checkedId == R.id.mRecipientWhatsappPoll) {
                if(listener != null) {
                    listener.onPollChosen();
                }
            } else if(checkedId == R.id.mRecipientBroadcast) {
                if(listener != null) {
                    listener.onBroadcastChosen();
                }
            } else if(checkedId == R.id.mRecipientContacts) {
                if(listener != null) {
                    listener.onSelectedListChosen();
                }
            }
        }
    }

    public void setListener(ScheduleTypeCompleteListener listener) {
        this.listener = listener;
    }

    public void setServiceType(int serviceType) {
        // Forwarded straight to the campaign view. This class keeps no copy.
        mDripCampaignView.setServiceType(serviceType);
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;

        mTitleLayout.setVisibility(titleVisible ? VISIBLE : GONE);
    }

    /**
     * The four recipient callbacks come from the picker or the radio group. onDripCampaignChosen
     * comes from the campaign view.
     */
    public interface ScheduleTypeCompleteListener {
        void onStatusChosen();
        void onPollChosen();
        void onBroadcastChosen();
        void onSelectedListChosen();
        void onDripCampaignChosen(DripCampaign campaign);
    }
}
