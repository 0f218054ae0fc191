/*
 * Paged list of purchases framed by one header row at position 0 and one load-more footer at the
 * last position. Purchase rows are bound from the item at toItemIndex(position) and report the
 * purchase id as their item id. The header is a filter selector whose selected index comes from
 * setHeaderPadding. Binding the footer while idle asks the listener for the next page.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.inapp.ProductPurchase;
import io.zenbedor.app.ui.purchases.views.PurchaseHeaderViewHolder;
import io.zenbedor.app.ui.purchases.views.PurchaseViewHolder;

import java.util.List;

public class PurchaseAdapter extends HeaderFooterAdapter {

    private int headerPadding;

    public PurchaseAdapter(Context mContext, List items) {
        super(mContext, items);
        this.setHeaderCount(1);
        this.setFooterCount(1);
    }

    @Override
    public long getItemId(int position) {
        // Header and footer rows have no backing purchase, so both report -1 instead of reading an
        // item.
        if (position == 0) {
            return -1L;
        }
        if (position == getLastPosition()) {
            return -1L;
        } else {
            return ((ProductPurchase) getItem(toItemIndex(position))).getId();
        }
    }

    // 1 is the header row, -999 the load-more footer row
    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so if position 0 were also the last position it would still
        // be treated as the header.
        if (position == 0) {
            return 1;
        }
        if (position == getLastPosition()) {
            return -999;
        }
        return 0;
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
            // listener set, binding the footer triggers the next page load.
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
        switch (type) {
            case 0:
                PurchaseViewHolder purchaseViewHolder = (PurchaseViewHolder) holder;
                ProductPurchase purchase = (ProductPurchase) getItem(adapterPosition);
                purchaseViewHolder.setPosition(position, adapterPosition);
                purchaseViewHolder.bindPurchase(purchase);
                return;
            case 1:
                PurchaseHeaderViewHolder headerViewHolder = (PurchaseHeaderViewHolder) holder;
                headerViewHolder.setPosition(position, adapterPosition);
                // Selects the filter last passed to setHeaderPadding, which is 0 until set.
                headerViewHolder.setSelectedIndex(this.headerPadding);
                // The header always offers an "all" option and is given no data.
                headerViewHolder.setHasAllFilter(true);
                headerViewHolder.setData(null);
                return;
            default:
                return;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new PurchaseHeaderViewHolder(context, parent);
        } else if (viewType == -999) {
            return new ProgressViewHolder(context, parent);
        } else {
            return new PurchaseViewHolder(context, parent);
        }
    }

    /**
     * The value is only stored, and the header shows it the next time it is bound. Position 0 must
     * be refreshed for a new index to appear.
     */
    public void setHeaderPadding(int headerPadding) {
        this.headerPadding = headerPadding;
    }
}
