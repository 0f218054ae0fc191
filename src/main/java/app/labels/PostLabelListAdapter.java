/*
 * RecyclerView adapter on HeaderFooterAdapter that lists label rows followed by one footer row
 * holding a progress indicator. getItemViewType treats the last position as the footer and every
 * other position as a label row. onCreateViewHolder and bindViewHolder both switch on that same
 * type. Binding the footer also drives paging: it shows the spinner only while a load runs, and
 * when more loading is allowed and idle it asks the load-more listener for the next page.
 */
package app.labels;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.ui.postlabels.views.PostLabelViewHolder;
import app.ui.progress.ProgressViewHolder;
import labels.LabelInfo;

import java.util.List;

public abstract class PostLabelListAdapter extends HeaderFooterAdapter {
    public PostLabelListAdapter(Context context, List list) {
        super(context, list);
        // Reserves the single footer slot that getItemViewType reports as the progress row.
        setFooterCount(1);
    }

    // -999 marks the footer progress row
    @Override
    public int getItemViewType(int position) {
        return position == getLastPosition() ? -999 : 0;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Converts the adapter position to the list index used by getItem, and both indexes are
        // handed to each holder.
        int itemIndex=toItemIndex(position);
        if (viewType == -999) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.setPosition(position, itemIndex);
            if (loadMoreEnabled && loading) {
                progressViewHolder.showProgress();
            } else {
                progressViewHolder.hideProgress();
            }
            // The footer binds as it is about to be shown, so this is where the next page is
            // requested. It fires only while loading is false, so repeated binds during a load
            // start nothing new.
            if (loadMoreEnabled && !loading) {
                HeaderFooterAdapter.OnLoadMoreListener loadMoreListener = this.loadMoreListener;
                if (loadMoreListener != null)
                    loadMoreListener.onLoadMore(progressViewHolder);
            }
        } else
           if (viewType == 0) {
            PostLabelViewHolder postLabelViewHolder = (PostLabelViewHolder) holder;
            LabelInfo labelInfo = (LabelInfo) getItem(itemIndex);
            postLabelViewHolder.setPosition(position, itemIndex);
            postLabelViewHolder.bindLabel(labelInfo);

        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -999) {
            return new ProgressViewHolder(context, parent);

        } else {
            return new PostLabelViewHolder(context, parent) {
            };
        }
    }
}
