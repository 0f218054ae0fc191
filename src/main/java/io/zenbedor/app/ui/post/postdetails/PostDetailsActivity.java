/*
 * Shows one post's details, sets up a menu of post actions, and offers to resend the post to
 * contacts still pending delivery. The post comes from a parcelable extra in onCreate, or by id
 * through the presenter in onPostResume; either way setupPost then builds the views for the post's
 * type and reads any deferred send. The presenter reports back through showLocalPost, showHistory
 * and showFutureHistory. The fields post, scheduleTime, sendingSource and pendingAction are the
 * state that the lifecycle methods, the dialogs and PostActions share. scheduleTime and
 * sendingSource survive recreation through the saved instance state, and a nonzero scheduleTime
 * marks a send that has not yet been completed or recorded.
 */
package io.zenbedor.app.ui.post.postdetails;

import app.misc.Dialogs;
import app.misc.PostActions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.post2.PostListView;
import app.post2.PostView;

import app.util2.NetworkUtils;
import app.util2.NotificationUtils;
import app.util2.PermissionUtils2;

import app.util.DateUtils;
import app.selection.SelectionAdapter;
import app.ui.adapters.HistoryAdapter;
import app.base.ToastActivity;
import app.scheduler4.SchedulerProvider;
import app.misc.PostTextFormatter;
import app.prefs.SubscriptionManager2;

import tasks.DatabaseTask;
import dagger.Lazy;
import sending.AttachmentHandler;
import callbacks.ResultCallback;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.CustomTagForContact;
import io.zenbedor.app.data.database.LocalDatabaseExecutor;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
import io.zenbedor.app.scheduler.queue.QueuePostService;
import io.zenbedor.app.ui.schedule.views.ScrollTextView;
import io.zenbedor.app.ui.subscription.PremiumActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Implements PostListView so that the presenter from presenterProvider can hand the loaded post
 * and its history lists back to this screen.
 */
public class PostDetailsActivity extends ToastActivity implements PostListView {
    @BindView(R.id.attach_text_view)
    ScrollTextView attachTextView;

    @BindView(R.id.custom_tag)
    CustomTagForContact customTag;

    /**
     * The first entry of this post's sending list, set by loadSendingItem. It stays null while
     * that list is empty, and the resend button is then left as it was.
     */
    AttachmentHandler sendingItem;
    /**
     * The contact selection dialog opened by confirmContacts. Its confirm button is enabled only
     * while something is selected, and clearDialog sets the field to null on dismiss so the
     * adapter callbacks skip it.
     */
    private AlertDialog dialog;

    @BindView(R.id.caption_text_view)
    TextView captionTextView;

    /**
     * Looked up by hand in showEmailViews, as are ccTag, bccTag and the Cc and Bcc labels, so all
     * of them stay null unless the post's type is 2.
     */
    ScrollTextView subjectScrollView;

    @BindView(R.id.attach_image_view)
    ImageView attachImageView;

    /**
     * Looked up in onCreate after binding, because it has no BindView annotation; showLabel uses
     * it together with labelTitleView.
     */
    private TextView labelTextView;

    @BindView(R.id.message_text_view)
    TextView messageTextView;
    @Inject
    PreferencesHelper preferencesHelper;

    @Inject
    DataRepository dataRepository;

    @BindView(R.id.list_post_history)
    RecyclerView listPostHistory;

    @BindView(R.id.area_post_history)
    View areaPostHistory;

    @Inject
    LocalDataSource localDataSource;

    @Inject
    SchedulerProvider connection;

    CustomTagForContact ccTag;

    CustomTagForContact bccTag;

    @BindView(R.id.destination_text_view)
    TextView toTextView;

    TextView bccLabelView;

    @BindView(R.id.attachment_text_view_group)
    View attachmentsTextViewGroup;

    @BindView(R.id.btn_resend)
    Button resendButton;

    @BindView(R.id.btn_resume)
    Button resumeButton;

    @BindView(R.id.view_post_history_text_view)
    TextView viewPostHistoryTextView;

    TextView ccLabelView;

    /**
     * Resolved only when createView calls get, so the presenter is not built before the activity
     * asks for it.
     */
    @Inject
    Lazy<PostView> presenterProvider;


    private TextView labelTitleView;

    /**
     * The post on screen. It comes from the intent in onCreate or from showLocalPost, and it is
     * replaced by validateAndSend and by the pause toggle callback; while the post is still being
     * loaded by id it is null.
     */
    private Post post;

    /**
     * Created on first need in onCreate, loadPostWithCallback or validateAndSend, and released in
     * onDestroy.
     */
    private PostActions postSender;

    /**
     * Holds the accessibility action while the help dialog is up, so that onResume retries the
     * deferred send once when the user returns.
     */
    private String pendingAction;

