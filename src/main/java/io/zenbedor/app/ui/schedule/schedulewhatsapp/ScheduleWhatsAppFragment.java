/*
 * Builds and submits scheduled WhatsApp or WhatsApp Business messages. A main MessageViewHolder,
 * plus optional extra holders, holds the content; recipients come from typed numbers, the
 * phonebook picker, a text file, group lists or contacts loaded through MessageForwarder. The
 * shared contacts and groups lists feed the chips, the recipient counters and every Post that is
 * built, while the edited post, if any, supplies old values and product credits to the limit
 * guards. Lifecycle order matters: onCreate reads arguments and saved state and builds the
 * dialogs, onCreateView creates mainHolder, and onViewCreated wires views and chips before loading
 * the post. Saving runs runAfterPermissionCheck, onScheduleClicked, saveSchedule,
 * PendingPostGuard, saveAndSchedule and CharacterLimitGuard, then the presenter or scheduleDrip,
 * whose results come back through onSchedulePostResult or onScheduleMultipleResult.
 */
package io.zenbedor.app.ui.schedule.schedulewhatsapp;

import app.ui.picker.ItemPickerField;

import ui.listeners.ContentEventListener;
import app.option.OptionTextProvider;

import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;
import app.attach.PendingPostGuard;
import app.attach.PostRepeatGuard;
import app.attach.RecipientLimitGuard;
import app.attach.ScheduleStatusHelper;

import app.misc.BatchRunnable;
import app.misc.Dialogs;
import app.misc.LineSplitter;
import app.misc.PostActions;
import app.misc.PremiumDialogs;
import app.misc.ViewGroups;

import presenters.SchedulePostsPresenter;
import presenters.SchedulePostsView;
import presenters.SchedulePostsViewBinder;

import dagger.Lazy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.util2.FileTextReader;
import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils;
import app.util2.PermissionUtils2;
import app.util2.PhoneNumbers;

import app.guide.GuideProvider;

import app.analytics.AnalyticsLogger;
import app.analytics.CrashReporter;

import app.forwarding.MessageForwarder;

import app.help.HelpContent;
import app.help.HelpContentProvider;

import app.util.DateUtils;

import contacts.ContactPicker;
import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;

import app.scheduler2.AlarmScheduler;
import app.scheduler4.SchedulerProvider;

import app.broadcast.BroadcastHelper;

import app.base.BaseFragment2;
import app.base.ChipDialogController;

import app.billing2.FeatureFlags;

import app.calendar.EventInfo;

import app.prefs.FunctionStore;
import app.prefs.SettingStore;

import labels.LabelInfoMapper;

import bus.AppEventBus;
import events.ReloadPostsEvent;

import callbacks.ActionCallback;
import callbacks.ConditionCallback;
import callbacks.HolderAction;

import helpers.LocationPermissions;
import helpers.PostSerializer;

import state.FragmentState;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.ChecklistDetailsView;
import io.zenbedor.app.customclasses.CompatibilityView;
import io.zenbedor.app.customclasses.ScheduleTypeCompleteView;
import io.zenbedor.app.customclasses.ShowcaseMenuView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.entities.Country;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.scheduler.base.AutomationService;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.ui.requirements.RequirementActivity;
import io.zenbedor.app.ui.schedule.views.CaptionToolbarView;
import io.zenbedor.app.ui.schedule.views.MessageViewHolder;
import io.zenbedor.app.ui.schedule.views.NumberInputDialogBuilder;
import io.zenbedor.app.ui.schedule.views.WhatsappAutoSendDialog;
import io.zenbedor.app.utils.attachment.AttachmentUtils;
import chips.ChipData;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Acts as the listener for the chips view, the checkboxes, the schedule-type view, the contact
 * entry view, location broadcasts, layout passes and every message holder, so the callbacks from
 * all these views land in this one class and share its fields.
 */
public class ScheduleWhatsAppFragment extends BaseFragment2<SchedulePostsPresenter, SchedulePostsView, SchedulePostsViewBinder> implements SchedulePostsView, ChipsView.ChipsListener, CompoundButton.OnCheckedChangeListener, CheckableLabel.CheckedChangeListener, ScheduleTypeCompleteView.ScheduleTypeCompleteListener, ChecklistDetailsView.CheckDuplicateTimesListener, AddContactCompleteView.ContactActionListener, BroadcastHelper.BroadcastListener, ViewTreeObserver.OnGlobalLayoutListener, MessageViewHolder.MessageViewHolderListener {

    /**
     * Created in initViews with a dismiss listener that does nothing.
     */
    private NumberInputDialogBuilder dateDialog;

    @BindView(R.id.addMessageButton)
    MaterialButton mAddMessageButton;

    /**
     * Created in onCreateView and inserted into the main layout. It is always the first target of
     * applyToAllHolders, and its alert switch, schedule time and caption drive the save checks.
     */
    private MessageViewHolder mainHolder;
    /**
     * Holder that last asked for an attachment or tapped location; getActiveHolder falls back to
     * mainHolder when this is null.
     */
    private MessageViewHolder focusedHolder;
    private WhatsappAutoSendDialog autoSendDialog;
    /**
     * Post being edited, read from the arguments or the saved state; null for a new message. Its
     * contacts, attachments, caption and product credits are passed to the limit guards as the old
     * values.
     */
    private Post post;
    private DripCampaign dripCampaign;

    /**
     * Set to true by chip additions, checkbox changes, activity results and save attempts. It is
     * reset to false after a post or calendar event is bound, so loaded values do not count as
     * edits.
     */
    public boolean hasChanges = false;
    /**
     * Index into extraHolders of the focused extra holder, saved in the instance state so that
     * getActiveHolder can find that holder again after recreation; -1 means none.
     */
    private int focusedIndex = -1;
    /**
     * Extra holders added by addMessageHolder and removed by onRemoveRequested. applyToAllHolders,
     * canSchedule, isFormValid and collectAttachments only visit them while the main holder's
     * multiple-message box is checked.
     */
    private final List extraHolders = new ArrayList<>();

    /**
     * Kept only so it survives saving and restoring the instance state.
     */
    private String storedText;
    private boolean savedDraftFlag;
    /**
     * Argument flag that makes the screen try to save right away once its form is complete.
     */
    private boolean scheduleDraftPost;
    /**
     * True after restoreState, so loadPostContents rebuilds chips from the restored lists instead
     * of from the post's own recipients.
     */
    private boolean recipientsRestored;
    @BindView(R.id.multiple_layout)
    LinearLayout mMultipleMessageLayout;
    @BindView(R.id.recipientCreditsView)
    AppCompatTextView mRecipientCreditsView;

    @BindView(R.id.recipientSubCounterView)
    AppCompatTextView mRecipientSubCounterView;

    @BindView(R.id.select_button)
    ChipsView mContactChipsView;

    @BindView(R.id.addContactCompleteView)
    AddContactCompleteView mAddContactCompleteView;

    @BindView(R.id.compatibilityView)
    CompatibilityView mCompatibilityView;

    @BindView(R.id.purchaseLayout)
    FrameLayout mRecipientGroupDisabledView;

    @Inject
    SchedulerProvider eventBus;

    @Inject
    DataRepository dataRepository;

