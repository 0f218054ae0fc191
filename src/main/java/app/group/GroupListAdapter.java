/*
 * A RecyclerView adapter that shows groups as rows and sends row actions to a GroupActionListener.
 * It keeps two lists: originalGroups holds every group passed in, and filteredGroups holds the
 * rows currently shown. filter rebuilds filteredGroups from originalGroups. Checked state lives on
 * each GroupBean, so it survives filtering and rebinding. selectionMode decides whether the check
 * icon is visible and whether tapping a row toggles its check or reports a click. Click handlers
 * look up the row's group by its current adapter position, so they read filteredGroups and must
 * agree with what bind showed.
 */
package app.group;

import app.misc.Dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.widget.ClickListenerWrapper;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {

    /**
     * Used in bind to look up the members label and in onTypeClick as the context for the
     * confirmation dialog.
     */
    private Context context;
    private GroupActionListener listener;

    /**
     * Every group, in the order given to the constructor. filter and getCheckedGroups read this
     * list; removeItem leaves it unchanged.
     */
    private List<GroupBean> originalGroups;
    /**
     * The visible rows. Each adapter position indexes into this list, so getItemCount, bind and
     * every click handler depend on it.
     */
    private List<GroupBean> filteredGroups;

    private boolean selectionMode;


    /**
     * Both lists are new ArrayList copies, so later changes to the caller's list do not reach the
     * adapter.
     */
    public GroupListAdapter(List<GroupBean> groups, Context context) {
        this.originalGroups = new ArrayList<>(groups);
        this.filteredGroups = new ArrayList<>(groups);
        this.context = context;
    }

    /**
     * Matches on a case-insensitive prefix of the group name, and empty or null text keeps every
     * group. For example, "fa" keeps "Family" but drops "My fam". The adapter then redraws all
     * rows because any row may have changed.
     */
    public void filter(String text) {
        filteredGroups = new ArrayList<>();
        for (GroupBean group : originalGroups) {
            if(TextUtils.isEmpty(text) || group.getGroupName().toLowerCase().startsWith(text.toLowerCase())) {
                filteredGroups.add(group);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredGroups.size();
    }

    /**
     * Scans originalGroups rather than the visible rows, so groups hidden by the current filter
     * are still returned if they are checked.
     */
    public ArrayList<GroupBean> getCheckedGroups() {
        ArrayList<GroupBean> checkedGroups = new ArrayList<>();
        if(originalGroups != null && originalGroups.size() > 0) {
            for (GroupBean bean : originalGroups) {
                if(bean.isCheck()) {
                    checkedGroups.add(bean);
                }
            }
        }
        return checkedGroups;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_row_layout, parent, false);
        return new GroupViewHolder(view);
    }

    /**
     * With autoCheck true the group is always checked, which is what a long press does. With
     * autoCheck false the current state is flipped, which is what a row tap in selection mode
     * does.
     */
    public void updateCheck(GroupViewHolder holder, boolean autoCheck) {
        ImageView checkIcon = holder.itemView.findViewById(R.id.account_check);
        GroupBean group = holder.group;
        if (group != null) {
            if (!autoCheck && group.isCheck()) {
                checkIcon.setSelected(false);
                group.setCheck(false);
            } else {
                checkIcon.setSelected(true);
                group.setCheck(true);
            }
        }
    }

    /**
     * Returns the adapter so that construction and listener setup can be chained.
     */
    public GroupListAdapter setListener(GroupActionListener actionListener) {
        this.listener = actionListener;
        return this;
    }

    /**
     * Rebinds every row so that each check icon is shown or hidden to match the new mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored. The entry is removed only from the visible list, so
     * getCheckedGroups and a later filter call still see that group.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < filteredGroups.size()) {
            filteredGroups.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Finds its child views and wires the click handlers once. bind then fills the views each time
     * the row is reused for another position.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView membersText;
        ImageView checkView;
        ImageView typeIcon;
        ImageView starIcon;
        ImageView moreButton;

        GroupBean group;
        int position;

        public GroupViewHolder(View itemView) {
            super(itemView);

            checkView = itemView.findViewById(R.id.account_check);
            nameText = itemView.findViewById(R.id.group_name);
            membersText = itemView.findViewById(R.id.group_members);
            starIcon = itemView.findViewById(R.id.group_star);
            typeIcon = itemView.findViewById(R.id.group_type);
            moreButton = itemView.findViewById(R.id.group_more);

            starIcon.setOnClickListener(new ClickListenerWrapper(this::onStarClick));

            typeIcon.setOnClickListener(new ClickListenerWrapper(this::onTypeClick));

            moreButton.setOnClickListener(new ClickListenerWrapper(this::onMoreClick));

            checkView.setOnClickListener(this::onCheckClick);

            itemView.setOnClickListener(this::onItemClick);

            itemView.setOnLongClickListener(this::onItemLongClick);
        }

        /**
         * Each handler rereads getAdapterPosition when the click happens, because rows can shift
         * after filter or removeItem. NO_POSITION means the row is being removed or rebound.
         */
        private void onStarClick(View view) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onStarToggled(getAdapterPosition(), filteredGroups.get(getAdapterPosition()));
            }
        }

        private void onTypeConfirmed(Integer type) {
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onTypeChanged(filteredGroups.get(getAdapterPosition()), type);
            }
        }

        /**
         * The target type is chosen now and captured by the lambda. It is sent to the listener
         * only if the dialog is confirmed, after the position is checked again.
         */
        private void onTypeClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            int message;
            Integer type;
            Integer currentType = filteredGroups.get(getAdapterPosition()).getType();

            // Type 3 is offered conversion to type 2, any other type to type 3
            if (currentType != null && currentType == 3) {
                message = R.string.sw_group_convert_dialog_message_t_to_s;
                type = 2;
            } else {
                message = R.string.sw_group_convert_dialog_message_s_to_t;
                type = 3;
            }

            Dialogs.showOneButtonDialog(context, R.string.sw_group_convert_dialog_title, message,
                    2131953330, true, () -> onTypeConfirmed(type));
        }

        /**
         * Each menu entry maps to one listener call for the group in this row. The handler returns
         * false for every item.
         */
        private boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.group_edit) {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onGroupEdit(filteredGroups.get(getAdapterPosition()));
                }
                return false;
            } else if (item.getItemId() == R.id.group_duplicate) {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onGroupDuplicate(getAdapterPosition(), filteredGroups.get(getAdapterPosition()));
                }
                return false;
            } else if (item.getItemId() == R.id.group_delete) {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onGroupDelete(getAdapterPosition(), filteredGroups.get(getAdapterPosition()));
                }
                return false;
            }
            return false;
        }

        /**
         * A new popup menu is built for each tap, anchored to the more button.
         */
        private void onMoreClick(View view) {
            PopupMenu popup = new PopupMenu(moreButton.getContext(), moreButton);
            popup.setOnMenuItemClickListener(this::onMenuItemClick);
            popup.inflate(R.menu.group_item_dropdown);
            popup.show();
        }

        /**
         * Toggles the check directly, whatever selectionMode is and whether or not a listener is
         * set.
         */
        private void onCheckClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            GroupBean group = filteredGroups.get(getAdapterPosition());
            ImageView checkIcon = (ImageView) view;

            if (group != null) {
                if (group.isCheck()) {
                    checkIcon.setSelected(false);
                    group.setCheck(false);
                } else {
                    checkIcon.setSelected(true);
                    group.setCheck(true);
                }
            }
        }

        /**
         * Without a listener a tap does nothing, even in selection mode. In selection mode the tap
         * toggles the check and does not report a click.
         */
        private void onItemClick(View view) {
            if (listener != null) {
                if (selectionMode) {
                    updateCheck(this, false);
                } else if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onGroupClicked(filteredGroups.get(getAdapterPosition()));
                }
            }
        }

        /**
         * Always checks this row and passes the current selectionMode unchanged. The listener
         * decides whether to turn the mode on through setSelectionMode. The true return value
         * consumes the long press, so no normal click follows.
         */
        private boolean onItemLongClick(View view) {
            if (listener != null) {
                updateCheck(this, true);
                listener.onSelectionModeChanged(selectionMode);
            }
            return true;
        }

        public void bind(int position) {
            this.position = position;
            // The group is cached on the holder so that updateCheck can read it without looking up
            // a position.
            group = filteredGroups.get(this.position);

            if (group != null) {
                checkView.setSelected(group.isCheck());
                group.setCheck(group.isCheck());

                nameText.setText(group.getGroupName());
                // Formats the member count before the localized label; for example, 3 members
                // gives "3 " followed by the group_members string.
                membersText.setText(
                        String.format(Locale.getDefault(), "%d %s", group.getMemberBeans().size(),
                                context.getString(R.string.group_members)));

                // Types 2 and 3 each get an icon, and any other type, or none, hides it.
                if (group.getType() != null) {
                    typeIcon.setVisibility(View.VISIBLE);
                    if (group.getType() == 2) {
                        typeIcon.setImageResource(R.drawable.ic_vector_facebook_min);
                    } else if (group.getType() == 3) {
                        typeIcon.setImageResource(R.drawable.ic_vector_tumblr_min);
                    } else {
                        typeIcon.setVisibility(View.GONE);
                    }
                } else {
                    typeIcon.setVisibility(View.GONE);
                }

                if (group.isStar()) {
                    starIcon.setImageResource(R.drawable.ic_vector_star_selected);
                } else {
                    starIcon.setImageResource(R.drawable.ic_vector_star_unselected);
                }
            }

            // Check icon visibility follows the adapter-wide mode and does not depend on the
            // group, so it is set even when the group is null.
            if (selectionMode) {
                checkView.setVisibility(View.VISIBLE);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks for row actions. Each position passed is the adapter position into the filtered
     * list at the time of the click.
     */
    public interface GroupActionListener {
        void onGroupClicked(GroupBean group);

        void onGroupDelete(int position, GroupBean group);

        void onGroupDuplicate(int position, GroupBean group);

        void onGroupEdit(GroupBean group);

        void onStarToggled(int position, GroupBean group);

        void onTypeChanged(GroupBean group, Integer type);

        void onSelectionModeChanged(boolean selectionMode);
    }
}
