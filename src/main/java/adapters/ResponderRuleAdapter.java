package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.responder.ResponderRule;
import io.zenbedor.app.ui.responder.views.ResponderRuleViewHolder;

import java.util.List;

/**
 * Auto-reply rule rows and one loading footer. Binding the footer while load more is on and idle asks
 * the listener for the next page.
 */
public class ResponderRuleAdapter extends HeaderFooterAdapter {

    private static final int ITEM_PROGRESS = -999;
    private static final int ITEM_NORMAL = 0;

    public ResponderRuleAdapter(Context context, List<ResponderRule> rules) {
        super(context, rules);
        setFooterCount(1);
    }

    /**
     * The row's delete was confirmed; nothing happens unless a subclass acts on it.
     */
    protected void onDelete(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
    }

    /**
     * The row's switch flipped the rule's enabled flag; nothing happens unless a subclass acts on it.
     */
    protected void onToggled(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
    }

    @Override
    public ResponderRule getItem(int index) {
        return (ResponderRule) super.getItem(index);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getLastPosition() ? ITEM_PROGRESS : ITEM_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_PROGRESS) {
            return new ProgressViewHolder(context, parent);
        }
        return new ResponderRuleViewHolder(context, parent) {
            @Override
            protected void onDelete(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
                super.onDelete(holder, rule, viewType, position);
                ResponderRuleAdapter.this.onDelete(holder, rule, viewType, position);
            }

            @Override
            protected void onToggled(ResponderRuleViewHolder holder, ResponderRule rule, int viewType, int position) {
                super.onToggled(holder, rule, viewType, position);
                ResponderRuleAdapter.this.onToggled(holder, rule, viewType, position);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_PROGRESS) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            if (loadMoreEnabled && loading) {
                progressViewHolder.showProgress();
            } else {
                progressViewHolder.hideProgress();
            }
            if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(progressViewHolder);
            }
            return;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.setPosition(position, toItemIndex(position));
        viewHolder.setData(getItem(toItemIndex(position)));
    }
}
