package io.zenbedor.app.ui.responder.views;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;

import app.util2.MessageDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.ui.responder.CreateResponderRuleActivity;

/**
 * List row for one auto-reply rule. A tap opens the rule for editing, the switch flips its enabled
 * flag and the more button offers duplicate and delete. onToggled and onDelete (after the delete is
 * confirmed) do nothing here; the adapter acts on them.
 */
public class ResponderRuleViewHolder extends BaseViewHolder {

    private final AppCompatTextView mTitleView;
    private final AppCompatTextView mSubtitleView;
    private final AppCompatImageView mIconView;
    private final SwitchCompat mEnabledSwitch;
    private final AppCompatImageView mMoreButton;

    public ResponderRuleViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_responder_rule, parent, 0, true);
        mTitleView = itemView.findViewById(R.id.title_view);
        mSubtitleView = itemView.findViewById(R.id.sub_title_view);
        mIconView = itemView.findViewById(R.id.icon);
        mEnabledSwitch = itemView.findViewById(R.id.enabled_switch);
        mMoreButton = itemView.findViewById(R.id.more_button);
        mMoreButton.setOnClickListener(this);
        mEnabledSwitch.setOnClickListener(v -> {
            ResponderRule rule = (ResponderRule) data;
            rule.setEnabled(mEnabledSwitch.isChecked());
            onToggled(this, rule, getItemViewType(), itemIndex);
        });
    }

    @Override
    public void setData(Object o) {
        super.setData(o);
        ResponderRule rule = (ResponderRule) o;
        mTitleView.setText(rule.getTitle());
        mSubtitleView.setText(rule.getMessage());
        mIconView.setImageResource(Post.getServiceTypeMainIconResource(rule.getServiceType()));
        mEnabledSwitch.setChecked(rule.isEnabled());
    }

    @Override
    public void onItemClick(View v, int position, int subIndex, int itemIndex) {
        super.onItemClick(v, position, subIndex, itemIndex);
        if (v == mMoreButton) {
            PopupMenu popupMenu = new PopupMenu(context, mMoreButton);
            popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
            popupMenu.inflate(R.menu.menu_responder_rule_more);
            popupMenu.show();
        } else {
            openRule(null);
        }
    }

    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_duplicate) {
            openRule("duplicateAutoReplyRule");
        } else if (item.getItemId() == R.id.action_delete) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage(R.string.message_delete_responder_rule);
            builder.setNegativeButton(R.string.action_continue,
                    () -> onDelete(this, (ResponderRule) data, getItemViewType(), itemIndex));
            builder.setPositiveButton(R.string.action_cancel, null);
            builder.build().show();
        }
        return false;
    }

    private void openRule(String action) {
        Intent intent = new Intent(context, CreateResponderRuleActivity.class);
        intent.setAction(action);
        intent.putExtra("autoReplyRule", (ResponderRule) data);
        context.startActivity(intent);
    }

    protected void onDelete(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
    }

    protected void onToggled(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
    }
}