    /**
     * Time of the scheduled run still to be sent, with 0 meaning none. It is read from the intent
     * or from saved state and is set back to 0 on every outcome, so a value left nonzero is what
     * onDestroy records.
     */
    private long scheduleTime;

    /**
     * 0 means no source was given; getSendingSource turns that into 3.
     */
    private int sendingSource;

    /**
     * Once true, the history link stays hidden. setupPost sets it for non-repeating posts and
     * showHistory sets it after the full history is shown.
     */
    private boolean historyHidden = false;

    /**
     * Builds the full list of recipient names in the order the tags use: an index below the
     * contact count is a contact, and the rest index into groups. With 3 contacts and 12
     * recipients in all, index 5 gives group 2.
     */
    private void showRecipientNames(int recipientsCount, View anchor) {
        ArrayList<String> recipients = new ArrayList<>();
        for (int i = 0; i < recipientsCount; i++) {
            if (i < post.getContacts().size())
                recipients.add(post.getContacts().get(i).getContactName());
            else {
                int temp = i - post.getContacts().size();
                recipients.add(post.getGroups().get(temp).getGroupName());
            }
        }
        showRecipientsDialog(recipients);
    }


    /**
     * The presenter loads the complete history and returns it through showHistory.
     */
    private void openHistory(View view) {
        ((PostView) getView()).loadPostHistory(post);
    }


