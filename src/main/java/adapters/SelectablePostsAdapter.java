/*
 * Shows a list of posts below up to three optional header rows: a day selector, an
 * add-phone-number prompt and an alarm-permission prompt. After the posts comes one footer row
 * that shows loading progress and asks for more data whenever it is bound. updateItemCount,
 * getItemViewType and getItemId must agree on which flags are on, and visible header rows always
 * appear in the order day selector, add-phone, alarm. Long-pressing a post starts an ActionMode,
 * after which taps toggle posts in selectedPosts. clearSelection then resets every marked post
 * when the last one is deselected, on delete, when the mode is destroyed, or on detach.
 */
package adapters;

import databinding.ItemDayBinding;
import app.ui.progress.ProgressViewHolder;
import app.prefs.SettingStore;

import android.content.Context;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import filter.PostFilter;
import views.DayViewHolder;
import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.home.views.AddPhoneNumberViewHolder;
import io.zenbedor.app.ui.home.views.AlarmPermissionViewHolder;
import io.zenbedor.app.ui.home.views.PostObjectViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectablePostsAdapter extends HeaderFooterAdapter {

    // View types of the header rows, the loading footer and the posts
    private static final int HEADER_ID = -2;
    private static final int ITEM_ALARM = -1;
    private static final int ADD_PHONE_ID = -3;
    private static final int ITEM_PROGRESS = -999;
    private static final int ITEM_NORMAL = 0;

    /**
     * Posts currently marked, in the order they were marked; updateSelection and clearSelection
     * keep it in step with each post's own selected flag.
     */
    private final ArrayList<Post> selectedPosts = new ArrayList<>();
    private PostFilter.Status selectedDay;
    private boolean showHeader = true;
    private boolean showAddPhoneNumber;
    private boolean showAlarmPermission;
    /**
     * True from onPrepareActionMode until clearSelection runs; while true, taps on posts toggle
     * selection instead of opening them.
     */
    private boolean selectionMode;
    private ActionMode actionMode;
    private SelectionListener selectionListener;

    public SelectablePostsAdapter(Context context, List<Post> posts) {
        super(context, posts);
        updateItemCount();
        // The single footer slot holds the progress row, which getItemViewType places at
        // getLastPosition.
        setFooterCount(1);
    }

    /**
     * Copies the post's current selected flag into selectedPosts; both callers run it right after
     * toggleSelection. Deselecting the last marked post ends selection mode entirely.
     */
    private void updateSelection(Post post) {
        if (post.isSelected()) {
            selectedPosts.add(post);
        } else {
            selectedPosts.remove(post);
        }

        if (selectedPosts.isEmpty()) {
            clearSelection();
        }
    }

    private void onDayClicked(PostFilter.Status day) {
        setSelectedDay(day, true);
    }

    protected void onSelectionDeleted(ArrayList<Post> selectedPosts) {
    }

    public void onPostMenuItemClicked(MenuItem item, Post post) {

    }

    private final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            selectionMode = true;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_delete) {
                // This passes the live list, and clearSelection empties it right afterwards, so an
                // override that needs the posts later must copy them.
                onSelectionDeleted(selectedPosts);
                clearSelection();
                notifyDataSetChanged();
                mode.finish();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            clearSelection();
        }
    };

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * With notify false the listener is skipped. No notifyDataSetChanged happens here, so the day
     * header shows the new day only on its next bind.
     */
    public void setSelectedDay(PostFilter.Status day, boolean notify) {
        this.selectedDay = day;
        if (notify && selectionListener != null) {
            selectionListener.onSelectedDayChanged(day);
        }
    }

    public boolean hasAddPhoneNumberItem() {
        return showAddPhoneNumber;
    }

    public boolean hasAlarmPermissionItem() {
        // The alarm prompt appears only when there is at least one post. updateItemCount reads
        // this, so the header count reflects the items as they were at its last call.
        return showAlarmPermission && !items.isEmpty();
    }

    public void setShowAddPhoneNumber(boolean show, boolean notify) {
        this.showAddPhoneNumber = show;
        updateItemCount();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setShowAlarmPermission(boolean show, boolean notify) {
        this.showAlarmPermission = show;
        updateItemCount();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setShowHeader(boolean show, boolean notify) {
        this.showHeader = show;
        updateItemCount();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Example: header on, alarm on with posts, add-phone off gives a header count of 2, so posts
     * start at position 2.
     */
    public void updateItemCount() {
        int headerCount = (showHeader ? 1 : 0)
                + (hasAlarmPermissionItem() ? 1 : 0)
                + (hasAddPhoneNumberItem() ? 1 : 0);
        super.setHeaderCount(headerCount);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == HEADER_ID) {
            viewHolder = new DayViewHolder(getContext(), parent, ItemDayBinding.inflate(LayoutInflater.from(getContext())))
                    .setOnDayClickListener(this::onDayClicked);
        } else if (viewType == ITEM_ALARM) {
            viewHolder = new AlarmPermissionViewHolder(context, parent) {
                @Override
                public void onDismissClick() {
                    super.onDismissClick();
                    // Dismissing a prompt removes its row by recomputing the header count and
                    // redrawing the whole list.
                    setShowAlarmPermission(false, true);
                }
            };
        } else if (viewType == ADD_PHONE_ID) {
            viewHolder = new AddPhoneNumberViewHolder(context, parent) {
                @Override
                public void onDismissClick() {
                    super.onDismissClick();
                    // The add-phone prompt also passes false to
                    // SettingStore.setAddPhoneNbrViewEnabled before hiding its row.
                    SettingStore.setAddPhoneNbrViewEnabled(false);
                    setShowAddPhoneNumber(false, true);
                }
            };
        } else if (viewType == ITEM_PROGRESS) {
            viewHolder = new ProgressViewHolder(context, parent);
        } else {
            viewHolder = new PostObjectViewHolder(context, parent) {

                @Override
                public void onItemClick(View v, int section, int group, int position) {
                    if (!SelectablePostsAdapter.this.selectionMode) {
                        super.onItemClick(v, section, group, position);
                    } else {
                        toggleSelection();
                        SelectablePostsAdapter.this.updateSelection((Post) getData());
                    }
                }

                @Override
                public void onItemLongClick(View v, int section, int group, int position) {
                    super.onItemLongClick(v, section, group, position);
                    if (!SelectablePostsAdapter.this.selectionMode) {
                        // Only the first long press opens an ActionMode, because selectionMode
                        // turns true in onPrepareActionMode; later long presses just toggle. The
                        // adapter's context must be an AppCompatActivity, or this cast throws.
                        SelectablePostsAdapter.this.actionMode = ((AppCompatActivity) context).startActionMode(SelectablePostsAdapter.this.actionModeCallback, ActionMode.TYPE_PRIMARY);
                    }
                    toggleSelection();
                    SelectablePostsAdapter.this.updateSelection((Post) getData());
                }

                @Override
                public void onMenuAction(MenuItem item, Post post) {
                    SelectablePostsAdapter.this.onPostMenuItemClicked(item, post);
                }
            };
        }

        return viewHolder;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Ends any open ActionMode and unmarks posts so the selection does not outlive the list.
        clearSelection();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void clearSelection() {
        if (actionMode != null) {
            actionMode.finish();
        }
        selectionMode = false;
        // The redraw happens only when something was marked, so an empty selection costs no
        // rebind.
        if (!selectedPosts.isEmpty()) {
            for (Post post : selectedPosts) {
                post.setSelected(false);
            }
            selectedPosts.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // Header rows and the footer get -1 and only posts report their own id. Example: header
        // and alarm shown means positions 0 and 1 return -1, and position 2 is the first post.
        if (position == 0) {
            if (showHeader) {
                return -1L;
            } else if (hasAlarmPermissionItem()) {
                return -1L;
            } else if (hasAddPhoneNumberItem()) {
                return -1L;
            }
        }

        if (position == 1) {
            if (showHeader && hasAlarmPermissionItem()) {
                return -1L;
            } else if (showHeader && hasAddPhoneNumberItem()) {
                return -1L;
            } else if (hasAddPhoneNumberItem() && hasAlarmPermissionItem()) {
                return -1L;
            }
        }

        if (position == 2) {
            if (showHeader & hasAlarmPermissionItem() && hasAddPhoneNumberItem()) {
                return -1L;
            }
        }

        if (position == getLastPosition()) {
            return -1L;
        }

        int adapterPosition = toItemIndex(position);
        return ((Post) getItem(adapterPosition)).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with header off and both prompts on: position 0 is ADD_PHONE_ID, position 1 is
        // ITEM_ALARM, and posts begin at 2. With all three on, the day header, add-phone and alarm
        // fill positions 0, 1 and 2.
        if (position == 0) {
            if (showHeader) {
                return HEADER_ID;
            } else if (hasAddPhoneNumberItem()) {
                return ADD_PHONE_ID;
            } else if (hasAlarmPermissionItem()) {
                return ITEM_ALARM;
            }
        }

        if (position == 1) {
            if (showHeader & hasAlarmPermissionItem() && hasAddPhoneNumberItem()) {
                return ADD_PHONE_ID;
            } else if (showHeader && hasAddPhoneNumberItem()) {
                return ADD_PHONE_ID;
            } else if (showHeader && hasAlarmPermissionItem()) {
                return ITEM_ALARM;
            } else if (hasAddPhoneNumberItem() && hasAlarmPermissionItem()) {
                return ITEM_ALARM;
            }
        }

        if (position == 2) {
            if (showHeader & hasAlarmPermissionItem() && hasAddPhoneNumberItem()) {
                return ITEM_ALARM;
            }
        }

        if (position == getLastPosition()) {
            return ITEM_PROGRESS;
        }

        return ITEM_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    public void bindViewHolder(BaseViewHolder viewHolder, int position) {
        int type = getItemViewType(position);

        // The base class converts the list position to an item index. The footer and day holders
        // receive it too, but only ITEM_NORMAL uses it to fetch a post.
        int adapterPosition = toItemIndex(position);

        if (type == ITEM_PROGRESS) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
            progressViewHolder.setPosition(position, adapterPosition);
            // The spinner shows only while a load is in progress with load-more enabled.
            if (loadMoreEnabled && loading) {
                progressViewHolder.showProgress();
            } else {
                progressViewHolder.hideProgress();
            }

            // Binding the footer while idle starts the next load, so scrolling to the end pages in
            // more posts.
            if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(progressViewHolder);
            }
        } else if (type == HEADER_ID) {
            DayViewHolder day = (DayViewHolder) viewHolder;
            day.setPosition(position, adapterPosition);
            day.setSelectedDayId(selectedDay == null ? null : selectedDay.getId());
        } else if (type == ITEM_NORMAL) {
            PostObjectViewHolder item = (PostObjectViewHolder) viewHolder;
            Post post = (Post) getItem(adapterPosition);
            item.setPosition(position, adapterPosition);
            item.bindPost(post);

            // Only the post at item index 1 shows the ad. Every other post has it set false
            // explicitly, which resets recycled holders.
            item.setAdVisible(adapterPosition == 1);
        }
    }

    public interface SelectionListener {
        void onSelectedDayChanged(PostFilter.Status day);
    }
}
