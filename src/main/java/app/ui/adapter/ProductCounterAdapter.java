/*
 * Paged list of product counters with a trailing load-more footer. getItemViewType marks the last
 * row as the footer, and onCreateViewHolder builds a progress or counter holder to match.
 * bindViewHolder either drives the footer spinner and load-more callback or fills a counter row
 * from the item at toItemIndex(position).
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.inapp.ProductCounter;
import io.zenbedor.app.ui.purchases.views.ProductCounterViewHolder;

import java.util.List;

public class ProductCounterAdapter extends HeaderFooterAdapter {

    public ProductCounterAdapter(Context mContext, List items) {
        super(mContext, items);
        this.setFooterCount(1);
    }

    // -999 marks the load-more footer row
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, which matches the single footer reserved in the
        // constructor. Any other position returns 0.
        if (position == getLastPosition()) {
            return -999;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        int adapterPosition = toItemIndex(position);
        if (type == -999) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.setPosition(position, adapterPosition);
            // The spinner is visible only while loading. When idle, with load-more enabled and a
            // listener set, binding the footer requests the next page.
            if (this.loadMoreEnabled && this.loading) {
                progressViewHolder.showProgress();
            } else {
                progressViewHolder.hideProgress();
            }
            if (this.loadMoreEnabled && !this.loading && this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore(progressViewHolder);
                return;
            }
            return;
        }
        if (type == 0) {
            // Counter rows get no click callback from this adapter.
            ProductCounterViewHolder counterViewHolder = (ProductCounterViewHolder) holder;
            ProductCounter counter = (ProductCounter) getItem(adapterPosition);
            counterViewHolder.setPosition(position, adapterPosition);
            counterViewHolder.bindProductCounter(counter);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -999) {
            return new ProgressViewHolder(context, parent);
        }
        return new ProductCounterViewHolder(context, parent);
    }
}
