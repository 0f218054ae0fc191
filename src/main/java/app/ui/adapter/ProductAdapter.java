/*
 * Abstract paged list of products in which every row but the last is a product and the last is a
 * load-more footer. Binding that footer is what asks the listener for the next page. Subclasses
 * decide what a product tap does through onProductClick.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.inapp.Product;
import io.zenbedor.app.ui.purchases.views.ProductViewHolder;

import java.util.List;

public abstract class ProductAdapter extends HeaderFooterAdapter {

    public ProductAdapter(Context mContext, List items) {
        super(mContext, items);
        // One footer row is reserved for the load-more indicator, so the last position never maps
        // to a product.
        this.setFooterCount(1);
    }

    // -999 marks the load-more footer row
    @Override
    public int getItemViewType(int position) {
        if (position == getLastPosition()) {
            return -999;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public void bindViewHolder(BaseViewHolder baseViewHolder, int position) {
        int type = getItemViewType(position);
        int adapterPosition = toItemIndex(position);
        if (type == -999) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) baseViewHolder;
            progressViewHolder.setPosition(position, adapterPosition);
            // The footer shows a spinner only while a page is loading. Otherwise it hides the
            // spinner and, if load-more is enabled and a listener is set, asks for the next page,
            // so each bind of an idle footer requests more.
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
            ProductViewHolder productViewHolder = (ProductViewHolder) baseViewHolder;
            Product product = (Product) getItem(adapterPosition);
            productViewHolder.setPosition(position, adapterPosition);
            productViewHolder.bindProduct(product);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Product rows are an anonymous subclass that keeps the base click handling and then
        // passes the product at the clicked item index to onProductClick.
        return viewType == -999 ? new ProgressViewHolder(context, parent) : new ProductViewHolder(context, parent) {
            @Override
            public void onItemClick(View view, int position, int viewType, int adapterPosition) {
                super.onItemClick(view, position, viewType, adapterPosition);
                ProductAdapter.this.onProductClick((Product) ProductAdapter.this.getItem(adapterPosition));
            }
        };
    }

    public abstract void onProductClick(Product product);
}
