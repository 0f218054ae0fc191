/*
 * Shows scheduled posts in a RecyclerView, binding caption, time, repeat, attachment, status and
 * label views for each row, and filters them by search text and post type. It keeps two lists:
 * posts, the full unfiltered set guarded by its own lock, and the inherited items list, which is
 * what the RecyclerView displays. addItems and setPosts feed both lists, while PostsFilter
 * snapshots posts, builds a filtered list and hands it to replacePosts, which rewrites only items.
 * A footer row added through showFooter is dropped before new items are appended, so real rows
 * never follow it.
 */
package app.posts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CrashReporter;
import app.misc.PostTextFormatter;
import app.prefs.SettingStore;
import app.util.DateUtils;
import app.util2.ListUtils;
import app.util2.Logger;
import app.util2.PermissionUtils2;
import app.util2.StringUtils;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabelTypeKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PostsAdapter extends HeaderFooterAdapter implements Filterable {
    private static final String TAG2 = "f";
    /**
     * When true each row's status text is visible; the status icon and text content are bound
     * either way.
     */
    private boolean showStatus = false;

    /**
     * Full unfiltered list the filter reads from; access is synchronized on this list because
     * Filter runs performFiltering on a worker thread.
     */
    private List posts = new ArrayList<>();
    private PostsFilter filter;
    private String accountKey;
    Context context;
    /**
     * The pattern is picked once at construction, index 0 when the 24-hour setting is on and 1
     * otherwise, so a later change to that setting does not reach this adapter.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat(DateUtils.dateFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], Locale.US);

    public PostsAdapter(Context context, List posts, String accountKey, boolean showStatus) {
        // super copies posts into items, and the next lines copy the same posts again into the
        // unfiltered list.
        super(posts);
        this.context = context;
        this.posts.addAll(posts);
        this.accountKey = accountKey;
        this.showStatus = showStatus;
        this.filter = new PostsFilter();
    }

    /**
     * A repetition of -1 gives the localized forever string and any other value prints as a
     * number, so 3 gives "3"; isRepeatForever then overrides both results.
     */
    private String repetitionText(Post post) {
        String repetition;
        if(post.getRepetition() == -1) {
            repetition = getContext().getString(R.string.repeat_for_ever);
        } else {
            repetition = String.valueOf(post.getRepetition());
        }
        if(post.isRepeatForever()) {
            repetition = "\u221E";//infinity sign
        }

        return repetition;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void addItems(List items) {
        // Footer and header are removed first so the appended rows come right after the last real
        // item instead of after a placeholder.
        Logger.d(TAG2, "isFooterAdded=" + isFooterAdded());
        if(isFooterAdded()) {
            Logger.d(TAG2, "removing footer");
            removeFooter();
        }
        Logger.d(TAG2, "isHeaderAdded=" + isHeaderAdded());
        if(isHeaderAdded()) {
            Logger.d(TAG2, "removing header");
            removeHeader();
        }
        // The unfiltered list is updated under its lock before items, so a filter pass started
        // later sees the new posts.
        synchronized (posts) {
            posts.addAll(items);
        }
        super.addItems(items);
    }

    @Override
    public PostsFilter getFilter() {
        return filter;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_footer, parent, false);
        return new FooterViewHolder(inflate);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.post, parent, false);
        PostViewHolder postViewHolder = new PostViewHolder(inflate);
        // One listener per holder; it reads the position at click time rather than capturing the
        // bind position, since rows shift when items are added or removed.
        postViewHolder.itemView.setOnClickListener(view -> handleItemClick(postViewHolder, view));
        return postViewHolder;
    }

    private void handleItemClick(PostViewHolder postViewHolder, View view) {
        int adapterPosition = postViewHolder.getAdapterPosition();
        // Clicks on a holder with no current position, or one past the end of the list, are
        // dropped.
        if(adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= getItemCount()) {
            return;
        }

        try {
            // The cast also holds for the footer row, because the footer placeholder is a Post as
            // well.
            Post post = (Post) getItem(adapterPosition);
            if(post != null) {
                if (this.listener != null) {
                    this.listener.onItemClick(post, postViewHolder.itemView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.recordException(e);
            PermissionUtils2.showToast(getContext(), e.getMessage());
        }
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostViewHolder viewHolder = ((PostViewHolder) holder);
        // Reads items, not posts, so the row matches the filtered list the RecyclerView shows.
        Post post = (Post) items.get(position);
        Calendar scheduleDate = Calendar.getInstance();
        scheduleDate.setTimeInMillis(post.getScheduleDate());

        // Type 5 shows its alert note in place of the caption, with empty text when the post has
        // no alert.
        if(post.getTypeId() == 5) {
            String text = "";
            if(post.getAlertBean() != null) {
                text = post.getAlertBean().getNote();
            }
            viewHolder.captionText.setText(StringUtils.truncateText(text));
        } else {
            viewHolder.captionText.setText(StringUtils.truncateText(post.getCaption()));
        }

        viewHolder.timeText.setText(this.timeFormat.format(scheduleDate.getTime()));
        // The alert icon needs both an alert object and isAlertBefore; the repeat text needs an
        // alert and a nonzero repetition, while the repeat icon only needs a nonzero repetition.
        viewHolder.alertIcon.setVisibility(post.getAlertBean() != null && post.isAlertBefore() ? View.VISIBLE : View.GONE);
        viewHolder.repeatText.setVisibility(post.getAlertBean() != null && post.getRepetition() != 0 ? View.VISIBLE : View.GONE);
        viewHolder.repeatIcon.setVisibility(post.getRepetition() != 0 ? View.VISIBLE : View.GONE);
        viewHolder.repeatText.setText(repetitionText(post));

        viewHolder.attachmentIcon.setVisibility(post.hasAttachments() ? View.VISIBLE : View.GONE);

        // For types 4 and 6, a post with attachments and a null or empty caption shows its
        // attachment list instead of the caption. Every branch sets both views because holders are
        // reused across rows.
        if (post.getTypeId() == 4 || post.getTypeId() == 6) {
            if ((post.getCaption() == null || post.getCaption().isEmpty()) && post.hasAttachments()) {
                viewHolder.captionText.setVisibility(View.GONE);
                viewHolder.attachmentsText.setVisibility(View.VISIBLE);
                viewHolder.attachmentsText.setText(post.getAttachmentsString());
            }
            else {
                viewHolder.captionText.setVisibility(View.VISIBLE);
                viewHolder.attachmentsText.setVisibility(View.GONE);
            }
        } else {
            viewHolder.captionText.setVisibility(View.VISIBLE);
            viewHolder.attachmentsText.setVisibility(View.GONE);
        }
        if(showStatus) viewHolder.statusText.setVisibility(View.VISIBLE);
        else viewHolder.statusText.setVisibility(View.GONE);
        // Status is bound even when the text is hidden, so the icon and payment view still update.
        bindStatus(viewHolder, post);

        viewHolder.serviceIcon.setImageResource(Post.getServiceTypeMainIconResource(post.getTypeId()));
        viewHolder.titleText.setText(PostTextFormatter.forContextAndText(getContext(), accountKey).describeRecipientsWithLabel(post));
        // The label view shows only when the post has labels, and its background follows the type
        // of the first label.
        ViewKt.setVisible(viewHolder.labelView, !post.getLabels().isEmpty());
        if(!post.getLabels().isEmpty()) {
            int labelBackground = PostLabelTypeKt.toBackgroundResId(post.getFirstLabel().getType());
            viewHolder.labelView.setBackgroundResource(labelBackground);
        }
    }

    private void bindStatus(PostViewHolder viewHolder, Post post) {
        // pending and pending_payment get the alert icon in orange, done a green circle, failed
        // the bug icon in red; any other value, null included, falls to the question icon in dark
        // gray. The equals calls are made on the literals, so a null status does not throw.
        String stringStatus = post.getStringStatus();
        if("pending".equals(stringStatus) || "pending_payment".equals(stringStatus)) {
            viewHolder.statusIcon.setImageResource(R.drawable.ic_alert_mini);
            viewHolder.statusText.setText(StringUtils.upperFirstChar(post.getStringStatus()));
            viewHolder.statusText.setTextColor(ListUtils.getColor(getContext(), R.color.orange));
        } else if("done".equals(stringStatus)) {
            viewHolder.statusIcon.setImageResource(R.drawable.green_circle);
            viewHolder.statusText.setText(StringUtils.upperFirstChar(post.getStringStatus()));
            viewHolder.statusText.setTextColor(ListUtils.getColor(getContext(), R.color.green));
        } else if("failed".equals(stringStatus)) {
            viewHolder.statusIcon.setImageResource(R.drawable.ic_bug_report);
            viewHolder.statusText.setText(StringUtils.upperFirstChar(post.getStringStatus()));
            viewHolder.statusText.setTextColor(ListUtils.getColor(getContext(), R.color.red));
        }
        else {
            viewHolder.statusIcon.setImageResource(R.drawable.ic_question);
            viewHolder.statusText.setText(StringUtils.upperFirstChar(DateUtils.nullToEmpty(post.getStringStatus())));
            viewHolder.statusText.setTextColor(ListUtils.getColor(getContext(), R.color.dark_gray));
        }
        // The payment view appears only for pending_payment, so a plain pending post hides it.
        viewHolder.paymentView.setVisibility("pending_payment".equals(stringStatus) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected Post createHeaderPlaceholder() {
        return new Post();
    }

    @Override
    protected Post createFooterPlaceholder() {
        // An empty Post occupies the footer row, which keeps the list typed as posts and lets the
        // click handler's cast succeed.
        return new Post();
    }

    public void hideFooter() {
        removeFooter();
    }

    public void showFooter() {
        addFooter();
    }

    public void setPosts(List posts) {
        // clearItems also resets both flags, so a footer shown before setPosts is not shown again
        // afterwards.
        clearItems();
        addItems(posts);
    }

    @Override
    public void clearItems() {
        // Clears both lists so a later filter pass cannot bring old posts back.
        super.clearItems();
        synchronized (this.posts) {
            this.posts.clear();
        }
    }

    public void addPosts(List posts) {
        addItems(posts);
    }

    public class PostsFilter extends Filter {
        /**
         * Post type ids to keep; null, or a list of exactly 6 ids, lets every type pass.
         */
        List typeFilter = null;

        public boolean hasActiveFilter(CharSequence origText) {
            // Active when there is search text, or a type list whose size is not 6; null text with
            // types [4, 5] is active, while null text with a null list is not.
            return (origText != null && origText.length() != 0) || (typeFilter != null && typeFilter.size() != 6);
        }

        public void setTypeFilter(ArrayList typeFilter) {
            this.typeFilter = typeFilter;
        }
        @Override
        protected FilterResults performFiltering(CharSequence origText) {
            FilterResults filterResults = new FilterResults();
            ArrayList<Post> filterBy = new ArrayList<>();
            List<Post> source;
            // Copies the posts under their lock, so filtering walks a snapshot while the UI thread
            // may keep adding posts.
            synchronized (getPosts(PostsAdapter.this)) {
                source = new ArrayList<Post>(getPosts(PostsAdapter.this));
            }

            if(!hasActiveFilter(origText)) {
                // With no active filter every post passes unchanged.
                filterBy.addAll(source);
            } else {
                if(origText == null || origText.length() == 0) {
                    // Type-only filtering: a post passes when its type id is in the list.
                    for (Post post : source) {
                        if(typeFilter == null || typeFilter.size() == 6 || typeFilter.contains(post.getTypeId())) {
                            filterBy.add(post);
                        }
                    }
                } else {
                    // Text and type both apply: a post must match the search text and also pass
                    // the type test.
                    for (Post post : source) {
                        if(matchesPost(String.valueOf(origText), post)) {
                            if(typeFilter == null || typeFilter.size() == 6 || typeFilter.contains(post.getTypeId())) {
                                filterBy.add(post);
                            }
                        }
                    }
                }
            }

            filterResults.values = filterBy;
            filterResults.count = filterBy.size();

            return filterResults;
        }

        private boolean matchesPost(String nameOrPhoneNumber, Post post) {
            // Case-insensitive substring match over each contact's email, name and phone, then
            // over the caption and the alert note; the text "plan" matches a caption of "Team
            // Planning".
            for (Contact contact : post.getContacts()) {
                if(matches(contact.getEmail(), nameOrPhoneNumber)
                        || matches(contact.getContactName(),nameOrPhoneNumber)
                        || matches(contact.getPhoneNumber(),nameOrPhoneNumber)
                        || matches(contact.getEmail(),nameOrPhoneNumber)) {
                    return true;
                }
            }

            String alertNote = "";
            if(post.getAlertBean() != null) alertNote = post.getAlertBean().getNote();
            return matches(post.getCaption(), nameOrPhoneNumber)
                    || matches(alertNote, nameOrPhoneNumber);
        }

        private boolean matches(String text, String term) {
            // Null text never matches; both sides are lowercased with the default locale before
            // the contains test.
            return text != null && text.toLowerCase().contains(term.toLowerCase());
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always stores an ArrayList here; publishResults runs on the UI
            // thread, so the list can be swapped in directly.
            ArrayList<Post> tempDaysList = (ArrayList<Post>) results.values;

            if(tempDaysList != null) {
                applyFilteredPosts(PostsAdapter.this, tempDaysList);
            }
        }
    }

    private static List getPosts(PostsAdapter adapter) {
        return adapter.posts;
    }

    private static void applyFilteredPosts(PostsAdapter adapter, List newFilteredPosts) {
        adapter.replacePosts(newFilteredPosts);
    }

    private void replacePosts(List newPosts) {
        // Calls the base methods so only items is rewritten and the unfiltered posts list stays
        // whole; the clearItems override in this class would empty posts too.
        super.clearItems();
        super.addItems(newPosts);
        if(isHeaderAdded()) items.add(0, createHeaderPlaceholder());
        if(isFooterAdded()) items.add(createFooterPlaceholder());
    }

    /**
     * Looks up each row's views once when the holder is created, so binding never searches the
     * view tree.
     */
    static class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView attachmentIcon, leadingIcon, alertIcon, statusIcon, serviceIcon, badgeIcon, repeatIcon;
        TextView titleText, repeatText, statusText, captionText, timeText, attachmentsText;
        View paymentView, labelView;

        public PostViewHolder(View inflate) {
            super(inflate);
            attachmentIcon = (ImageView) inflate.findViewById(R.id.iconAt);
            leadingIcon = (ImageView) inflate.findViewById(R.id.imageLeading);
            alertIcon = (ImageView) inflate.findViewById(R.id.iconAlert);
            titleText = (TextView) inflate.findViewById(R.id.titleText);
            repeatText = (TextView) inflate.findViewById(R.id.repeatText2);
            statusText = (TextView) inflate.findViewById(R.id.recipientStatusText);
            captionText = (TextView) inflate.findViewById(R.id.captionText);
            timeText = (TextView) inflate.findViewById(R.id.timeText);
            serviceIcon = (ImageView) inflate.findViewById(R.id.pendingIcon);
            badgeIcon = (ImageView) inflate.findViewById(R.id.badgeImage);
            repeatIcon = (ImageView) inflate.findViewById(R.id.iconRepeat);
            statusIcon = (ImageView) inflate.findViewById(R.id.iconStatus);
            attachmentsText = (TextView) inflate.findViewById(R.id.attachmentsText);
            paymentView = inflate.findViewById(R.id.pendingContainer);
            labelView = inflate.findViewById(R.id.labelView);
        }
    }
}