    @BindView(R.id.uploadControls)
    LinearLayout mRecipientsView;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.showcaseMenuView)
    ShowcaseMenuView mShowcaseMenuView;

    @BindView(R.id.scheduleTypeCompleteView)
    ScheduleTypeCompleteView mScheduleTypeCompleteView;

    private BroadcastHelper locationHelper;
    private ChipDialogController chipsHelper;

    private boolean isWhatsAppBusiness = false;
    private AlertDialog checklistDialog;
    private AlertDialog permissionDialog;
    /**
     * Recipients picked one by one. The chips mirror this list together with groups, and each
     * built Post gets a copy of both.
     */
    private ArrayList contacts = new ArrayList<>();
    private ArrayList groups = new ArrayList<>();
    /**
     * Attachment request code kept while the storage permission is requested, so
     * onRequestPermissionsResult can relaunch the picker; reset to -1 after launching.
     */
    private int pendingRecipientType = -1;
    /**
     * True for the CSV request, so the picker result is read as one text file of numbers instead
     * of as attachments.
     */
    private boolean pendingSingleAttach = false;
    /**
     * Built once, on the first call to showCountryPicker, and reused after that.
     */
    private ItemPickerField countryPicker;
    private EventInfo eventInfo;
    /**
     * Last location received from the location broadcast; null when the broadcast carried none.
     */
    private Location lastLocation;
    /**
     * Supplies the presenter in createPresenter.
     */
    @Inject
    Lazy presenterProvider;
    @Inject
    PreferencesHelper preferencesHelper;


    /**
     * Each show* helper sets the visibility of four holder sections: the message container, the
     * poll container, the alert switch and the title layout. This one shows only the message
     * container.
     */
    private void showCaptionOnly(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.VISIBLE);
        holder.getPollContainer().setVisibility(View.GONE);
        holder.getAlertSwitch().setVisibility(View.GONE);
        holder.getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Shows the message container, the alert switch and the title, and hides the poll container;
     * applyRecipientFlags uses it for contact recipients.
     */
    private void showSendLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.VISIBLE);
        holder.getPollContainer().setVisibility(View.GONE);
        holder.getAlertSwitch().setVisibility(View.VISIBLE);
        holder.getTitleLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Poll form: the message container is hidden and the poll container shown, and attachPollView
     * is called before the remaining sections are hidden.
     */
    private void showProgressLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.GONE);
        holder.getPollContainer().setVisibility(View.VISIBLE);
        holder.attachPollView();
        holder.getAlertSwitch().setVisibility(View.GONE);
        holder.getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Shows the message and the alert switch and hides the title; applyRecipientType uses it for
     * the status type.
     */
    private void showMultiRecipientLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.VISIBLE);
        holder.getPollContainer().setVisibility(View.GONE);
        holder.getAlertSwitch().setVisibility(View.VISIBLE);
        holder.getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Same visibility as showSendLayout; applyRecipientType uses it for the contacts type.
     */
    private void showPreviewLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.VISIBLE);
        holder.getPollContainer().setVisibility(View.GONE);
        holder.getAlertSwitch().setVisibility(View.VISIBLE);
        holder.getTitleLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Same visibility as showMultiRecipientLayout; applyRecipientFlags uses it when the post
     * targets status.
     */
    private void showSimpleLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.VISIBLE);
        holder.getPollContainer().setVisibility(View.GONE);
        holder.getAlertSwitch().setVisibility(View.VISIBLE);
        holder.getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Same steps as showProgressLayout; applyRecipientType uses it for the poll type.
     */
    private void showEditLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.GONE);
        holder.getPollContainer().setVisibility(View.VISIBLE);
        holder.attachPollView();
        holder.getAlertSwitch().setVisibility(View.GONE);
        holder.getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Flattens all recipients into one list: the picked contacts first, then one new Contact per
     * group member. A member is skipped when contains finds it already, which depends on
     * Contact.equals. For example, contacts [A] with a group of members A and B gives [A, B] when
     * the two A records compare equal. The guards get this list as the current recipients.
     */
    private ArrayList buildRecipientList() {
        ArrayList recipients = new ArrayList<>(contacts);
        for (GroupBean group : (ArrayList<GroupBean>) groups) {
            for (MemberBean member : group.getMemberBeans()) {
                Contact contact = new Contact(member.getName(), member.getPhoneNumber());
                contact.setContactName(member.getName());
                if (!recipients.contains(contact)) {
                    recipients.add(contact);
                }
            }
        }
        return recipients;
    }

    /**
     * Posted from addChipWithCount; any exception from the refresh is swallowed.
     */
    private void refreshChips() {
        try {
            chipsHelper.getChip().refresh();
        } catch (Exception ignored) {
        }
    }

    /**
     * Callers append to contacts or groups before calling, so count already includes the new
     * recipient. The first 10 recipients each get their own chip. From the 11th on, each recipient
     * becomes a child of one overflow chip whose title is formatted with count minus 10; the 12th
     * recipient, for example, gives 2. Any exception is swallowed, so the chip may be missing
     * while the list still holds the recipient.
     */
    private void addChipWithCount(String name, Contact contact, boolean isGroup) {
        try {
            final int count = contacts.size() + groups.size();
            if (count <= 10) {
                ChipData data = new ChipData(name);
                data.setContact(contact);
                data.setGroup(isGroup);
                mContactChipsView.setVisibility(View.VISIBLE);
                // With an overflow chip present, the chip is inserted at the chip count minus 2;
                // otherwise the position is null.
                mContactChipsView.insertChip(chipsHelper.getChip() != null ? mContactChipsView.getChips().size() - 2 : null, name, null, isGroup ? R.drawable.ic_twotone_group_24px : R.drawable.ic_person_black_16dp, data, false);
                return;
            }
            mContactChipsView.setVisibility(View.VISIBLE);
            final String learnMoreLabel = String.format(Locale.ENGLISH, getString(R.string.title_learn_more), count - 10);
            // The overflow chip's data is reused once it exists. On the first overflow a new
            // ChipData is created and, below, added as a chip and stored in chipsHelper.
            final ChipData helpChip = chipsHelper.getChip() != null ? (ChipData) chipsHelper.getChip().getData() : new ChipData(learnMoreLabel);
            final ChipData data = new ChipData(name);
            data.setGroup(isGroup);
            data.setContact(contact);
            helpChip.addChild(data);
            if (chipsHelper.getChip() != null) {
                chipsHelper.getChip().setTitle(learnMoreLabel);

                // Posted, so the chip is refreshed on a later pass of the view's message queue
                // after its title changes.
                mContactChipsView.post(this::refreshChips);

            } else {
                chipsHelper.setChip(mContactChipsView.addChip(learnMoreLabel, null, R.drawable.ic_more_horiz_black_16dp, helpChip, true));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the last group whose name equals the chip name. Only one group is removed even if
     * several share the name.
     */
    private void removeGroupChip(String name) {
        GroupBean toDelete = null;
        for (GroupBean group : (ArrayList<GroupBean>) groups) {
            if (group.getGroupName().equals(name)) {
                toDelete = group;
            }
        }
        if (toDelete != null) {
            groups.remove(toDelete);
        }
    }

    /**
     * Removes the first contact equal to the chip's contact, matched by Contact.equals.
     */
    private void removeContactChip(ChipData chip) {

        Contact contact = (Contact) chip.getContact();
        contacts.remove(contact);
    }

    private void addContactChip(final Contact contact) {
        addChipWithCount(contact.getContactName(), contact, false);
    }

    /**
     * Single selection with a rationale; request code 301 is handled in onActivityResult through
     * handleContactResult.
     */
    private void openContactPicker() {
        final ContactPickerConfig config = new ContactPickerConfig();
        config.setMultiSelect(false);
        config.setShowRationale(true);
        config.setTheme(R.style.contact_picker_theme);
        new ContactPicker().startPickerFromFragment(this, config, 301);
    }

    /**
     * Copies and empties both lists first, so addChipWithCount counts up again from one and the
     * first 10 recipients get their own chips again. Chip visibility is set right away from the
     * copy sizes, before the queued re-adds run.
     */
    private void rebuildChips() {
        chipsHelper.setChip(null);
        mContactChipsView.clearChips();
        final List contactsCopy = new ArrayList<>(contacts);
        final List groupsCopy = new ArrayList<>(groups);
        contacts.clear();
        groups.clear();
        // Chips are re-added item by item on the handler, contacts first, then groups.
        final Handler uiHandler = handler;
        uiHandler.post(new BatchRunnable(uiHandler, contactsCopy) {
            @Override
            public void onComplete() {
                super.onComplete();
                final Handler groupHandler = ScheduleWhatsAppFragment.this.handler;
                groupHandler.post(new BatchRunnable(groupHandler, groupsCopy) {
                    @Override
                    public void onItem(Handler itemHandler, int index, List items) {
                        GroupBean group = (GroupBean) items.get(index);
                        ScheduleWhatsAppFragment.this.groups.add(group);
                        addChipWithCount(group.getGroupName(), null, true);
                    }
                });
            }

            @Override
            public void onItem(Handler itemHandler, int index, List items) {
                Contact contact = (Contact) items.get(index);
                ScheduleWhatsAppFragment.this.contacts.add(contact);
                addContactChip(contact);
            }
        });
        mContactChipsView.setVisibility(contactsCopy.size() + groupsCopy.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Must run before any chip is added, because addChipWithCount dereferences chipsHelper;
     * onViewCreated calls it before loadPost or resetMessageDraft. getCount reports contacts plus
     * groups, the number the overflow dialog works with.
     */
    private void setupChipsHelper() {
        chipsHelper = new ChipDialogController(requireContext(), mContactChipsView) {
            @Override
            public int getCount() {
                return ScheduleWhatsAppFragment.this.contacts.size() + ScheduleWhatsAppFragment.this.groups.size();
            }

            @Override
            public void onChipRemoved(ChipData chip) {
                String name = chip.getName();
                if (chip.isGroup()) {
                    removeGroupChip(name);
                } else {
                    removeContactChip(chip);
                }
                notifyRecipientCounter();
                isFormValid();
            }
        };
    }

    /**
     * The DialogInterface handlers below all take (dialog, which), so they can be passed as method
     * references for dialog buttons.
     */
    private void openBillingSettings(DialogInterface dialog, int which) {
        MessageForwarder.sendByMode(requireActivity(), getServiceType());
    }

    /**
     * Positive button of the checklist dialog.
     */
    private void openSettingsPage(DialogInterface dialog, int which) {
        PermissionUtils2.openPasswordSettings(requireContext());
    }

    /**
     * Negative button of the checklist dialog; opens a help article in a browser.
     */
    private void openHelpLink(DialogInterface dialog, int which) {
        PermissionUtils2.openUrl(requireContext(), "https://support.example/hc/articles/whatsapp-scheduling-requirements-checklist");
    }

    private void openSubscriptionPage(DialogInterface dialog, int which) {
        MessageForwarder.sendByMode(requireActivity(), getServiceType());
    }

    /**
     * Opens the chat app dialog, whose action hands the user to MessageForwarder through
     * openSubscriptionPage.
     */
    private void onPermissionDenied(DialogInterface dialog, int which) {
        PermissionUtils2.showChatAppDialog(requireContext(), getServiceType(), this::openSubscriptionPage, null);
    }

    /**
     * Confirm action of the checkbox dialog; it runs the chain again with negativeButton false.
     */
    private void retryPermissionFlow(DialogInterface dialog, int which) {
        checkPermissionsAndSchedule(false);
    }


    /**
     * Checks the requirements in a fixed order: accessibility service, battery optimization, then
     * overlay permission. Only the first missing one is handled; when showPermissionDialog returns
     * false, a fallback dialog is shown in its place. Once all three are met, a chat app dialog or
     * a checkbox confirmation follows, chosen by the stored selection-window settings.
     */
    private void checkPermissionsAndSchedule(boolean negativeButton) {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                PermissionUtils2.showHelpDialog(requireContext());
            }
        } else if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                permissionDialog.show();
            }
        } else if (!PermissionUtils2.canDrawOverlays(requireContext())) {
            if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                PermissionUtils2.showOverlayPermissionDialog(requireContext());
            }
        }else if (negativeButton) {
            if (SettingStore.isWhatsappBroadcastListsSelectionWindowVisible()) {
                checkPermissionsAndSchedule(false);
            } else {
                PermissionUtils2.showConfirmDialogWithCheckbox(requireContext(), this::retryPermissionFlow);
            }
        } else {
            if (SettingStore.isWhatsappSelectionWindowVisible()) {
                PermissionUtils2.showChatAppDialog(requireContext(), getServiceType(), this::openBillingSettings, null);
            } else {
                PermissionUtils2.showCheckboxConfirmDialog(requireContext(), this::onPermissionDenied);
            }
        }
    }

    /**
     * Opens the review video URL of the device's help content.
     */
    private void openAppSettings(HelpContent helpContent, DialogInterface dialog,int which) {
        PermissionUtils2.openUrl(requireContext(),helpContent.getReviewVideoUrl());
    }

    /**
     * Positive button of the battery dialog; starts the permission flow.
     */
    private void openPermissionSettings(DialogInterface dialog, int which) {
        PermissionUtils2.requestPermissionFlow(requireContext());

    }
    /**
     * The ignore button closes the dialog and saves anyway, without the draft shortcut.
     */
    private void onPermissionDialogCancel(DialogInterface dialog,int which) {
        dialog.dismiss();
        saveSchedule(false);

    }
    /**
     * Built once in onCreate. Title and texts come from the help content for the current device;
     * the message and the positive label are read through getImageRes and getImageAltRes as string
     * resources. It is shown by checkPermissionsAndSchedule, onChecklistCancel and
     * onScheduleClicked, and onStop dismisses it and saves.
     */
    private void buildSettingsDialog() {
        permissionDialog = Dialogs.newDialogBuilder(requireContext()).create();
        HelpContent contentId = HelpContentProvider.forCurrentDevice();
        permissionDialog.setTitle(contentId.getTitleRes());
        permissionDialog.setMessage(getString(contentId.getImageRes()));

        permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(contentId.getImageAltRes()), this::openPermissionSettings);
        permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.more_info), (dialog, which) -> openAppSettings(contentId, dialog, which));
        permissionDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ignore), this::onPermissionDialogCancel);
    }
    /**
     * Closing the checklist still leads to a save: it goes through the battery dialog when
     * optimization is still on, and saves directly otherwise.
     */
    private void onChecklistCancel(DialogInterface dialog, int which) {
        checklistDialog.dismiss();
        if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
            permissionDialog.show();
        } else {
            saveSchedule(false);
        }
    }
    /**
     * Built once in onCreate and shown by onScheduleClicked when the lock screen is secure and no
     * token is stored; onStop dismisses it without saving.
     */
    private void buildChecklistDialog() {
        checklistDialog = Dialogs.newDialogBuilder(requireContext()).create();
        checklistDialog.setTitle(R.string.unlock_send_popup_title);
        checklistDialog.setMessage(getString(R.string.unlock_send_popup_message));

        checklistDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.settings), this::openSettingsPage);
        checklistDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.more_info), this::openHelpLink);
        checklistDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.help_menu_txt), this::onChecklistCancel);
    }
    private void onDialogNoOp(DialogInterface dialog) {
    }

    /**
     * Dismiss listener for the requirements dialog. Passing true reaches saveAndSchedule as
     * savedAsDraft, which skips its exact-alarm, notification and accessibility checks.
     */
    private void saveAfterConfirm(DialogInterface dialog) {
        saveSchedule(true);
    }

    /**
     * With a stored country code the contact picker opens at once. Otherwise the detected country
     * is offered: yes stores its code and opens the picker, no opens the country list with it
     * preselected. When nothing is detected, OK opens the list with no selection and cancel does
     * nothing.
     */
    private void checkCountryAndOpen() {
        if (!TextUtils.isEmpty(SettingStore.getUserCountryCode())) {
            openContactPicker();
            return;
        }
        final Country country = PhoneNumbers.getCurrentCountry();
        Dialogs.showSimpleDialog(requireContext(), country == null ? getString(R.string.select_country_code) : country.getDisplayText(requireContext()), getString(R.string.import_contact_country_code_message), getString(country == null ? R.string.ok : R.string.yes), getString(country == null ? R.string.cancel : R.string.no), false, new Dialogs.ChoiceCallback() {
            @Override
            public void onPositive() {
                if (country == null) {
                    showCountryPicker(null);
                } else {
                    SettingStore.setUserCountryCode(country.getCode());
                    openContactPicker();
                }
            }

            @Override
            public void onNegative() {
                if (country != null) {
                    showCountryPicker(country);
                }
            }
        });
    }

    /**
     * The given country is only preselected when the picker is first built; later calls reopen the
     * same picker as it is. The listener only filters the list as the query changes.
     */
    private void showCountryPicker(Country country) {
        if (countryPicker == null) {
            final ContentEventListener listener = new ContentEventListener() {
                @Override
                public void onPressed(ItemPickerField field, View view) {
                }

                @Override
                public void onTextChanged3(ItemPickerField field, View view, String query) {
                    field.filter(query);
                }

                @Override
                public void onTextEntered(ItemPickerField field, View view, String query) {
                }

                @Override
                public void onReleased(ItemPickerField field, View view) {
                }

                @Override
                public void onToggled(ItemPickerField field, View view, boolean focused, String query) {
                }
            };
            (countryPicker = new ItemPickerField(requireActivity(), R.id.country_picker, listener) {
                @Override
                public void select(OptionTextProvider option) {
                    super.select(option);
                    Country selected = (Country) option;
                    SettingStore.setUserCountryCode(selected.getCode());
                    openContactPicker();
                }
            }).setShowCancelButton(false);
            countryPicker.setShowDoneButton(false);
            countryPicker.setEditorVisible(true);
            countryPicker.setItems(PhoneNumbers.loadCountries());
            countryPicker.setTitle(getString(R.string.select_country_title));
            if (country != null) {
                countryPicker.setSelectedItem(country);
            }
        }
        countryPicker.open();
    }


    /**
     * Extra holders route their attachment buttons here, so the result lands in that holder.
     */
    private void onHolderRequest(MessageViewHolder holder, int code) {
        handleAttachRequest(holder, code, false);
    }

    /**
     * Attachment option listener of the main holder.
     */
    private void requestAttachment(int code) {
        handleAttachRequest(mainHolder, code, false);
    }

    /**
     * Reached from a tap on the chip field through onChipsClicked and from the schedule-type view;
     * it starts the permission chain with negativeButton false.
     */
    @Override
    public void onSelectRequested() {
        if (mScheduleTypeCompleteView.isContactsSelected()) {
            checkPermissionsAndSchedule(false);
        } else {
            checkPermissionsAndSchedule(false);
        }

    }


    /**
     * Stops when the status type rejects the code. The code, the single-file flag and the holder
     * are stored before the storage permission is requested, so that onRequestPermissionsResult
     * (code 101) and onActivityResult can resume with the same target. For example, a CSV request
     * (code 4) while status is selected only shows a toast and stores nothing.
     */
    private void handleAttachRequest(MessageViewHolder holder, int code, boolean singleFileOnly) {
        if (!isServiceTypeAllowed(code)) {
            return;
        }
        pendingSingleAttach = singleFileOnly;
        pendingRecipientType = code;
        focusedHolder = holder;
        if (!PermissionUtils.isGranted(requireActivity())) {
            PermissionUtils.requestStoragePermissionsFragment(this, 101);
            return;
        }
        launchAttachPicker(code, singleFileOnly);
    }

    private void launchAttachPicker(int code, boolean singleFileOnly) {
        AttachmentPicker.launchPicker(requireActivity(), this, code);
    }

    /**
     * These four helpers all act on the same generate-thumbnails checkbox: three clear it and
     * checkAttachBox sets it.
     */
    private static void uncheckSendBox(MessageViewHolder holder) {
        holder.getGenerateThumbnailsCheckbox().setChecked(false);
    }

    private static void resetAttachBox(MessageViewHolder holder) {
        holder.getGenerateThumbnailsCheckbox().setChecked(false);
    }

    private static void uncheckAttachBox(MessageViewHolder holder) {
        holder.getGenerateThumbnailsCheckbox().setChecked(false);
    }

    private static void checkAttachBox(MessageViewHolder holder) {
        holder.getGenerateThumbnailsCheckbox().setChecked(true);
    }

    /**
     * Non-short-circuit OR: once hasChanges is true it stays true whatever the holder reports.
     */
    private void markChanged(MessageViewHolder holder) {
        hasChanges = hasChanges | holder.captionEdited;
    }

    /**
     * Maps the type code: 2 is status, 3 broadcast lists, 4 polls, anything else contacts. It then
     * sets the layout, tells the schedule-type view, refreshes holders for the non-contact types,
     * clears recipients for contacts and broadcasts, cuts captions to 700 characters for status,
     * and checks the thumbnails box only for broadcasts. For example, type 2 hides the recipient
     * area, keeps the chips and truncates captions; type 1 clears every recipient.
     */
    private void applyRecipientType(int type) {
        final boolean status = type == 2;
        final boolean broadcasts = type == 3;
        final boolean polls = type == 4;
        final boolean contacts = !(broadcasts || status || polls);
        if (status) {
            mRecipientsView.setVisibility(View.GONE);
            applyToAllHolders(holder -> showMultiRecipientLayout((MessageViewHolder) holder));
        } else if (polls) {
            mRecipientsView.setVisibility(View.VISIBLE);
            applyToAllHolders(holder -> showEditLayout((MessageViewHolder) holder));
        } else if (broadcasts) {
            mRecipientsView.setVisibility(View.VISIBLE);
            applyToAllHolders(holder -> showSingleLayout((MessageViewHolder) holder));
        } else {
            mRecipientsView.setVisibility(View.VISIBLE);
            applyToAllHolders(holder -> showPreviewLayout((MessageViewHolder) holder));
        }
        // The four booleans go in the order contacts, status, polls, broadcasts, the same order
        // applyRecipientFlags uses.
        mScheduleTypeCompleteView.restoreState(contacts, status, polls, broadcasts, false, true);
        if (broadcasts || status || polls) {
            applyToAllHolders(holder -> finishHolderEdit((MessageViewHolder) holder));
        }
        if (contacts || broadcasts) {
            this.contacts.clear();
            this.groups.clear();
            // The lists are already empty here, so rebuildChips only clears the chips and hides
            // the chip view.
            rebuildChips();
        }
        if (status) {
            applyToAllHolders(holder -> truncateCaption((MessageViewHolder) holder));
        }
        if (!broadcasts) {
            applyToAllHolders(holder -> resetAttachBox((MessageViewHolder) holder));
        } else {
            applyToAllHolders(holder -> checkAttachBox((MessageViewHolder) holder));
        }
        applyToAllHolders(holder -> ((MessageViewHolder) holder).updateSendAsCaptionVisibility());
        updatePhonebookButton();
        applyToAllHolders(holder -> ((MessageViewHolder) holder).updateCharacterLimit());
        // Last step, so the options menu is re-evaluated against the new layout and recipients.
        isFormValid();
    }

    private void updatePhonebookButton() {
        if (mScheduleTypeCompleteView.isContactsSelected()) {
            mAddContactCompleteView.getPhonebookButton().setVisibility(View.VISIBLE);
        } else {
            mAddContactCompleteView.getPhonebookButton().setVisibility(View.GONE);
        }
    }

    /**
     * The main holder always gets the action. Extra holders get it only while the main holder's
     * multiple-message box is checked, so extra holders left in the layout while it is unchecked
     * are skipped.
     */
    private void applyToAllHolders(final HolderAction action) {
        action.apply(mainHolder);
        if (mainHolder.getMultipleMessageCheckbox().isChecked()) {
            for (MessageViewHolder holder : (List<MessageViewHolder>) extraHolders) {
                action.apply(holder);
            }
        }
    }

    private void onChipsClicked(View v) {
        onSelectRequested();
    }


    /**
     * Status captions are capped at 700 characters; a 750-character caption keeps its first 700.
     * onStatusChosen asks before switching when the caption is longer than that.
     */
    private static void truncateCaption(MessageViewHolder holder) {
        final String txt = DateUtils.nullToEmpty(holder.getCaptionView().getText());
        if (txt.length() > 700) {
            holder.getCaptionView().setText(txt.substring(0, 700));
        }
    }

    private static void finishHolderEdit(MessageViewHolder holder) {
        holder.updateCountsDisplay();
        holder.refreshAttachments();
    }

    /**
     * The only restriction: while status is selected, any request code other than 2 is refused
     * with a toast.
     */
    private boolean isServiceTypeAllowed(int currentSelectedType) {
        if (mScheduleTypeCompleteView.isStatusSelected() && currentSelectedType != 2) {
            showToastResource(R.string.valid_social_type_warning);
            return false;
        }
        return true;
    }

    /**
     * Index 0 of timeMinutesFormats is used for the 24-hour clock setting, index 1 otherwise;
     * onResume reapplies it so a changed setting takes effect.
     */
    private static void setTimeFormat2(MessageViewHolder holder) {
        holder.getPostScheduleView().getDateTimeView().getTimePickerView().setTimeFormat(DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1]);
    }

    /**
     * Same visibility as showCaptionOnly; used for broadcast lists in applyRecipientType.
     */
    private static void showSingleLayout(MessageViewHolder holder) {
        holder.getMessageContainer().setVisibility(View.VISIBLE);
        holder.getPollContainer().setVisibility(View.GONE);
        holder.getAlertSwitch().setVisibility(View.GONE);
        holder.getTitleLayout().setVisibility(View.GONE);
    }

    /**
     * Called for each holder when the label types arrive from the presenter.
     */
    private static void setHolderLabels(List labels, MessageViewHolder holder) {
        holder.getPostScheduleView().setLabels(labels);
    }

    /**
     * The draft checkbox value goes into each Post through buildPostFromHolder.
     */
    private void markHolderChecked(MessageViewHolder holder) {
        holder.getSaveAsDraftCheckbox().setChecked(true);
    }

    private static void uncheckDraftBox(MessageViewHolder holder) {
        holder.getSaveAsDraftCheckbox().setChecked(false);
    }

    /**
     * Marks every holder as a draft and calls saveAndSchedule with true directly. That passes over
     * PendingPostGuard and the permission checks that onSaveClicked goes through, and still
     * requires a valid form.
     */
    public void scheduleNowAction() {
        applyToAllHolders(holder -> markHolderChecked((MessageViewHolder) holder));
        getAdsHelper().loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        saveAndSchedule(true);
    }

    /**
     * Requires content in the main holder and at least one chip, or status selected, which needs
     * no recipients. With multiple messages on, every extra holder must have content too. The chip
     * count includes the overflow chip, which only exists while there are more than 10 recipients.
     */
    private boolean canSchedule() {
        boolean canSchedule = mainHolder.hasContent();
        canSchedule = canSchedule && (!mContactChipsView.getChips().isEmpty() || mScheduleTypeCompleteView.isStatusSelected());
        if (canSchedule && mainHolder.getMultipleMessageCheckbox().isChecked()) {
            for (MessageViewHolder holder : (List<MessageViewHolder>) extraHolders) {
                canSchedule = holder.hasContent();
                if (!canSchedule) {
                    return false;
                }
            }
        }
        return canSchedule;
    }

    /**
     * Runs on the handler after loadPost, so chips are built there. Each recipient is appended to
     * the list before addContactChip or addChipWithCount, which count the lists.
     */
    private void loadPostContents() {
        // Restored recipients are added again one by one, so their chips are rebuilt in order.
        final List<Contact> restoredContacts = new ArrayList<Contact>(contacts);
        final List<GroupBean> restoredGroups = new ArrayList<GroupBean>(groups);
        if (recipientsRestored) {
            contacts.clear();
            groups.clear();
        }
        List<Contact> postContacts = recipientsRestored ? restoredContacts : post.getContacts();
        for (int i = 0; i < postContacts.size(); i++) {
            Contact contact = postContacts.get(i);
            contacts.add(contact);
            addContactChip(contact);
        }
        List<GroupBean> postGroups = recipientsRestored ? restoredGroups : post.getGroups();
        for (int i = 0; i < postGroups.size(); i++) {
            GroupBean group = postGroups.get(i);
            groups.add(group);
            addChipWithCount(group.getGroupName(), null, true);
        }
        // Only after the recipients are back are the counters refreshed and the auto-save run, so
        // that canSchedule sees the chips.
        showLoading(false);
        notifyRecipientCounter();
        if (scheduleDraftPost) {
            if (!canSchedule()) {
                PermissionUtils2.showSnackbar(mScrollView, R.string.complete_form_to_schedule);
            } else {
                onSaveClicked();
            }
        }
    }

    /**
     * Passes the edited post's contacts and product credits together with the full recipient list;
     * RecipientLimitGuard calls updateRecipientCounters back. Exceptions are swallowed, for
     * example requireActivity throwing while the fragment is detached.
     */
    private void notifyRecipientCounter() {
        try {
            final FragmentActivity activity = requireActivity();
            final List limit = post != null ? post.getContacts() : null;
            final List actual = post != null ? post.getProductCredits() : null;
            RecipientLimitGuard.notifyRecipientCount(activity, limit, actual, buildRecipientList(), this::updateRecipientCounters);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each text view is shown only when its string is non-empty, so an empty warning hides the
     * sub-counter.
     */
    private void updateRecipientCounters(int monthly, int weekly, int yearly, int current, String summary, String warning) {
        mRecipientSubCounterView.setVisibility(TextUtils.isEmpty(warning) ? View.GONE : View.VISIBLE);
        mRecipientSubCounterView.setText(warning);
        mRecipientCreditsView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        mRecipientCreditsView.setText(summary);
    }

    /**
     * Started by AsyncTask.execute, but it only posts loadPostContents to the handler, so the chip
     * work runs on the handler's thread.
     */
    private void loadPostInBackground() {
        handler.post(this::loadPostContents);
    }

    /**
     * Shows the loading state, queues the recipients, binds the main holder, then applies the
     * recipient layout. hasChanges is reset afterwards, because binding can toggle the alert
     * switch, whose listener from initViews sets hasChanges.
     */
    private void loadPost() {
        if (post == null) {
            return;
        }
        showLoading(true);
        AsyncTask.execute(this::loadPostInBackground);
        mainHolder.bindPost(post);
        applyRecipientFlags(post, null);
        hasChanges = false;
        isFormValid();
    }

    /**
     * Uses only element when post is null and only post when element is null. The first flag comes
     * from isRecipientContacts, the second from isRecipientWhatsappStatus, the third from polls
     * and the fourth from broadcast lists. The layout follows the first true flag in the order
     * contacts, polls, status, broadcasts; with none true, the layout is left unchanged.
     */
    private void applyRecipientFlags(Post post, DripElement element) {
        boolean status = element != null && element.isRecipientContacts() || post != null && post.isRecipientContacts();
        boolean phonebook = element != null && element.isRecipientWhatsappStatus() || post != null && post.isRecipientWhatsappStatus();
        boolean filtered = element != null && element.isRecipientWhatsappPolls() || post != null && post.isRecipientWhatsappPolls();
        boolean csv = element != null && element.isRecipientBroadcastLists() || post != null && post.isRecipientBroadcastLists();
        mScheduleTypeCompleteView.restoreState(status, phonebook, filtered, csv, element != null, true);
        if (status) {
            mRecipientsView.setVisibility(View.VISIBLE);
            applyToAllHolders(holder -> showSendLayout((MessageViewHolder) holder));
        } else if (filtered) {
            mRecipientsView.setVisibility(View.VISIBLE);
            applyToAllHolders(holder -> showProgressLayout((MessageViewHolder) holder));
        } else if (phonebook) {
            mRecipientsView.setVisibility(View.GONE);
            applyToAllHolders(holder -> showSimpleLayout((MessageViewHolder) holder));
        } else if (csv) {
            mRecipientsView.setVisibility(View.VISIBLE);
            applyToAllHolders(holder -> showCaptionOnly((MessageViewHolder) holder));
        }
    }

    /**
     * False when detached or when any visited holder has an invalid date and time. Only a passing
     * check invalidates the options menu, which makes onPrepareOptionsMenu run canSchedule again.
     */
    private boolean isFormValid() {
        if (!isAdded()) {
            return false;
        }
        if (!mainHolder.getPostScheduleView().isDateTimeValid()) {
            return false;
        }
        if (mainHolder.getMultipleMessageCheckbox().isChecked()) {
            for (MessageViewHolder holder : (List<MessageViewHolder>) extraHolders) {
                if (!holder.getPostScheduleView().isDateTimeValid()) {
                    return false;
                }
            }
        }
        requireActivity().invalidateOptionsMenu();
        return true;
    }

    /**
     * Checking the location label asks for location permissions at once; unchecking does nothing.
     */
    @Override
    public void onCheckedChanged2(CheckableLabel checkableLabel, boolean checked) {
        int id = checkableLabel.getId();
        if (id == R.id.set_location_layout) {
            if (checked) {
                ensurePermissions();
            }
        } else {
            checkableLabel.getId();
        }
    }

    @Override
    protected SchedulePostsPresenter createPresenter() {
        // The Lazy defers building the presenter until the base class asks for it.
        return (SchedulePostsPresenter) presenterProvider.get();
    }

    /**
     * Public check of unsaved edits: folds each visited holder's captionEdited into hasChanges
     * before returning it.
     */
    public boolean updateChangedFlag() {
        applyToAllHolders(holder -> {
            markChanged((MessageViewHolder) holder);
        });
        return hasChanges;
    }

    /**
     * Reads the FragmentState stored under the key onSaveInstanceState writes. onCreate calls it
     * after reading the arguments, so a saved post replaces the argument post. recipientsRestored
     * tells loadPostContents to prefer the restored lists.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("DATA")) {
            FragmentState state = savedInstanceState.getParcelable("DATA");
            if (state == null) {
                return;
            }
            contacts = state.getContacts();
            groups = state.getGroups();
            recipientsRestored = true;
            hasChanges = state.isChanged();
            savedDraftFlag = state.isDraftSaved();
            storedText = state.getText();
            post = state.getPost();
            pendingRecipientType = state.getRequestCode();
            isWhatsAppBusiness = state.isWhatsAppBusiness();
            pendingSingleAttach = state.isSingleAttach();
            focusedIndex = state.getFocusedIndex();
        }
    }

    /**
     * Only the overflow chip opens the dialog; taps on ordinary chips are ignored.
     */
    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chip) {
        if (chipsView == mContactChipsView) {
            if (chip != chipsHelper.getChip()) {
                return;
            }
            chipsHelper.showDialog();
        }
    }

    /**
     * CSV import uses request code 4 in single-file mode, so handleFileResult reads the file as
     * numbers; while status is selected, isServiceTypeAllowed refuses it.
     */
    @Override
    public void onCsvRequested() {
        handleAttachRequest(mainHolder, 4, true);
    }

    /**
     * The index is only stored for extra holders; for the main holder, focusedHolder is set and
     * focusedIndex is left as it was.
     */
    @Override
    public void onLocationTapped(MessageViewHolder holder) {
        focusedHolder = holder;
        final int idx = extraHolders.indexOf(holder);
        if (idx >= 0) {
            focusedIndex = idx;
        }
    }

    @Override
    public void onSelectedListChosen() {
        applyRecipientType(mScheduleTypeCompleteView.getSelectedRecipientType());
    }

    /**
     * When the poll feature is locked, an upgrade dialog is shown and the schedule-type view
     * reverts to its previous recipient type.
     */
    @Override
    public void onPollChosen() {
        if (FeatureFlags.getInstance().isLocked("polls")) {
            PremiumDialogs.getInstance(requireContext()).showUpgradeDialog();
            mScheduleTypeCompleteView.restoreRecipient();
        } else {
            applyRecipientType(mScheduleTypeCompleteView.getSelectedRecipientType());
        }
    }

    /**
     * The holder is taken out of both the list and the layout before the form is checked again.
     */
    @Override
    public void onRemoveRequested(final MessageViewHolder holder) {
        extraHolders.remove(holder);
        mMultipleMessageLayout.removeView(holder.itemView);
        isFormValid();
    }

    @Override
    public void onScheduleChanged(MessageViewHolder holder) {
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Checks the time of the given holder with the server. A null or empty list of messages at
     * that time means the slot is free; either way a toast is shown, and on failure the error
     * message is shown.
     */
    @Override
    public void onDuplicateCheckRequested(MessageViewHolder holder) {
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long millis = holder.getPostScheduleView().getScheduleInfo().getTime();
        showLoading(true);
        Api.getApiService().checkScheduledMessagesTime(userId, millis).enqueue(new ApiCallback(requireContext()) {
            @Override
            public void onApiSuccess(Object result) {
                super.onApiSuccess(result);
                ArrayList scheduledMessages = (ArrayList) result;
                ScheduleWhatsAppFragment.this.showLoading(false);
                if (scheduledMessages == null || scheduledMessages.isEmpty()) {
                    ScheduleWhatsAppFragment.this.showToastResource(R.string.time_available);
                } else {
                    ScheduleWhatsAppFragment.this.showToastResource(R.string.time_not_available);
                }
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                ScheduleWhatsAppFragment.this.showLoading(false);
                ScheduleWhatsAppFragment.this.showError(message);
            }
        });
    }

    /**
     * The scroll is posted so it runs after the newly shown section is laid out, otherwise
     * fullScroll would use the old height.
     */
    @Override
    public void onMultipleToggled(MessageViewHolder holder, boolean show) {
        mMultipleMessageLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mainHolder.getPostScheduleView().setShowingSimple(show);
        if (show) {
            mScrollView.post(this::scrollToBottom);
        }
    }

    private void scrollToBottom() {
        mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * A chip added on the contacts view marks changes, clears the typed text and re-evaluates the
     * menu.
     */
    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chip) {
        if (chipsView == mContactChipsView) {
            hasChanges = true;
            mContactChipsView.setVisibility(View.VISIBLE);
            mContactChipsView.refreshChips();
            mContactChipsView.getEditText().getText().clear();
            isFormValid();
        }
    }

    /**
     * Without read-contacts permission, request code 102 resumes checkCountryAndOpen in
     * onRequestPermissionsResult.
     */
    @Override
    public void onPhonebookRequested() {
        if (PermissionUtils.hasReadContactsPermission(requireContext())) {
            checkCountryAndOpen();
        } else {
            PermissionUtils.requestReadContactsFragment(this, 102);
        }
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence formatted) {
    }

    /**
     * On success: logs a label event, shows a toast, sets an alarm when the post has an id and
     * allows one, updates the limit guards, shows an interstitial and finishes the activity. The
     * post parameter is the saved post, while this.post is the post being edited.
     */
    @Override
    public void onSchedulePostResult(boolean success, String message, Post post) {
        if (success) {
            // Labels are compared by value. A new post with a label, or a label different from
            // the edited post's, is logged.
            if (post.getFirstLabel() != null && (this.post == null || !post.getFirstLabel().equals(this.post.getFirstLabel()))) {
                Bundle bundle = new Bundle();
                bundle.putString("labelName", post.getFirstLabel().getName());
                bundle.putString("labelColor", post.getFirstLabel().getType().name());
                AnalyticsLogger.logEventWithBundle("Label_used", bundle);
            }
            showToastResource(R.string.post_scheduled_successfully);
            if (post.getId() != null && post.canSetCurrentSchedule()) {
                AlarmScheduler.scheduleAlarm(ScheduleWhatsAppFragment.class.getSimpleName(), requireContext(), post, post.getScheduleDate(), dataRepository);
            }
            // Each guard gets the edited post's old value and product credits (null for a new
            // post) together with the new value, for recipients, attachments, repeat, caption
            // length, pending count and recipient type.
            RecipientLimitGuard.enforceRecipientLimit(requireActivity(), this.post != null ? this.post.getContacts() : null, this.post != null ? this.post.getProductCredits() : null, buildRecipientList());
            AttachmentPicker.updateCounts(requireActivity(), this.post != null ? this.post.getAttachments() : null, this.post != null ? this.post.getProductCredits() : null, collectAttachments());
            PostRepeatGuard.enforceRepeatLimit(requireActivity(), this.post != null ? this.post.getScheduleInfo().getRepeatInfo() : null, this.post != null ? this.post.getProductCredits() : null, mainHolder.getPostScheduleView().getScheduleInfo().getRepeatInfo());
            CharacterLimitGuard.enforceLimit(requireActivity(), this.post != null ? this.post.getCaption() : null, this.post != null ? this.post.getProductCredits() : null, DateUtils.nullToEmpty(mainHolder.getCaptionView().getText()), mScheduleTypeCompleteView.isStatusSelected());
            PendingPostGuard.enforcePendingLimit(requireActivity(), this.post, this.post != null ? this.post.getProductCredits() : null);
            ScheduleStatusHelper.updateStatus(requireActivity(), this.post != null ? Integer.valueOf(this.post.getRecipientType()) : null, this.post != null ? this.post.getProductCredits() : null, mScheduleTypeCompleteView.getSelectedRecipientType());
            getAdsHelper().showInterstitialAd(requireActivity(), false);
            requireActivity().finish();
        } else {
            showError(message);
        }
    }

    /**
     * Same label logging and alarm setup as the single case, once per returned post, compared
     * against the edited post. No limit guards run here.
     */
    @Override
    public void onScheduleMultipleResult(boolean success, String message, List<Post> posts) {
        if (success) {
            for (Post scheduled : (List<Post>) posts) {
                if (scheduled.getFirstLabel() != null && (post == null || !scheduled.getFirstLabel().equals(post.getFirstLabel()))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("labelName", scheduled.getFirstLabel().getName());
                    bundle.putString("labelColor", scheduled.getFirstLabel().getType().name());
                    AnalyticsLogger.logEventWithBundle("Label_used", bundle);
                }
            }
            showToastResource(R.string.post_scheduled_successfully);
            for (Post scheduled : (List<Post>) posts) {
                if (scheduled.getId() != null && scheduled.canSetCurrentSchedule()) {
                    AlarmScheduler.scheduleAlarm(ScheduleWhatsAppFragment.class.getSimpleName(), requireContext(), scheduled, scheduled.getScheduleDate(), dataRepository);
                }
            }
            getAdsHelper().showInterstitialAd(requireActivity(), false);
            requireActivity().finish();
        } else {
            showError(message);
        }
    }

    /**
     * Triggered by loadLabelTypes in onStart. Every visited holder gets the label list, and the
     * edited post's first label is selected on the main holder only.
     */
    @Override
    public void onLabelTypesLoaded(List labelTypes) {
        applyToAllHolders(holder -> setHolderLabels(labelTypes, (MessageViewHolder) holder));
        if (post != null) {
            PostLabel currentPostLabel = post.getFirstLabel();
            if (currentPostLabel != null) {
                mainHolder.getPostScheduleView().setLabelInfo(LabelInfoMapper.toLabelInfo(currentPostLabel.getType()), currentPostLabel.getName());
            }
        }
    }

    /**
     * ScheduleStatusHelper decides asynchronously whether status may be used. If not, the view
     * reverts. If it may and the caption is over 700 characters, a dialog asks first: yes applies
     * the type, which truncates the caption to 700, and no reverts.
     */
    @Override
    public void onStatusChosen() {
        final FragmentActivity activity = requireActivity();
        final Integer oldType = post != null ? Integer.valueOf(post.getRecipientType()) : null;
        final List account = post != null ? post.getProductCredits() : null;
        ScheduleStatusHelper.applyStatusAsync(activity, oldType, account, mScheduleTypeCompleteView.getSelectedRecipientType(), new ScheduleStatusHelper.StatusCallback() {
            @Override
            public void onResult(boolean allowed, boolean accountLimited) {
                if (!allowed) {
                    mScheduleTypeCompleteView.restoreRecipient();
                } else {
                    final String msg = DateUtils.nullToEmpty(mainHolder.getCaptionView().getText());
                    if (msg.length() > 700) {
                        Dialogs.showResDialog(requireContext(), R.string.textViewTitle, R.string.character_limit_popup, R.string.yes, R.string.no, false, new Dialogs.ChoiceCallback() {
                            @Override
                            public void onPositive() {
                                applyRecipientType(mScheduleTypeCompleteView.getSelectedRecipientType());
                            }

                            @Override
                            public void onNegative() {
                                mScheduleTypeCompleteView.restoreRecipient();
                            }
                        });
                    } else {
                        applyRecipientType(mScheduleTypeCompleteView.getSelectedRecipientType());
                    }
                }
            }

            @Override
            public boolean isAllowed(int limitCode) {
                return true;
            }
        });
    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String token) {
        // Returning false means this fragment does not handle typed tokens itself.
        return false;
    }

    @Override
    public void onListsRequested() {
        // Request code 201 returns in onActivityResult through handleGroupResult; the recipient
        // code is 3 for WhatsApp Business and 2 otherwise.
        startActivityForResult(GroupsListActivity.createIntent(requireActivity(), getPostRecipientCode(), true), 201);
    }

    /**
     * Same server check as onDuplicateCheckRequested, using the main holder's time.
     */
    @Override
    public void onCheckDuplicateTimes() {
        String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
        Long millis = mainHolder.getPostScheduleView().getScheduleInfo().getTime();
        showLoading(true);
        Api.getApiService().checkScheduledMessagesTime(userId, millis).enqueue(new ApiCallback(requireContext()) {
            @Override
            public void onApiSuccess(Object result) {
                super.onApiSuccess(result);
                ArrayList scheduledMessages = (ArrayList) result;
                ScheduleWhatsAppFragment.this.showLoading(false);
                if (scheduledMessages == null || scheduledMessages.isEmpty()) {
                    ScheduleWhatsAppFragment.this.showToastResource(R.string.time_available);
                } else {
                    ScheduleWhatsAppFragment.this.showToastResource(R.string.time_not_available);
                }
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                ScheduleWhatsAppFragment.this.showLoading(false);
                ScheduleWhatsAppFragment.this.showError(message);
            }
        });
    }

    /**
     * Each typed number is trimmed and used as both name and phone number. RecipientLimitGuard
     * decides which ones pass; the filter adds each accepted contact and its chip. Any exception
     * is shown and reported.
     */
    @Override
    public void onContactsEntered(ArrayList<String> numbers) {
        try {
            List newContacts = new ArrayList<>();
            for (String number : numbers) {
                newContacts.add(new Contact(number.trim(), number.trim()));
            }
            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, newContacts, buildRecipientList(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    contacts.add(contact);
                    addContactChip(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean postAllowed) {
                    notifyRecipientCounter();
                }
            });
            AnalyticsLogger.logServiceEvent("Contact_manually_entered", getServiceType());
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Delegates to chipsHelper, which ends in the onChipRemoved override from setupChipsHelper.
     */
    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chip) {
        if (chipsView == mContactChipsView) {
            chipsHelper.removeChip((ChipData) chip.getData());
        }
    }

    /**
     * When broadcast lists are locked, the view reverts and the thumbnails box is cleared on every
     * visited holder.
     */
    @Override
    public void onBroadcastChosen() {
        if (FeatureFlags.getInstance().isLocked("whatsapp_broadcast_lists")) {
            PremiumDialogs.getInstance(requireContext()).showCampaignLimitDialog();
            mScheduleTypeCompleteView.restoreRecipient();
            applyToAllHolders(holder -> uncheckAttachBox((MessageViewHolder) holder));
        } else {
            applyRecipientType(mScheduleTypeCompleteView.getSelectedRecipientType());
        }
    }

    /**
     * A campaign takes over the form: multiple messages are hidden and switched off, the schedule
     * is cleared, and the first sorted element supplies the time of day, caption, location flag,
     * recipient layout and template. The content is then covered by the disabled view. A null
     * campaign shows the sections again and removes the cover.
     */
    @Override
    public void onDripCampaignChosen(DripCampaign campaign) {
        if (campaign != null) {
            mainHolder.getMultipleMessageCheckbox().setVisibility(View.GONE);
            if (mainHolder.getMultipleMessageCheckbox().isChecked()) {
                // performClick rather than setChecked, so the checkbox's click listener runs and
                // the extra message section is closed.
                mainHolder.getMultipleMessageCheckbox().performClick();
            }
            mainHolder.getPostScheduleView().setScheduleInfo(PostScheduleView.ScheduleInfo.EMPTY);
            mainHolder.getPostScheduleView().setSectionVisibility(false, true, Boolean.FALSE, true, false);
            ArrayList<DripElement> sortedElements = campaign.getSortedElements();
            if (!sortedElements.isEmpty()) {
                DripElement element = sortedElements.get(0);
                final Calendar selectedDate = mainHolder.getPostScheduleView().getDateTimeView().getSelectedTimeCalendar();
                final int[] time = element.getTimeComponents();
                // The element's time parts are read as hour, minute and second; for example {9,
                // 30, 0} sets 09:30:00 on the date already selected.
                selectedDate.set(Calendar.HOUR_OF_DAY, time[0]);
                selectedDate.set(Calendar.MINUTE, time[1]);
                selectedDate.set(Calendar.SECOND, time[2]);
                mainHolder.getPostScheduleView().getDateTimeView().setTimeInMillis(selectedDate.getTimeInMillis());
                mainHolder.getCaptionView().setText(element.getPostTemplate().getBody());
                mainHolder.getIncludeLocationCheckbox().setChecked(element.isIncludesLocation());
                applyRecipientFlags(null, element);
                setMessageTemplate(element.getPostTemplate());

                if (element.isRecipientBroadcastLists()) {
                    mainHolder.getGenerateThumbnailsCheckbox().setChecked(true);
                } else {
                    applyToAllHolders(holder -> uncheckSendBox((MessageViewHolder) holder));
                }
            }
            mainHolder.getContentDisabledView().setVisibility(View.VISIBLE);
            mainHolder.getCaptionView().clearFocus();
        } else {
            mainHolder.getMultipleMessageCheckbox().setVisibility(View.VISIBLE);
            mainHolder.getPostScheduleView().setSectionVisibility(true, true, null, true, true);
            mainHolder.getContentDisabledView().setVisibility(View.GONE);
        }
    }

    /**
     * The caption toolbar of the active holder gets the result first and consumes it when it
     * returns non-null. Non-OK results are ignored. The rest is routed by request code: 301
     * contacts, attachment codes to the file or attachment handlers by pendingSingleAttach, and
     * 201 groups. Any handled result marks changes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActiveHolder().getCaptionToolbarView().handleActivityResult(requireContext(), this, requestCode, resultCode, data) != null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 301) {
            handleContactResult(requestCode, resultCode, data);
        }
        if (AttachmentUtils.isAttachRequest(requestCode)) {
            if (pendingSingleAttach) {
                handleFileResult(requestCode, resultCode, data);
            } else {
                getActiveHolder().getFileAttachmentView().collapse();
                handleAttachResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 201) {
            handleGroupResult(data);
        }
        isFormValid();
        hasChanges = true;
    }

    /**
     * Each picked attachment goes through AttachmentPicker's limit filter and into the active
     * holder. A single dialog is chosen afterwards in priority order: the 100-file cap, a total of
     * holder return codes at or below -30, then the status type codes -80 and -90.
     */
    private void handleAttachResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Attach> picked = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        if (picked == null || picked.isEmpty()) {
            showToastResource(R.string.something_wrong);
            return;
        }
        final List current = new ArrayList<>(getActiveHolder().getAttachmentList());
        AttachmentPicker.pickAttachments(requireActivity(), post != null ? post.getAttachments() : null, post != null ? post.getProductCredits() : null, picked, current, new AttachmentPicker.AttachmentFilter() {
            int total = 0;
            private int lastCode = 0;

            @Override
            public boolean accept(Attach attach) {
                // -80 is sticky: once an unsupported type appears, later files no longer change
                // lastCode. For example, [pdf, video] ends at -80, [video, pdf] ends at -80 too,
                // and [video, image] ends at 0.
                if (lastCode != -80) {
                    lastCode = getAttachAlertCode(attach);
                }
                int alertCode = getActiveHolder().addAttachment(attach);
                total += alertCode;
                // The holder's return value is summed into total, and only a zero accepts the
                // attachment.
                return alertCode == 0;
            }

            @Override
            public void onResult(boolean allAccepted, boolean capped) {
                if (!allAccepted && capped) {
                    Dialogs.showMessageDialog(requireContext(), null, getString(R.string.max_files_warning_auto_limit, 100), getString(R.string.ok), false, null);
                } else if (total <= -30) {
                    Dialogs.showMessageDialog(requireContext(), null, getString(R.string.max_files_warning), getString(R.string.ok), false, null);

                } else if (lastCode == -80) {
                    Dialogs.showMessageDialog(requireContext(), null, getString(R.string.valid_social_type_warning), getString(R.string.ok), false, null);
                } else if (lastCode == -90) {
                    Dialogs.showMessageDialog(requireContext(), null, getString(R.string.valid_social_video_warning), getString(R.string.ok), false, null);
                }
                getAdsHelper().showInterstitialAd(requireActivity(), true);
                getAdsHelper().loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // All visited holders are refreshed, not only the active one.
                applyToAllHolders(holder -> ((MessageViewHolder) holder).refreshAttachments());
                applyToAllHolders(holder -> ((MessageViewHolder) holder).updateCharacterLimit());
            }

        });
    }

    /**
     * Only the first picked item is handled, because the loop breaks after one pass. From Android
     * Q on, the file is read through its Uri, before that through its path, on a background
     * thread.
     */
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Attach> picked = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        if (picked == null || picked.isEmpty()) {
            showToastResource(R.string.something_wrong);
            return;
        }
        for (Attach attach : picked) {
            if (attach != null && attach.isPathOrUriValid()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (attach.getUri() != null) {
                        showLoading(true);
                        AsyncTask.execute(() -> loadUriAttachment(attach));
                    }
                } else {
                    if (attach.getPath() != null) {
                        showLoading(true);
                        AsyncTask.execute(() -> loadPathAttachment(attach));
                    }
                }
            } else {
                showToastResource(R.string.something_wrong);
            }
            break;
        }
    }

    /**
     * Reads the file off the main thread and posts the text to the handler, where contacts and
     * chips are added.
     */
    private void loadPathAttachment(Attach attach) {
        final String content = FileTextReader.readFile(new File(attach.getPath()));
        handler.post(() -> {
            addContactsFromFile(content);
        });
    }

    /**
     * Uri counterpart of loadPathAttachment.
     */
    private void loadUriAttachment(Attach attach) {
        final String content = FileTextReader.readUri(attach.getUri());
        handler.post(() -> {
            addContactsFromText(content);
        });
    }

    private void setMessageTemplate(BaseMessage template) {
        mainHolder.loadFromMessage(template);
    }

    /**
     * Both file paths end here: the numbers are imported and the loading state shown by
     * handleFileResult is cleared.
     */
    private void addContactsFromFile(String content) {
        importContactsFromText(content);
        showLoading(false);
    }

    private void addContactsFromText(String content) {
        importContactsFromText(content);
        showLoading(false);
    }

    /**
     * Used for a new message: chips are rebuilt from whatever the lists hold, which after
     * recreation are the restored recipients.
     */
    private void resetMessageDraft() {
        rebuildChips();
        applyToAllHolders(holder -> ((MessageViewHolder) holder).refreshAttachments());
    }

    /**
     * Only groups not already in the list, compared by GroupBean.equals, are checked. Their
     * members go through RecipientLimitGuard as contacts, and the group and its chip are added
     * only when the guard allows the post. The filter accepts members without adding them one by
     * one.
     */
    private void handleGroupResult(Intent data) {
        ArrayList<GroupBean> res = data.getParcelableArrayListExtra("completeGroupList");
        if (res == null) {
            return;
        }
        for (final GroupBean group : res) {
            if (!groups.contains(group)) {
                MemberBean[] memberBeans = group.getMemberBeans().toArray(new MemberBean[0]);
                List members = new ArrayList<>();
                for (MemberBean member : memberBeans) {
                    members.add(new Contact(member.getName(), member.getPhoneNumber()));
                }
                RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, members, buildRecipientList(), new RecipientLimitGuard.ContactFilter() {
                    @Override
                    public boolean acceptContact(Contact contact) {
                        return true;
                    }

                    @Override
                    public void onFinished(boolean postAllowed) {
                        if (postAllowed) {
                            groups.add(group);
                            addChipWithCount(group.getGroupName(), null, true);
                        }
                        notifyRecipientCounter();
                    }
                });
            }
        }
    }

    /**
     * Numbers from the phonebook picker are normalized before the guard sees them; accepted
     * contacts are added with chips.
     */
    private void handleContactResult(int requestCode, int resultCode, Intent data) {
        ArrayList<ContactRecord> records = ContactPicker.Companion.getSelectedContacts(data);
        if (records == null) {
            return;
        }
        List valid = new ArrayList<>();
        for (ContactRecord record : records) {
            valid.add(new Contact(record.getDisplayName(), PhoneNumbers.normalizePhoneNumber(requireContext(), record.getPhoneNumber())));
        }

        RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, valid, buildRecipientList(), new RecipientLimitGuard.ContactFilter() {
            @Override
            public boolean acceptContact(Contact contact) {
                contacts.add(contact);
                addContactChip(contact);
                return true;
            }

            @Override
            public void onFinished(boolean postAllowed) {
                notifyRecipientCounter();
            }
        });
    }

    /**
     * Listens to the main holder's alert switch and the holders' checkboxes; any toggle marks
     * changes and refreshes the menu.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        hasChanges = true;
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Injection runs first because later steps use injected fields. Arguments are read before the
     * saved state, so restoreState wins. Both dialogs are built here because the permission and
     * save paths show them without null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setHasOptionsMenu(true);
        locationHelper = BroadcastHelper.create(requireContext(), this);
        if (getArguments() != null) {
            post = getArguments().getParcelable("postToEdit");
            isWhatsAppBusiness = getArguments().getBoolean("isWhatsAppBusiness");
            scheduleDraftPost = getArguments().getBoolean("scheduleDraftPost");
            dripCampaign = getArguments().getParcelable("dripCampaign");
            eventInfo = getArguments().getParcelable("eventInfo");
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        buildChecklistDialog();
        buildSettingsDialog();

    }

    public void showInfoDialog(ArrayList viewPairs, String message) {
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.save_menu, menu);
    }

    /**
     * The main holder's caption limit is 10000; extra holders copy the main holder's counter limit
     * in addMessageHolder.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_whatsapp, container, false);
        ButterKnife.bind(this, view);
        final ViewGroup parentView = view.findViewById(R.id.main_layout);
        mainHolder = new MessageViewHolder(requireContext(), this, parentView, true, getServiceType(), 10000).setListener(this).setCheckedListener(this).setScheduleTypeView(mScheduleTypeCompleteView);
        parentView.addView(mainHolder.itemView);
        mainHolder.setAttachmentOptionListener(this::requestAttachment);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates and broadcast registrations are stopped with the fragment.
        LocationPermissions.stopLocationUpdates();
        if (locationHelper != null) {
            locationHelper.unregisterAll();
        }
    }

    /**
     * Removes itself first, so the welcome tip is scheduled only after the first layout pass, 500
     * ms later.
     */
    @Override
    public void onGlobalLayout() {
        mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!ViewGroups.isFeatureActive()) {
            return;
        }
        handler.postDelayed(this::showWelcomeTip, 500L);
    }

    private void showWelcomeTip() {
        showInfoDialog(ViewGroups.readOnlyViews, getString(R.string.main_screen_welcome_message));
    }

    /**
     * Save and schedule-now consume the event; the other items still fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_draft) {
            onSaveClicked();
            return true;
        } else if (item.getItemId() == R.id.action_schedule_now) {
            scheduleNowAction();
            return true;
        } else if (item.getItemId() == R.id.menu_compatibility) {
            startActivity(new Intent(requireActivity(), RequirementActivity.class));
            mShowcaseMenuView.hide();
        } else if (item.getItemId() == R.id.menu_learn_action) {
            showInfoDialog(ViewGroups.readOnlyViews, getString(R.string.main_screen_welcome_message));
        } else if (item.getItemId() == R.id.menu_hide_action) {
            showInfoDialog(ViewGroups.hiddenViews, getString(R.string.main_screen_hidden_message));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Save is shown and enabled only while canSchedule holds; its title is "save" when editing a
     * post that is not a draft. Schedule-now is shown for new posts and drafts only. The
     * compatibility icon and tint show whether device requirements are still pending.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem saveMenu = menu.findItem(R.id.action_save_draft);
        MenuItem scheduleMenu = menu.findItem(R.id.action_schedule_now);
        MenuItem compatibilityMenu = menu.findItem(R.id.menu_compatibility);

        saveMenu.setEnabled(canSchedule());
        saveMenu.setTitle(post != null && !post.isDraft() ? R.string.save : R.string.action_save_as_draft);
        saveMenu.setVisible(canSchedule());
        scheduleMenu.setVisible(post == null || post.isDraft());
        boolean allSteps = GuideProvider.forDevice().hasPendingRequirements(requireContext(), mainHolder.getAlertSwitch().isChecked());
        compatibilityMenu.setIcon(allSteps ? R.drawable.ic_menu_about_24px : R.drawable.ic_twotone_perm_device_information_24px);
        compatibilityMenu.setIconTintList(allSteps ? ContextCompat.getColorStateList(requireContext(), R.color.button_yellow)
                : ContextCompat.getColorStateList(requireContext(), R.color.white));
    }

    /**
     * Clears the draft box on every visited holder before the location check and scheduling.
     */
    private void onSaveClicked() {
        applyToAllHolders(holder -> uncheckDraftBox((MessageViewHolder) holder));
        runAfterPermissionCheck(this::onScheduleClicked);
    }

    private void onScheduleClicked() {
        // A true return means the permissions dialog took over. Closing it, by either button,
        // still saves, through saveAfterConfirm.
        if (PermissionUtils2.showAlertRequirementsIfNeeded(requireContext(), mainHolder.getAlertSwitch().isChecked(), this::saveAfterConfirm)) {
            return;
        }
        // These two checks apply only with the alert switch off: a secure lock screen without a
        // stored token shows the checklist, and battery optimization shows the settings dialog.
        // Each dialog's ignore path later calls saveSchedule(false).
        if (!mainHolder.getAlertSwitch().isChecked()) {
            if (PermissionUtils2.isKeyguardSecure(requireContext()) && !PermissionUtils2.hasStoredToken()) {
                checklistDialog.show();
                return;
            }
            if (PermissionUtils2.isBatteryOptimizationEnabled(requireContext())) {
                permissionDialog.show();
                return;
            }
        }
        getAdsHelper().loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        saveSchedule(false);
    }

    /**
     * Asks for foreground location first and background location only once that is granted; true
     * only when both are held.
     */
    private boolean ensurePermissions() {
        if (!LocationPermissions.hasLocationPermission(requireContext())) {
            LocationPermissions.requestLocationPermission(requireActivity(), this);
            return false;
        } else if (!LocationPermissions.hasBackgroundLocationPermission(requireContext())) {
            LocationPermissions.requestBackgroundLocationPermission(requireActivity(), this);
            return false;
        }
        return true;
    }

    /**
     * With location included and a location permission missing, a dialog lets the user save anyway
     * (positive) or request permission (negative), which does not run the callback.
     */
    private void runAfterPermissionCheck(final ActionCallback callback) {
        if (mainHolder.getIncludeLocationCheckbox().isChecked() && (!LocationPermissions.hasLocationPermission(requireContext()) || !LocationPermissions.hasBackgroundLocationPermission(requireContext()))) {
            Dialogs.showSimpleDialog(requireContext(), getString(R.string.scheduling), getString(R.string.broadcast_background_message), getString(R.string.save), getString(R.string.allow), true, new Dialogs.ChoiceCallback() {
                @Override
                public void onPositive() {
                    callback.onAction();
                }

                @Override
                public void onNegative() {
                    ensurePermissions();
                }
            });
        } else {
            callback.onAction();
        }
    }

    /**
     * The caption toolbar may consume the result first. Code 101 relaunches the attachment picker
     * with the stored request and then resets it to -1. Code 102 continues to the country check
     * once contacts can be read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActiveHolder().getCaptionToolbarView().handlePermissionResult(requireContext(), this, requestCode, grantResults) != null) {
            return;
        }
        if (requestCode == 101) {
            if (!PermissionUtils.isGranted(requireActivity())) {
                showToastResource(R.string.attachment_permission_message);
                return;
            }
            launchAttachPicker(pendingRecipientType, pendingSingleAttach);
            pendingRecipientType = -1;
        } else if (requestCode == 102) {
            if (!PermissionUtils.hasReadContactsPermission(requireActivity())) {
                showError(getString(R.string.allow_contact_permission_message));
                return;
            }
            checkCountryAndOpen();
        }
    }


    /**
     * Reapplies settings that may have changed while paused. When the accessibility service is on
     * and the automation is running, the contacts it collected are imported.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyToAllHolders(holder -> ((MessageViewHolder) holder).updateSendAsCaptionVisibility());
        applyToAllHolders(holder -> setTimeFormat2((MessageViewHolder) holder));
        if (PermissionUtils2.isAccessibilityServiceEnabled(requireContext()) && AutomationService.isAutomationRunning()) {
            importBroadcastContacts();
        }
        getAdsHelper().loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requireActivity().invalidateOptionsMenu();
    }

    /**
     * Stops the automation, then loads the contacts it gathered and runs them through the
     * recipient guard like any other import.
     */
    private void importBroadcastContacts() {
        try {
            MessageForwarder.startAutomation(false);
            ArrayList list = MessageForwarder.loadContacts();
            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, list, buildRecipientList(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    contacts.add(contact);
                    addContactChip(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean postAllowed) {
                    notifyRecipientCounter();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Splits the text into items; each trimmed item is used as both name and number. Accepted
     * contacts get chips, and the counters update when the guard finishes.
     */
    private void importContactsFromText(String text) {
        try {
            List split = LineSplitter.splitItems(text);
            List result = new ArrayList<>();
            for (String line : (List<String>) split) {
                result.add(new Contact(line.trim(), line.trim()));
            }
            RecipientLimitGuard.checkRecipients(requireActivity(), post != null ? post.getContacts() : null, post != null ? post.getProductCredits() : null, result, buildRecipientList(), new RecipientLimitGuard.ContactFilter() {
                @Override
                public boolean acceptContact(Contact contact) {
                    contacts.add(contact);
                    addContactChip(contact);
                    return true;
                }

                @Override
                public void onFinished(boolean postAllowed) {
                    notifyRecipientCounter();
                }
            });
            AnalyticsLogger.logServiceEvent("Contact_csv_imported", getServiceType());
        } catch (Exception e) {
            e.printStackTrace();
            showError(e.getMessage());
            CrashReporter.recordException(e);
        }
    }

    /**
     * Counterpart of restoreState: the same fields under the "DATA" key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentState state = new FragmentState();
        state.setContacts(contacts);
        state.setGroups(groups);
        state.setChanged(hasChanges);
        state.setDraftSaved(savedDraftFlag);
        state.setText(storedText);
        state.setPost(post);
        state.setRequestCode(pendingRecipientType);
        state.setWhatsAppBusiness(isWhatsAppBusiness);
        state.setSingleAttach(pendingSingleAttach);
        state.setFocusedIndex(focusedIndex);
        outState.putParcelable("DATA", state);
    }


    /**
     * Label types are requested on every start and arrive in onLabelTypesLoaded; the compatibility
     * check runs only when the ViewGroups feature is off.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((SchedulePostsPresenter) getPresenter()).loadLabelTypes();
        if (!ViewGroups.isFeatureActive()) {
            mCompatibilityView.checkCompatibility(getServiceType(), null);
        }
    }

    /**
     * The checklist is dismissed without saving, but a visible battery dialog is dismissed and the
     * message saved.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (checklistDialog != null && checklistDialog.isShowing()) {
            checklistDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
            saveSchedule(false);
        }
    }

    /**
     * initViews must run before loadPost so the listeners and locationHelper actions are in place,
     * and setupChipsHelper before any chip is added. The auto-save here covers new messages only,
     * since loaded posts run it in loadPostContents. A drip campaign or calendar event from the
     * arguments is applied last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupChipsHelper();
        if (post != null) {
            loadPost();
        } else {
            resetMessageDraft();
            notifyRecipientCounter();
            applyToAllHolders(holder -> ((MessageViewHolder) holder).refreshAttachments());
            applyToAllHolders(holder -> ((MessageViewHolder) holder).updateCharacterLimit());
        }
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        handler.postDelayed(this::showShowcaseMenu, 500L);
        // An auto-schedule request saves when the form is complete, and only shows a snackbar
        // otherwise. For a loaded post this runs once its recipients are added.
        if (scheduleDraftPost && post == null) {
            if (!canSchedule()) {
                PermissionUtils2.showSnackbar(mScrollView, R.string.complete_form_to_schedule);
            } else {
                onSaveClicked();
            }
        }
        if (dripCampaign != null) {
            mScheduleTypeCompleteView.restoreState(false, false, false, false, true, true);
            mScheduleTypeCompleteView.setCampaign(dripCampaign, true);
        }
        applyEventInfo();
    }

    /**
     * The chip field's text is not focusable, so a tap starts the permission chain instead of
     * typing. Service type 4 (plain WhatsApp) gets the sheet-rows label and icon on the select
     * button.
     */
    private void initViews() {
        mAddContactCompleteView.setListener(this);
        mAddContactCompleteView.setSelectButtonContent(getString(getServiceType() == 4 ? R.string.select_rows_from_sheet : R.string.from_phonebook), getServiceType() == 4 ? R.drawable.ic_auto_fix_high_black_24px : R.drawable.ic_twotone_help_24);
        mScheduleTypeCompleteView.setServiceType(getServiceType());
        mScheduleTypeCompleteView.setListener(this);
        mContactChipsView.getEditText().setOnClickListener(this::onChipsClicked);
        mContactChipsView.getEditText().setFocusable(false);
        mContactChipsView.setFocusable(false);
        mContactChipsView.setChipsListener(this);
        mainHolder.getAlertSwitch().setOnCheckedChangeListener(this);
        mRecipientsView.setVisibility(View.VISIBLE);

        dateDialog = new NumberInputDialogBuilder(requireContext());
        dateDialog.setOnDismissListener(this::onDialogNoOp);
        autoSendDialog = new WhatsappAutoSendDialog(requireContext());
        locationHelper.registerActions(LocationPermissions.ACTION_LOCATION);

        mAddMessageButton.setOnClickListener(this::addMessageHolder);
    }

    /**
     * New holders take the main holder's caption limit and label list and are inserted before the
     * layout's last child, so that child stays at the end.
     */
    private void addMessageHolder(View v) {
        MessageViewHolder messageViewHolder = new MessageViewHolder(requireContext(), this, mMultipleMessageLayout, false, getServiceType(), mainHolder.getCaptionLayout().getCounterMaxLength()).setListener(this).setCheckedListener(this).setScheduleTypeView(mScheduleTypeCompleteView);
        messageViewHolder.setAttachmentOptionListener(code -> onHolderRequest(messageViewHolder, code));
        messageViewHolder.getPostScheduleView().setLabels(mainHolder.getPostScheduleView().getLabelsView().getLabelList());
        mMultipleMessageLayout.addView(messageViewHolder.itemView, mMultipleMessageLayout.getChildCount() - 1);
        extraHolders.add(messageViewHolder);
        isFormValid();
    }

    /**
     * Binds calendar event details to the main holder and resets hasChanges so the prefill does
     * not count as an edit.
     */
    private void applyEventInfo() {
        if (eventInfo == null) {
            return;
        }
        mainHolder.bindEventInfo(eventInfo);
        hasChanges = false;
        isFormValid();
    }

    /**
     * The showcase menu is shown only when GuideProvider reports no guide shown.
     */
    private void showShowcaseMenu() {
        final boolean skip = GuideProvider.showGuide(requireContext());
        if (!skip) {
            mShowcaseMenuView.showIfNeeded();
        }
    }

    /**
     * With copyPost the given Post object itself loses its id and product credits, so saving
     * creates a new post instead of updating the original.
     */
    public static ScheduleWhatsAppFragment newInstance(boolean isWhatsAppBusiness, boolean copyPost, boolean scheduleDraft, Post post, DripCampaign campaign, EventInfo eventInfo) {
        if (copyPost && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }
        final ScheduleWhatsAppFragment fragment = new ScheduleWhatsAppFragment();
        Bundle args = new Bundle();
        args.putBoolean("isWhatsAppBusiness", isWhatsAppBusiness);
        args.putParcelable("postToEdit", post);
        args.putBoolean("scheduleDraftPost", scheduleDraft);
        args.putParcelable("dripCampaign", campaign);
        args.putParcelable("eventInfo", eventInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only matters while status is selected: -80 for anything that is neither image nor video, -90
     * for video, 0 for images. Every other type gets 0.
     */
    private int getAttachAlertCode(Attach attach) {
        if (mScheduleTypeCompleteView.isStatusSelected()) {
            if (!attach.isImage() && !attach.isVideo()) {
                return -80;
            }
            if (attach.isVideo()) {
                return -90;
            }
        }
        return 0;
    }

    /**
     * PendingPostGuard has the final say; saveAndSchedule runs only when it allows sending.
     */
    private void saveSchedule(boolean savedAsDraft) {
        PendingPostGuard.checkPendingPost(requireActivity(), dataRepository, post, post != null ? post.getProductCredits() : null, new PendingPostGuard.PendingCallback() {
            @Override
            public boolean allowSubmit() {
                return true;
            }

            @Override
            public void onResult(boolean allowSend, boolean returnToDashboard) {
                if (allowSend) {
                    saveAndSchedule(savedAsDraft);
                }
            }
        });
    }

    /**
     * Compares the edited post's caption with the current one under the status flag;
     * CharacterLimitGuard calls the callback when the text may be sent.
     */
    private void showSendConfirm(ConditionCallback callback) {
        final String caption = post != null ? post.getCaption() : null;
        final String text = DateUtils.nullToEmpty(mainHolder.getCaptionView().getText());
        CharacterLimitGuard.checkCharacterLimit(requireActivity(), caption, post != null ? post.getProductCredits() : null, text, mScheduleTypeCompleteView.isStatusSelected(), callback);
    }

    /**
     * For non-drafts, exact alarms, notifications and the accessibility service are checked first.
     * The accessibility service is needed when the alert switch is off or more than one contact is
     * picked; groups do not count. The schedule time must fall after now plus the alert lead in
     * minutes: with a 15-minute lead at 10:00, 10:15 is refused and 10:16 accepted. onSuccess
     * always returns false.
     */
    private void saveAndSchedule(boolean savedAsDraft) {
        if (!isFormValid()) {
            return;
        }
        hasChanges = true;
        showSendConfirm(new ConditionCallback<Void>() {
            @Override
            public boolean onSuccess(Void unused) {
                try {
                    if (NetworkUtils.isConnected(requireContext())) {
                        Post newPost = buildCurrentPost();
                        if (!savedAsDraft) {
                            if (FunctionStore.isAlarmEnabled() && !PermissionUtils2.canScheduleExactAlarms(requireContext())) {
                                PermissionUtils2.showExactAlarmDialog(requireActivity());
                                return false;
                            }
                            if (FunctionStore.isAlarmDisabled() && !NotificationUtils.areNotificationsEnabled2(requireContext())) {
                                if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                                    PermissionUtils2.showHelpDialog(requireActivity());
                                }
                                return false;
                            }
                            if ((!newPost.isAlertBefore() || contacts.size() > 1) && !PermissionUtils2.isAccessibilityServiceEnabled(requireContext())) {
                                if (!PermissionUtils2.showPermissionDialog(requireContext())) {
                                    PermissionUtils2.showHelpDialog(requireContext());
                                }
                                return false;
                            }
                        }
                        Calendar current = Calendar.getInstance();
                        current.add(Calendar.MINUTE, newPost.getAlertBefore());
                        Calendar target = Calendar.getInstance();
                        target.setTimeInMillis(newPost.getScheduleDate());

                        if (!target.after(current)) {
                            showToastResource(R.string.fix_date_time);
                        } else if (mScheduleTypeCompleteView.getSelectedCampaign() == null) {
                            // One holder sends the main holder's post; several are all validated
                            // first, and scheduled together only if every one passes.
                            List<Post> contactAndPostList = collectPosts();
                            if (contactAndPostList.size() == 1) {
                                if (PostActions.validateWithDripCampaign(ScheduleWhatsAppFragment.this.requireContext(), newPost, null, false)) {
                                    ((SchedulePostsPresenter) getPresenter()).schedulePost(newPost);
                                }
                            } else {
                                boolean works = true;
                                for (int idx = 0; idx < contactAndPostList.size(); idx++) {
                                    works &= PostActions.validateWithDripCampaign(ScheduleWhatsAppFragment.this.requireContext(), contactAndPostList.get(idx), null, true);
                                }
                                if (works) {
                                    ((SchedulePostsPresenter) getPresenter()).scheduleMultiplePosts(contactAndPostList);
                                }
                            }

                        } else if (PostActions.validateWithDripCampaign(ScheduleWhatsAppFragment.this.requireContext(), newPost, mScheduleTypeCompleteView.getSelectedCampaign(), false)) {
                            scheduleDrip(newPost);
                        }
                    } else {
                        showError(getString(R.string.error_no_internet_connection));
                    }
                } catch (Exception exception) {
                    // Any exception while building or sending is shown as a connection error.
                    showNoConnectionError();
                }
                return false;
            }

            @Override
            public boolean shouldAbort() {
                return false;
            }
        });
    }

    /**
     * Sends the post to the selected campaign. An empty response is shown as a connection error,
     * and the message "invalid" shows the server description. Otherwise the returned id is set and
     * onSchedulePostResult is reused. A reload event for pending posts is posted after every
     * successful response, whichever branch ran.
     */
    private void scheduleDrip(final Post post) {
        showLoading(true);
        Api.getApiService().scheduleDrip(String.valueOf(mScheduleTypeCompleteView.getSelectedCampaign().getId()), PostSerializer.toRequestBody(PostSerializer.toRequest(post))).enqueue(new ApiCallback<PostResponse>(requireContext()) {
            @Override
            public void onApiSuccess(PostResponse response) {
                super.onApiSuccess(response);
                ScheduleWhatsAppFragment.this.showLoading(false);
                if (response.isEmpty()) {
                    ScheduleWhatsAppFragment.this.showNoConnectionError();
                } else if (response.getMessage().equals("invalid")) {
                    ScheduleWhatsAppFragment.this.showError(response.getDescription());
                } else {
                    AnalyticsLogger.logScheduledWithStatus(post.getTypeId(), post.isWithWhatsappStatus());
                    post.setId(response.getId());
                    ScheduleWhatsAppFragment.this.onSchedulePostResult(true, response.getDescription(), post);
                }
                AppEventBus.getInstance().post(new ReloadPostsEvent(false, true, true).withStatuses(new String[]{"pending"}));
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                ScheduleWhatsAppFragment.this.showLoading(false);
                ScheduleWhatsAppFragment.this.showError(message);
            }
        });
    }

    /**
     * Copies the edited post's id so saving updates it. Content, attachments and poll data are set
     * only without a campaign, and a poll question replaces the caption. Every holder gets copies
     * of the same shared recipients, and the repeat fields are set only when a repeat is chosen.
     */
    private Post buildPostFromHolder(final MessageViewHolder holder) {
        final Post newPost = new Post(getServiceType(), "pending");
        if (post != null) {
            newPost.setId(post.getId());
        }
        AlertBean alertBean = new AlertBean();
        alertBean.setAlertBefore(holder.getAlertSwitch().isChecked());
        newPost.setAlertBean(alertBean);
        if (mScheduleTypeCompleteView.getSelectedCampaign() == null) {
            if (!holder.getAttachmentList().isEmpty()) {
                newPost.setAttachments(holder.getAttachmentList());
            }
            newPost.setCaption(DateUtils.nullToEmpty(holder.getCaptionView().getText()));
            if (mScheduleTypeCompleteView.isPollSelected()) {
                newPost.setCaption(DateUtils.nullToEmpty(holder.getPollHolder().getQuestion()));
                newPost.setPollOptions(holder.getPollHolder().getOptions());
                newPost.setPollMultipleAnswers(holder.getPollHolder().isMultipleAnswers());
            }
        }
        newPost.setContacts(new ArrayList<>(contacts));
        newPost.setGroups(new ArrayList<>(groups));
        PostScheduleView.ScheduleInfo info = holder.getPostScheduleView().getScheduleInfo();
        newPost.setScheduleDate(info.getTime());
        newPost.setSeveralTimes(info.getSeveralTimesInMillis());
        newPost.setRepeatCustomDates(info.getRepeatDays());
        if (!info.getRepeatInfo().isNoRepeat()) {
            newPost.setRepeatType(info.getRepeatMode());
            newPost.setRepeatFrequency(info.getRepeatFrequency());
            newPost.setRepetition(info.getRepeatInterval());
            newPost.setRepeatForever(info.isRepeatEnabled());
            newPost.setTimeRange(info.getRepeatCount());
            newPost.setCustomDays(info.getWeekdays());
        }
        if (holder.getPostScheduleView().getLabelInfo() != null) {
            newPost.setLabels(holder.getPostScheduleView().getLabelInfo());
        }
        newPost.setIsWithWhatsappStatus(mScheduleTypeCompleteView.isStatusSelected());
        newPost.setRecipientTypes(new ArrayList<Integer>() {
            {
                add(mScheduleTypeCompleteView.getSelectedRecipientType());
            }
        });
        newPost.setIncludesLocation(holder.getIncludeLocationCheckbox().isChecked());
        newPost.setSendTextAsCaption(holder.getSendMessageAsCaptionCheckbox().isChecked());
        newPost.setDraft(holder.getSaveAsDraftCheckbox().isChecked());
        newPost.setTitle(DateUtils.nullToEmpty(holder.getTitleInputEditText().getText()));
        if (eventInfo != null) {
            newPost.setCalendarId(eventInfo.getCalendarId());
            newPost.setCalendarName(eventInfo.getCalendarName());
            newPost.setCalendarEventId(eventInfo.getId());
        }
        return newPost;
    }

    private void collectPost(List accumulator, MessageViewHolder holder) {
        accumulator.add(buildPostFromHolder(holder));
    }

    private List collectPosts() {
        final List list = new ArrayList<>();
        applyToAllHolders(holder -> collectPost(list, (MessageViewHolder) holder));
        return list;
    }

    private Post buildCurrentPost() {
        return buildPostFromHolder(mainHolder);
    }

    /**
     * After recreation focusedHolder is null, so the saved index brings back the extra holder when
     * it is still in range; otherwise the main holder is used.
     */
    private MessageViewHolder getActiveHolder() {
        if (focusedHolder == null && focusedIndex >= 0 && focusedIndex < extraHolders.size()) {
            focusedHolder = (MessageViewHolder) extraHolders.get(focusedIndex);
        }
        return focusedHolder == null ? mainHolder : focusedHolder;
    }

    /**
     * Gathers attachments for the attachment guard, from extra holders only while multiple
     * messages are on.
     */
    private ArrayList collectAttachments() {
        final ArrayList list = new ArrayList<>();
        list.addAll(mainHolder.getAttachmentList());
        if (mainHolder.getMultipleMessageCheckbox().isChecked()) {
            for (MessageViewHolder holder : (List<MessageViewHolder>) extraHolders) {
                list.addAll(holder.getAttachmentList());
            }
        }
        return list;
    }

    /**
     * Recipient code for the group list screen: 3 for WhatsApp Business, 2 otherwise.
     */
    private int getPostRecipientCode() {
        return isWhatsAppBusiness ? 3 : 2;
    }

    /**
     * Service type used everywhere in this screen: 6 for WhatsApp Business, 4 otherwise.
     */
    private int getServiceType() {
        return isWhatsAppBusiness ? 6 : 4;
    }

    /**
     * Handles the location broadcast. The main toolbar is used when it is waiting for a location,
     * otherwise the first extra holder whose toolbar is waiting. Location updates stop, and a null
     * location only hides the progress. Otherwise the caption gets a prefix line with a map link
     * built from latitude and longitude as floats in Locale.US, followed by the existing text.
     */
    @Override
    public void onBroadcast(Intent intent, String action) {
        if (LocationPermissions.ACTION_LOCATION.equals(action)) {
            lastLocation = intent.getParcelableExtra(LocationPermissions.EXTRA_LOCATION);
            CaptionToolbarView toolbar = mainHolder.getCaptionToolbarView();
            TextInputEditText textInputEditText = mainHolder.getCaptionView();
            if (!toolbar.isPendingAttachLocation()) {
                for (int i = 0; i < extraHolders.size(); i++) {
                    final MessageViewHolder holder = (MessageViewHolder) extraHolders.get(i);
                    if (holder.getCaptionToolbarView().isPendingAttachLocation()) {
                        toolbar = holder.getCaptionToolbarView();
                        textInputEditText = holder.getCaptionView();
                        break;
                    }
                }
            }
            if (toolbar.isPendingAttachLocation()) {
                try {
                    toolbar.setPendingAttachLocation(false);
                    LocationPermissions.stopLocationUpdates();
                    if (lastLocation == null) {
                        toolbar.hideProgress();
                        return;
                    }
                    Toast.makeText(requireContext(), R.string.location_attached, Toast.LENGTH_SHORT).show();
                    textInputEditText.setText(String.format(Locale.US, "\uD83D\uDCCD https://www.google.com/maps/place/%f+%f/@%f,%f,15z", (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude(), (float) lastLocation.getLatitude(), (float) lastLocation.getLongitude()) + "\n" + DateUtils.nullToEmpty(textInputEditText.getText()));
                    textInputEditText.clearFocus();
                } catch (Exception ignored) {
                }
                toolbar.hideProgress();
            }
        }
    }

}
