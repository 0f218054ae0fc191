/*
 * A timeline row for one message in a drip campaign. The constructor puts the row in a placeholder
 * state that shows only the create-first-message button and the upper timeline line. setCampaign
 * stores the owning campaign and service type. bindElement switches to the full content state only
 * when a campaign was set first, then fills the text, icon, delay and time from the element's post
 * template. Tapping the row or the add button opens CreateDripCampaignActivity; the add button
 * does so only below a FeatureFlags element limit. The more button offers edit and open actions in
 * a popup.
 */
package io.zenbedor.app.ui.drips.views;

import app.misc.PremiumDialogs;
import app.misc.PostTextFormatter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.MessageDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.ui.drips.CreateDripCampaignActivity;

import app.billing2.FeatureFlags;

public class DripElementViewHolder extends BaseViewHolder {

    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.timeline_view)
    LinearLayout mTimelineView;
    @BindView(R.id.timeline_top_line_view)
    View mTimelineTopLineView;
    @BindView(R.id.timeline_bottom_line_view)
    View mTimelineBottomLineView;
    @BindView(R.id.delay_view)
    AppCompatTextView mDelayView;
    @BindView(R.id.delay_unit_view)
    AppCompatTextView mDelayUnitView;
    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.sub_title_view)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.time_view)
    AppCompatTextView mTimeView;
    @BindView(R.id.icon)
    AppCompatImageView mIconView;
    @BindView(R.id.add_view)
    LinearLayout mAddView;
    @BindView(R.id.add_button)
    CardView mAddButton;
    @BindView(R.id.more_button)
    AppCompatImageView mMoreButton;
    @BindView(R.id.create_first_message_button)
    View createFirstMessageButton;

    /**
     * The owning campaign, set by setCampaign. bindElement and the click handlers read it, so it
     * must be set before binding.
     */
    private DripCampaign campaign;
    /**
     * Forwarded only on a row tap, as the "serviceType" extra.
     */
    private int serviceType;

    public DripElementViewHolder(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.view_drip_element, parent, 0, true);
        ButterKnife.bind(this, itemView);
        mAddButton.setOnClickListener(this);
        mMoreButton.setOnClickListener(this);

        // The placeholder state: no add area, no more button and no content, only the
        // create-first-message button.
        mAddView.setVisibility(View.GONE);
        mMoreButton.setVisibility(View.GONE);

        createFirstMessageButton.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        mTimelineTopLineView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the space of the bottom line in the layout.
        mTimelineBottomLineView.setVisibility(View.INVISIBLE);
    }

    private void editElement() {
        onDeleteElementConfirmed(this, (DripElement) data, subIndex, itemIndex);
    }

    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage(R.string.message_edit_drip_campaign_alert);
            builder.setNegativeButton(R.string.action_continue, this::editElement);
            builder.setPositiveButton(R.string.action_cancel, null);
            builder.build().show();
        } else if (item.getItemId() == R.id.action_open) {
            Intent intent = new Intent(context, CreateDripCampaignActivity.class);
            intent.putExtra("dripCampaign", campaign);
            intent.putExtra("dripElement", (Parcelable) data);
            context.startActivity(intent);
        }
        return false;
    }

    @Override
    public void onItemClick(View v, int position, int subIndex, int itemIndex) {
        super.onItemClick(v, position, subIndex, itemIndex);
        if (v == mAddButton) {
            // Opens an empty editor only while the element count is below
            // "max_drip_template_elements", with Integer.MAX_VALUE passed as the fallback. For
            // example, 5 elements against a limit of 5 shows the premium dialog instead.
            if (campaign.getElements().size() < FeatureFlags.getInstance().getInt("max_drip_template_elements", Integer.MAX_VALUE)) {
                Intent intent = new Intent(context, CreateDripCampaignActivity.class);
                intent.putExtra("dripCampaign", campaign);
                context.startActivity(intent);
            } else {
                PremiumDialogs.getInstance(context).showDripTemplateLimitDialog();
            }
        } else if (v == mMoreButton) {
            PopupMenu popupMenu = new PopupMenu(context, mMoreButton);

            popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
            popupMenu.inflate(R.menu.menu_drip_element_more);
            popupMenu.show();
        } else {
            // A tap anywhere else on the row opens the editor on this element, with the campaign
            // and service type.
            Intent intent = new Intent(context, CreateDripCampaignActivity.class);
            intent.putExtra("dripCampaign", campaign);
            intent.putExtra("serviceType", serviceType);
            intent.putExtra("dripElement", (Parcelable) data);
            context.startActivity(intent);
        }
    }

    public void bindElement(DripElement data, boolean isLast, boolean isAddButtonEnabled) {
        // Stores the element as data, which the popup actions and the row tap read back later.
        super.setData(data);

        // Without a campaign, only the add area is hidden; the other visibility changes are not
        // undone, so a recycled holder keeps whichever state it had last.
        if (campaign != null) {
            mAddView.setVisibility(isAddButtonEnabled ? View.VISIBLE : View.GONE);

            mTimelineTopLineView.setVisibility(View.VISIBLE);
            mTimelineBottomLineView.setVisibility(View.VISIBLE);
            mMoreButton.setVisibility(View.VISIBLE);

            createFirstMessageButton.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mAddView.setVisibility(View.GONE);
        }

        BaseMessage baseMessage = data.getPostTemplate();

        // Without a post template, the text, icon, delay and time from an earlier binding stay on
        // screen.
        if (baseMessage == null) return;

        mTitleView.setText(baseMessage.getBody());
        // Hidden when empty, so a message with only attachments shows no blank title line.
        mTitleView.setVisibility(TextUtils.isEmpty(mTitleView.getText()) ? View.GONE : View.VISIBLE);

        String subTitleText = PostTextFormatter.forContext(context).describeAttachments(baseMessage);

        mSubtitleView.setText(subTitleText);
        // The subtitle describes the attachments and collapses when that description is empty.
        mSubtitleView.setVisibility(TextUtils.isEmpty(mSubtitleView.getText()) ? View.GONE : View.VISIBLE);
        mIconView.setImageResource(Post.getServiceTypeMainIconResource(data.getPostTemplate().getServiceType()));

        // The stored delay is shown one higher: a day delay of 0 is displayed as 1 through the
        // format string.
        mDelayView.setText(context.getString(R.string.message_drip_campaign_delay_format, data.getDayDelay() + 1));
        mTimeView.setText(data.getTimeStr());
    }

    /**
     * Must be called before bindElement, because bindElement reads campaign to choose between the
     * placeholder and content states.
     */
    public void setCampaign(DripCampaign campaign, int serviceType) {
        this.campaign = campaign;
        this.serviceType = serviceType;
    }

    /**
     * Does nothing here; editElement calls it after the user confirms the edit dialog.
     */
    protected void onDeleteElementConfirmed(DripElementViewHolder self, DripElement element, int subIndex, int itemIndex) {
    }

}
