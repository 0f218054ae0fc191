package views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.ui.drips.views.DripCampaignViewHolder;
import app.ui.progress.ProgressViewHolder;

import java.util.List;

/**
 * Drip campaign rows with one footer row that shows load-more progress. A row's edit action
 * reaches onDuplicateAction and its delete action onDeleteAction.
 */
public class CampaignListAdapter extends HeaderFooterAdapter {
    public CampaignListAdapter(Context context, List list) {
        super(context, list);
        setFooterCount(1);
    }

    // -999 marks the footer progress row
    @Override
    public int getItemViewType(int position) {
        return position == getLastPosition() ? -999 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -999) {
            return new ProgressViewHolder(context, parent);
        }
        return new DripCampaignViewHolder(context, parent) {
            @Override
            protected void onEditConfirmed(DripCampaignViewHolder self, DripCampaign campaign, int subIndex, int itemIndex) {
                onDuplicateAction(self, campaign, subIndex, itemIndex);
            }

            @Override
            protected void onDeleteConfirmed(DripCampaignViewHolder self, DripCampaign campaign, int subIndex, int itemIndex) {
                onDeleteAction(self, campaign, subIndex, itemIndex);
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemIndex = toItemIndex(position);
        if (getItemViewType(position) == -999) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.setPosition(position, itemIndex);
            if (loadMoreEnabled && loading) {
                progressViewHolder.showProgress();
            } else {
                progressViewHolder.hideProgress();
            }
            if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(progressViewHolder);
            }
        } else {
            DripCampaignViewHolder campaignViewHolder = (DripCampaignViewHolder) holder;
            campaignViewHolder.setPosition(position, itemIndex);
            campaignViewHolder.setData(getItem(itemIndex));
        }
    }

    protected void onDeleteAction(DripCampaignViewHolder holder, DripCampaign campaign, int section, int row) {
    }

    protected void onDuplicateAction(DripCampaignViewHolder holder, DripCampaign campaign, int section, int row) {
    }
}