    /**
     * isSelectAllSelected is a one-element array so that the click lambda can remember its state
     * across clicks. Selecting everything enables confirm, clearing it disables confirm, and the
     * button text flips to match. Any exception is printed and ignored.
     */
    private void toggleSelectAll(final boolean[] isSelectAllSelected, final SelectionAdapter mAdapter, final Button selectAllButton, final View v) {
        try {
            if (!isSelectAllSelected[0]) {
                mAdapter.selectAll(true);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                selectAllButton.setText(R.string.de_select_all);
                isSelectAllSelected[0] = true;
            } else {
                mAdapter.selectAll(false);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                selectAllButton.setText(R.string.select_all);
                isSelectAllSelected[0] = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once the dialog is shown, because AlertDialog buttons exist only from then on. Confirm
     * starts disabled, and the neutral button gets its own click listener; this replaces the
     * builder's handler, so a toggle leaves the dialog open instead of dismissing it.
     */
    private void onDialogShown(SelectionAdapter mAdapter, DialogInterface dialog) {
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        final boolean[] isSelectAllSelected = {false};
        final Button selectAllButton = (this.dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
        selectAllButton.setText(R.string.select_all);
        selectAllButton.setOnClickListener(v -> toggleSelectAll(isSelectAllSelected, mAdapter, selectAllButton, v));
    }

    private static void onNoOp(DialogInterface dialog, int which) {
    }

    /**
     * Keeps, in their original order, the contacts whose name is selected in the adapter.
     * Selection is tracked by name, so contacts sharing a name are kept or dropped together. An
     * empty result goes to onError with the message and not to onSuccess.
     */
    private void confirmSelection(List<Contact> contacts, SelectionAdapter mAdapter, ResultCallback callback, DialogInterface dialogInterface, int updateWhich) {
        ArrayList<Contact> list = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact item = contacts.get(i);
            if (mAdapter.isSelected(item.getContactName())) {
                list.add(item);
            }
        }
        if (list.size() > 0)
            callback.onSuccess(list);
        else callback.onError(getString(R.string.no_contacts_for_recording_status));
    }

    private static void selectAllOnClick(SelectionAdapter mAdapter, DialogInterface dialog, int which) {
        mAdapter.selectAll(true);
    }

    /**
     * Set as the dismiss listener, so the selection adapter callbacks stop touching a dialog that
     * has closed.
     */
    private void clearDialog(DialogInterface dialog) {
        this.dialog = null;
    }

    private static void onNoOpClick(DialogInterface dialog, int which) {
    }

    /**
     * Must run before showEmailRecipients, which writes into the views looked up here.
     */
    private void showEmailViews() {
        findViewById(R.id.toImage).setVisibility(View.VISIBLE);
        toTextView.setVisibility(View.VISIBLE);
        messageTextView.setVisibility(View.VISIBLE);
        subjectScrollView = findViewById(R.id.attachTextView);
        ccLabelView = findViewById(R.id.ccLabelView);
        bccLabelView = findViewById(R.id.bccLabelView);
        ccTag = findViewById(R.id.ccTag);
        bccTag = findViewById(R.id.bccTag);

        subjectScrollView.startScrolling();

    }

    /**
     * run reads the sending list for this post's id on the database executor and keeps its first
     * entry. post then shows the resend button only if that entry still has pending contacts, and
     * connects the button to validateAndSend.
     */
    private void loadSendingItem() {
        LocalDatabaseExecutor.schedule(new DatabaseTask() {

            @Override
            public void post() {
                if (sendingItem != null) {
                    List attachments = sendingItem.getPendingContacts(post);
                    resendButton.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
                    resendButton.setOnClickListener(PostDetailsActivity.this.resendClicked());
                }
            }

            @Override
            public void run() {
                ArrayList list = new ArrayList(localDataSource.getSendingList(post.getId().intValue()));
                if (!list.isEmpty()) {
                    sendingItem = (AttachmentHandler) list.get(0);
                }
            }
        });
    }

    /**
     * PostActions loads the post by id and reports to the callback; the first argument is passed
     * as null.
     */
    private void loadPostWithCallback(int postId, ResultCallback callback) {

        if (postSender == null) {
            postSender = new PostActions(connection, dataRepository);
        }
        postSender.loadPost(null, postId, callback);

    }

    /**
     * Sorts the post's own history list in place by timestamp, then appends each future entry it
     * does not already contain, judged by equals. The future entries therefore follow the sorted
     * ones without being sorted among them. A null list adds nothing, and every call installs a
     * new adapter.
     */
    private void showPostHistory(List<PostHistory> futureHistory) {
        if (post == null) return;

        List<PostHistory> future = futureHistory == null ? new ArrayList<>() : futureHistory;
        List<PostHistory> allHistory = post.getPostHistory();
        allHistory.sort(Comparator.comparing(PostHistory::getTimestamp));
        for (PostHistory item : future) {
            if (!allHistory.contains(item)) {
                allHistory.add(item);
            }
        }
        areaPostHistory.setVisibility(View.VISIBLE);
        listPostHistory.setLayoutManager(new LinearLayoutManager(this));
        HistoryAdapter historyAdapter = new HistoryAdapter(this, allHistory, post);
        listPostHistory.setAdapter(historyAdapter);
    }

    private void setupHistoryClick() {
        // A tap asks the presenter for the full history, which arrives in showHistory.
        viewPostHistoryTextView.setOnClickListener(this::openHistory);
    }

    /**
     * When offline, only a toast is shown and scheduleTime stays set, so a later onDestroy still
     * records the send. Otherwise the reschedule is handed to PostActions and the pending state is
     * cleared.
     */
    private void rescheduleWithNetworkCheck(Post post, long scheduleTime, boolean showMessage, boolean isStoreError) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.do_not_have_connection_check_and_try), Toast.LENGTH_LONG).show();
            return;
        }
        postSender.rescheduleScheduledPost(getContext(), null, post, scheduleTime, getSendingSource(), showMessage, isStoreError);
        pendingAction = null;
        this.scheduleTime = 0;
        // A recreated screen reads the intent again in setupPost, so the send is not repeated.
        getIntent().removeExtra("scheduleTime");
    }

    /**
     * Reloads the post by the item's id and makes it the current post. If the post is valid and
     * some contacts are still pending, the user picks among them and the post is sent to the
     * chosen ones only. With no pending contacts or a load error, nothing happens.
     */
    private void validateAndSend(AttachmentHandler item) {
        if (postSender == null) {
            postSender = new PostActions(connection, dataRepository);
        }
        loadPostWithCallback((int) item.getPostId(), new ResultCallback<Post>() {
            @Override
            public boolean onSuccess(Post post) {
                PostDetailsActivity.this.post = post;
                if (PostActions.validatePost(PostDetailsActivity.this, post)) {
                    List<Contact> contacts = item.getPendingContacts(PostDetailsActivity.this.post);
                    if (!contacts.isEmpty()) {
                        confirmContacts(contacts, new ResultCallback<List<Contact>>() {
                            @Override
                            public boolean onSuccess(List<Contact> contacts) {
                                postSender.sendIfOnline(PostDetailsActivity.this, post, contacts, true, false);
                                return false;
                            }

                            @Override
                            public boolean onError(String errorMessage) {
                                showToast(errorMessage);
                                return false;
                            }
                        });

                    }
                }

                return false;
            }

            @Override
            public boolean onError(String errorMessage) {
                return false;
            }
        });
    }

    /**
     * historyHidden must be set before initViews, whose updateHistoryButton reads it.
     * invalidateOptionsMenu lets onPrepareOptionsMenu see the post that is now loaded.
     */
    private void setupPost() {
        historyHidden = post.getRepeatType().equalsIgnoreCase("NOT_REPEAT");
        invalidateOptionsMenu();
        initViews();
        setupHistoryClick();
        loadSendingItem();
        // Opened to send a scheduled post once the accessibility service is available
        if ("enableAccessibilityToSendPost".equals(getIntent().getAction())) {
            this.scheduleTime = getIntent().getLongExtra("scheduleTime", 0);
            this.sendingSource = getIntent().getIntExtra("sendingSource", 0);
            if (this.scheduleTime != 0) {
                checkPendingSend(false);
            }
        }
    }

    /**
     * Called from onCreate before ButterKnife.bind, so it uses only views it looks up itself.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleFromLabel();
    }

    /**
     * True when a post is loaded but its stored history is null or empty, so onPostResume asks the
     * presenter for the future history.
     */
    private boolean needsHistoryLoad() {
        return post != null && (post.getPostHistory() == null || post.getPostHistory().isEmpty());
    }

    /**
     * With no first label the label views keep their visibility; with a null or empty name both
     * are hidden but the text is still set.
     */
    private void showLabel() {
        if (post.getFirstLabel() != null) {
            String label = post.getFirstLabel().getName();
            boolean hasLabel = label != null && !label.isEmpty();
            ViewKt.setVisible(labelTitleView, hasLabel);
            ViewKt.setVisible(labelTextView, hasLabel);
            labelTextView.setText(label);
        }
    }

    /**
     * A timestamp of 0 skips both the notification and the history record, but the queue is still
     * processed in every case.
     */
    private void recordSendingStatus(int postId, long timestamp, boolean isDone, String status) {
        if (timestamp != 0) {
            NotificationUtils.showPostNotification(this, isDone, post.getId(), post.getTypeId(), post.getRecipientType(), post.getBriefCaption(), post.getBriefRecipientsTitle(), status);
            dataRepository.addPostHistoryStatus(postId, timestamp, isDone);
        }
        QueuePostService.processQueue(this);
    }

    /**
     * Hidden for non-repeating posts and after the full history has been shown; visible otherwise.
     */
    private void updateHistoryButton() {
        if (historyHidden || post.getRepeatType().equals("NOT_REPEAT")) {
            viewPostHistoryTextView.setVisibility(View.GONE);
        } else {
            viewPostHistoryTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Common views are set up first, then the recipient area for the type id. An id with no case
     * here, such as 7, keeps only the common views.
     */
    private void initViews() {
        setupCommon();
        switch (post.getTypeId()) {
            case 2:
                showEmailViews();
                showEmailRecipients();
                break;

            case 4:
                showWhatsappTags(4);
                break;

            case 6:
                showWhatsappTags(6);
                break;

            case 3:
                showContactTags();
                break;

            case 5:
                showAlertViews();
                break;

            case 1:
                hideToViews();
                break;

            case 8:
            case 9:
            case 10:
                showRecipientTags();
                break;
        }
    }

    /**
     * Reads sendingItem at click time, not when the listener is built.
     */
    private View.OnClickListener resendClicked() {
        return v -> validateAndSend(sendingItem);
    }

    /**
     * Without the accessibility service, the send waits: pendingAction is set and the help dialog
     * opens. With the service and a valid post, the post is rescheduled. With the service but an
     * invalid post, a failed status with code 20 is recorded and the pending state is cleared.
     */
    private void checkPendingSend(boolean showMessage) {
        if (!PermissionUtils2.isAccessibilityServiceEnabled(getContext())) {
            this.pendingAction = "enableAccessibilityToSendPost";
            PermissionUtils2.showHelpDialogWithCallbacks(this, true, () -> recordPendingSend());
        } else {
            if (PostActions.validatePost(getContext(), post)) {
                rescheduleWithNetworkCheck(post, scheduleTime, showMessage, false);
            } else {
                if (scheduleTime != 0) {
                    recordSendingStatus(post.getId(), scheduleTime, false, PostTextFormatter.codeLabel(20));
                }
                this.pendingAction = null;
                this.scheduleTime = 0;
                getIntent().removeExtra("scheduleTime");
            }
        }
    }

    /**
     * The intent carries only postId, so the screen loads the post by id in onPostResume.
     */
    public static Intent createIntent(Context context, int currentItem) {
        return createIntentWithAction(context, currentItem, null, null);
    }

    /**
     * flags replace any flags already on the intent rather than adding to them. A null action or
     * null flags leaves that part unset.
     */
    public static Intent createIntentWithAction(Context context, int currentItem, String action, Integer flags) {
        Intent intent = new Intent(context, PostDetailsActivity.class);
        if (action != null)
            intent.setAction(action);
        if (flags != null) {
            intent.setFlags(flags);
        }
        intent.putExtra("postId", currentItem);
        return intent;
    }

    /**
     * With sendingSource at 0, for instance when the intent had no sendingSource extra, the source
     * passed on is 3.
     */
    private int getSendingSource() {
        return sendingSource == 0 ? 3 : sendingSource;
    }

    /**
     * Shows the alert's note as the caption when it has one, and only the first contact as a tag,
     * using the phone number when the contact has no name.
     */
    private void showAlertViews() {
        if (post.getAlertBean() != null) {
            AlertBean alertBean = post.getAlertBean();
            if (alertBean.getNote() != null && !alertBean.getNote().isEmpty()) {
                messageTextView.setVisibility(View.VISIBLE);
                captionTextView.setVisibility(View.VISIBLE);
                captionTextView.setText(alertBean.getNote());
            }
        }
        toTextView.setVisibility(View.VISIBLE);
        List<String> values = new ArrayList<>();
        if (!post.getContacts().isEmpty()) {
            Contact contact = post.getContacts().get(0);
            values.add(contact.getContactName() != null ? contact.getContactName() : contact.getPhoneNumber());
        }
        customTag.addTagViews(values);
    }

    /**
     * Each contact with a non-empty email goes to exactly one list. Bcc is checked first, so a
     * contact flagged both Cc and Bcc is listed as Bcc. Non-empty group names always go to the To
     * list. The Cc and Bcc rows are hidden when their list is empty.
     */
    private void showEmailRecipients() {
        List<String> toRecipients = new ArrayList<>();
        List<String> ccRecipients = new ArrayList<>();
        List<String> bccRecipients = new ArrayList<>();
        if (post != null) {
            if (!post.getContacts().isEmpty()) {
                for (int i = 0; i < post.getContacts().size(); i++) {
                    if (!post.getContacts().get(i).getEmail().isEmpty()) {
                        if (post.getContacts().get(i).isBcc()) {
                            bccRecipients.add(post.getContacts().get(i).getEmail());
                        } else if (post.getContacts().get(i).isCc()) {
                            ccRecipients.add(post.getContacts().get(i).getEmail());
                        } else {
                            toRecipients.add(post.getContacts().get(i).getEmail());
                        }
                    }
                }
            }
        }
        if (post != null) {
            if (!post.getGroups().isEmpty()) {
                for (int i = 0; i < post.getGroups().size(); i++) {
                    if (!post.getGroups().get(i).getGroupName().isEmpty()) {
                        toRecipients.add(post.getGroups().get(i).getGroupName());
                    }
                }
            }
        }
        customTag.addTagViews(toRecipients);
        ccLabelView.setVisibility(ccRecipients.isEmpty() ? View.GONE : View.VISIBLE);
        ccTag.setVisibility(ccRecipients.isEmpty() ? View.GONE : View.VISIBLE);
        bccLabelView.setVisibility(bccRecipients.isEmpty() ? View.GONE : View.VISIBLE);
        bccTag.setVisibility(bccRecipients.isEmpty() ? View.GONE : View.VISIBLE);
        ccTag.addTagViews(ccRecipients);
        bccTag.addTagViews(bccRecipients);
        subjectScrollView.setText(post.getSubject());
    }

    /**
     * Used for type 1, which shows no recipient row at all.
     */
    private void hideToViews() {
        toTextView.setVisibility(View.GONE);
        customTag.setVisibility(View.GONE);
    }

    /**
     * The resume button appears only when the post's status is pending_payment and opens the
     * premium screen. For repeating posts, the history shown here is only what the post already
     * holds; future entries are merged in later.
     */
    private void setupCommon() {
        updateHistoryButton();
        resumeButton.setVisibility("pending_payment".equals(post.getStringStatus()) ? View.VISIBLE : View.GONE);
        resumeButton.setOnClickListener(this::openPremium);
        if (post.getCaption() == null || post.getCaption().isEmpty()) {
            messageTextView.setVisibility(View.GONE);
            captionTextView.setVisibility(View.GONE);
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            captionTextView.setMovementMethod(new ScrollingMovementMethod());
            captionTextView.setText(post.getCaption());
        }

        if (post.hasAttachments()) {
            attachTextView.setText(post.getAttachmentsString());
            attachmentsTextViewGroup.setVisibility(View.VISIBLE);
            attachTextView.startScrolling();
        } else {
            attachmentsTextViewGroup.setVisibility(View.GONE);
        }

        if (!post.getRepeatType().equalsIgnoreCase("NOT_REPEAT")) {
            showPostHistory(null);
        }
        showLabel();
    }

    /**
     * Adds one tag per recipient, contacts first. Past ten recipients it stops after the tenth and
     * adds a tag showing the count left over: with 14 recipients that is ten tags plus one
     * formatted with 4, and tapping it lists all 14. With exactly 10 recipients no extra tag is
     * added.
     */
    private void showRecipientTags() {
        toTextView.setVisibility(View.VISIBLE);
        int totalItemsCount = post.getContacts().size() + post.getGroups().size();
        for (int i = 0; i < totalItemsCount; i++) {
            if (i < post.getContacts().size()) {
                Contact contact = post.getContacts().get(i);
                customTag.addTagViewsFromStrings(contact.getContactName());
            } else {
                int temp = i - post.getContacts().size();
                GroupBean groupBean = post.getGroups().get(temp);
                customTag.addTagViewsFromStrings(groupBean.getGroupName());
            }
            // Beyond ten recipients, one extra tag opens a dialog with the full list
            if (totalItemsCount > 10) {
                if (i == 9) {
                    List<View> moreItemsView = customTag.addTagViewsFromStrings(String.format(Locale.ENGLISH, getString(R.string.more), totalItemsCount - 10));
                    moreItemsView.get(0).setOnClickListener(v -> showRecipientNamesOnClick(totalItemsCount, v));
                    break;
                }
            }
        }
    }

    /**
     * Uses the phone number for a contact whose name is null.
     */
    private void showContactTags() {
        toTextView.setVisibility(View.VISIBLE);
        List<String> values = new ArrayList<>();
        for (Contact contact : post.getContacts()) {
            if (contact.getContactName() != null) {
                values.add(contact.getContactName());
            } else {
                values.add(contact.getPhoneNumber());
            }
        }
        customTag.addTagViews(values);
    }

    /**
     * With a WhatsApp status, the To text becomes a summary and the tags are hidden, though they
     * are still built below. The tag limit is the same as in showRecipientTags.
     */
    private void showWhatsappTags(int typeId) {
        toTextView.setVisibility(View.VISIBLE);
        if (post.isWithWhatsappStatus()) {
            toTextView.setText(PostTextFormatter.forContext(this).describeRecipientsWithLabel(post));
            customTag.setVisibility(View.GONE);
        }
        int totalItemsCount = post.getContacts().size() + post.getGroups().size();
        for (int i = 0; i < totalItemsCount; i++) {
            if (i < post.getContacts().size()) {
                Contact contact = post.getContacts().get(i);
                customTag.addTagViewsFromStrings(contact.getContactName());
            } else {
                int temp = i - post.getContacts().size();
                GroupBean groupBean = post.getGroups().get(temp);
                customTag.addTagViewsFromStrings(groupBean.getGroupName());
            }
            if (totalItemsCount > 10) {
                if (i == 9) {
                    List<View> moreItemsView = customTag.addTagViewsFromStrings(String.format(Locale.ENGLISH, getString(R.string.more), totalItemsCount - 10));
                    moreItemsView.get(0).setOnClickListener(v -> showRecipientNames(totalItemsCount, v));
                    break;
                }
            }
        }
    }

    /**
     * True only while no post has been loaded and the intent does carry a postId, so the post must
     * be loaded by that id.
     */
    private boolean isMissingPost() {
        return post == null && getIntent().getIntExtra("postId", -1) != -1;
    }

    /**
     * Passed as the callback of the accessibility help dialog. It records the pending run with
     * code 9 when a time is set, and always clears the pending state and the intent extra.
     */
    private void recordPendingSend() {
        if (scheduleTime != 0) {
            recordSendingStatus(post.getId(), scheduleTime, false, PostTextFormatter.codeLabel(9));
        }
        this.pendingAction = null;
        this.scheduleTime = 0;
        getIntent().removeExtra("scheduleTime");
    }

    private void openPremium(View view) {
        PremiumActivity.start(PostDetailsActivity.this);
    }

    /**
     * Same mapping as showRecipientNames: indexes below the contact count are contacts and the
     * rest index into groups.
     */
    private void showRecipientNamesOnClick(int recipientsCount, View anchor) {
        ArrayList<String> recipients = new ArrayList<>();
        for (int i = 0; i < recipientsCount; i++) {
            if (i < post.getContacts().size())
                recipients.add(post.getContacts().get(i).getContactName());
            else {
                int temp = i - post.getContacts().size();
                recipients.add(post.getGroups().get(temp).getGroupName());
            }
        }
        showRecipientsDialog(recipients);
    }


    /**
     * The full list has been shown at this point, so the history link is hidden for good.
     */
    @Override
    public void showHistory(List<PostHistory> history) {
        showPostHistory(history);
        historyHidden = true;
        updateHistoryButton();
    }

    /**
     * Merges the future entries into the post's history and redraws the list.
     */
    @Override
    public void showFutureHistory(List<PostHistory> futureHistory) {
        showPostHistory(futureHistory);
    }

    @Override
    protected PostView createView() {
        return presenterProvider.get();
    }

    /**
     * A null result shows a toast and leaves the screen open with no post. Otherwise setupPost
     * runs first and then the future history is requested.
     */
    @Override
    public void showLocalPost(Post loadedPost) {
        if (loadedPost == null) {
            PermissionUtils2.showToast(this, R.string.post_could_not_be_loaded);
        } else {
            post = loadedPost;
            setupPost();
            ((PostView) getView()).loadPostFutureHistory(loadedPost);
        }
    }

    /**
     * Lists the contacts by name for the user to pick from, and passes the chosen Contact objects
     * to callback through confirmSelection. The adapter overrides keep the confirm button in step
     * with the selection.
     */
    public void confirmContacts(List<Contact> contacts, ResultCallback callback) {
        final ArrayList<String> tempContacts = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            Contact item = contacts.get(i);
            tempContacts.add(item.getContactName());
        }
        final SelectionAdapter mAdapter = new SelectionAdapter(PostDetailsActivity.this, tempContacts) {
            @Override
            public void onSelectionAdded() {
                super.onSelectionAdded();
                if (dialog != null)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(true);
            }

            @Override
            public void onSelectionCleared() {
                super.onSelectionCleared();
                if (dialog != null)
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setEnabled(false);

            }
        };

        AlertDialog.Builder builder = Dialogs.newDialogBuilder(PostDetailsActivity.this);
        View view = LayoutInflater.from(PostDetailsActivity.this).inflate(R.layout.selection_view, null);
        builder.setTitle(getString(R.string.select_recipients));
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, PostDetailsActivity::onNoOp);
        builder.setPositiveButton(R.string.confirm, (dialogInterface, updateWhich) -> confirmSelection(contacts, mAdapter, callback, dialogInterface, updateWhich));
        builder.setNeutralButton(R.string.select_all, (dialogInterface, which) -> selectAllOnClick(mAdapter, dialogInterface, which));

        builder.setOnDismissListener(this::clearDialog);

        AppCompatEditText textSearch = view.findViewById(R.id.searchETxt);
        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by case-insensitive prefix: "jo" keeps "John" but not "Major". An empty
                // query restores the full list.
                String nullSafeString = DateUtils.nullToEmpty(s);
                if (TextUtils.isEmpty(nullSafeString)) {
                    mAdapter.clearItems();
                    mAdapter.appendItems(tempContacts);
                } else {
                    final ArrayList<String> tempTextContacts = new ArrayList<>();
                    for (String item : tempContacts) {
                        String itemSafeString = DateUtils.nullToEmpty(item);
                        if (itemSafeString.toLowerCase().startsWith(nullSafeString.toLowerCase())) {
                            tempTextContacts.add(item);
                        }
                    }
                    mAdapter.clearItems();
                    mAdapter.appendItems(tempTextContacts);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView recyclerList = view.findViewById(R.id.list);
        recyclerList.setLayoutManager(new LinearLayoutManager(PostDetailsActivity.this));
        recyclerList.setAdapter(mAdapter);
        // Assigned before show so that onDialogShown and the adapter callbacks can reach the
        // dialog's buttons.
        dialog = builder.create();
        dialog.setOnShowListener(dialog -> onDialogShown(mAdapter, dialog));
        dialog.show();
    }


    /**
     * Shows a read-only list, since the adapter is not selectable. It works on a copy, so the
     * caller's list is not changed, and searching goes through filterList.
     */
    public void showRecipientsDialog(ArrayList<String> recipients) {
        ArrayList<String> tempContacts = new ArrayList<>(recipients);
        final SelectionAdapter mAdapter = new SelectionAdapter(getContext(), tempContacts);
        mAdapter.setSelectable(false);
        AlertDialog.Builder builder = Dialogs.newDialogBuilder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.selection_view, null);
        builder.setTitle(R.string.recipients);
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, PostDetailsActivity::onNoOpClick);

        AppCompatEditText textSearch = view.findViewById(R.id.searchETxt);

        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterList(mAdapter, tempContacts, s == null ? null : s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        RecyclerView recyclerList = view.findViewById(R.id.list);
        recyclerList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerList.setAdapter(mAdapter);
        builder.show();
    }

    /**
     * A subscription change shows the resume button only while the subscription is inactive,
     * whatever the post's status. When sending finishes for the post on screen, the screen closes;
     * broadcasts for other posts, or arriving before a post is loaded, are ignored.
     */
    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        if ("ZenbeDor.USER_SUBSCRIPTION_UPDATED".equals(action)) {
            resumeButton.setVisibility(SubscriptionManager2.getInstance().isActive() ? View.GONE : View.VISIBLE);
        } else if ("ZenbeDor.postSendingFinished".equals(action)) {
            int postId = intent.getIntExtra("postId", 0);
            if (post != null && postId == post.getId()) {
                finish();
            }
        }
    }

    /**
     * Same case-insensitive prefix match as the search in confirmContacts, using the default
     * locale for lower case. A null query or null entry is treated as empty, and the adapter is
     * told the data changed at the end.
     */
    public void filterList(SelectionAdapter mAdapter, List<String> tempContacts, String query) {
        final String nullSafeString = query == null ? "" : query;
        if (TextUtils.isEmpty(nullSafeString)) {
            mAdapter.clearItems();
            mAdapter.appendItems(tempContacts);
        } else {
            final ArrayList<String> tempTextContacts = new ArrayList<>();
            for (String str : tempContacts) {
                if ((str == null ? "" : str).toLowerCase().startsWith(nullSafeString.toLowerCase())) {
                    tempTextContacts.add(str);
                }
            }
            mAdapter.clearItems();
            mAdapter.appendItems(tempTextContacts);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Injection must come before registerActions and before setupPost, which use the presenter and
     * injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        getAppComponent().inject(this);
        getPresenter().registerActions("ZenbeDor.USER_SUBSCRIPTION_UPDATED", "ZenbeDor.postSendingFinished");
        setupToolbar();
        ButterKnife.bind(this);
        labelTitleView = findViewById(R.id.labelTitleView);
        labelTextView = findViewById(R.id.labelTextView);

        // With neither extra there is nothing to load, so the screen closes at once.
        if (!getIntent().hasExtra("post") && !getIntent().hasExtra("postId")) {
            PermissionUtils2.showToast(this, R.string.post_could_not_be_loaded);
            finish();
        } else {
            if (postSender == null) {
                postSender = new PostActions(connection, dataRepository);
            }
            // If only postId was given, post stays null here and onPostResume loads it by id.
            post = getIntent().getParcelableExtra("post");

            if (post != null) {
                setupPost();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A nonzero scheduleTime still marks a send that was never completed, so closing the
        // screen records it with the same status recordPendingSend uses. A reschedule or a failed
        // validation clears it first, so it is not recorded twice. A screen recreated for a
        // configuration change goes on with the send, so nothing is recorded then.
        if (post != null && scheduleTime != 0 && !isChangingConfigurations()) {
            recordSendingStatus(post.getId(), scheduleTime, false, PostTextFormatter.codeLabel(9));
        }
        // Released after the pending send is recorded, because the recording does not use it.
        if (postSender != null) {
            postSender.onDestroy();
        }
        pendingAction = null;
        scheduleTime = 0;
    }

    /**
     * Every menu item goes to PostActions. Cancelling finishes with RESULT_OK, and a pause toggle
     * replaces the post and rebuilds the menu so its pause title matches.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        postSender.handleMenuItem(getActivity(),
                null,
                item,
                post,
                getSendingSource(),
                true,
                new PostActions.PostActionCallback() {

                    @Override
                    public boolean onPostsCancelled(Context context, List<Post> posts) {
                        setResult(RESULT_OK);
                        finish();
                        return false;
                    }

                    @Override
                    public boolean onPauseToggledCallback(Context context, Post post) {
                        PostDetailsActivity.this.post = post;
                        supportInvalidateOptionsMenu();
                        return false;
                    }

                    @Override
                    public boolean interceptSchedule(Context context, Post post) {
                        return false;
                    }
                });
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the post by id when the intent gave only an id; otherwise fetches future history when
     * the loaded post has none.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isMissingPost()) {
            ((PostView) getView()).loadLocalPost(getIntent().getIntExtra("postId", -1));
        } else if (needsHistoryLoad()) {
            ((PostView) getView()).loadPostFutureHistory(post);
        }

        // This is reloaded on every resume so the resend button reflects sends made while away. A
        // post still loading by id gets it from setupPost once it arrives.
        if (post != null) {
            loadSendingItem();
        }
    }

    /**
     * A draft shows only the message item among these four, and a non-draft shows the other three.
     * Type 5 relabels reschedule as send now. Before a post is loaded, the menu is left as
     * inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (post != null) {
            if (post.getTypeId() == 5) {
                menu.findItem(R.id.menu_reschedule).setTitle(R.string.send_now);
            }
            menu.findItem(R.id.menu_reschedule).setVisible(!post.isDraft());
            menu.findItem(R.id.menu_message).setVisible(post.isDraft());
            menu.findItem(R.id.menu_pause).setVisible(!post.isDraft());
            menu.findItem(R.id.menu_duplicate).setVisible(!post.isDraft());
            menu.findItem(R.id.menu_pause).setTitle(post.isPaused() ? R.string.resume : R.string.pause);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs after onCreate, so these saved values replace any that setupPost read from the intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.scheduleTime = savedInstanceState.getLong("scheduleTime", 0);
        this.sendingSource = savedInstanceState.getInt("sendingSource", 0);
    }

    /**
     * pendingAction is cleared before the retry, so each return from the accessibility settings
     * retries the send once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("enableAccessibilityToSendPost".equals(this.pendingAction)) {
            this.pendingAction = null;
            if (this.scheduleTime != 0) {
                checkPendingSend(true);
            }
        }
    }

    /**
     * Saved so that a recreated screen keeps a pending send, and onDestroy then skips recording
     * it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("scheduleTime", this.scheduleTime);
        outState.putInt("sendingSource", this.sendingSource);
    }

}
