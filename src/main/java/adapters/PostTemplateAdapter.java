package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.templates.views.PostTemplateViewHolder;

import java.util.List;

/**
 * Template rows and one loading footer. Binding the footer while load more is on and idle asks
 * the listener for the next page.
 */
public class PostTemplateAdapter extends HeaderFooterAdapter {

    private static final int ITEM_PROGRESS = -999;
    private static final int ITEM_NORMAL = 0;

    public PostTemplateAdapter(Context context, List<PostTemplate> templates) {
        super(context, templates);
        setFooterCount(1);
    }

    /**
     * A confirmed action on a row; nothing happens unless a subclass acts on it.
     */
    protected void onTemplateAction(PostTemplateViewHolder holder, PostTemplate template, int pos, int actionId) {
    }

    @Override
    public PostTemplate getItem(int index) {
        return (PostTemplate) super.getItem(index);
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
        return new PostTemplateViewHolder(context, parent) {
            @Override
            protected void onTemplateAction(PostTemplateViewHolder holder, PostTemplate template, int subIndex, int itemIndex) {
                super.onTemplateAction(holder, template, subIndex, itemIndex);
                PostTemplateAdapter.this.onTemplateAction(holder, template, subIndex, itemIndex);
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
        ((PostTemplateViewHolder) viewHolder).bindTemplate(getItem(toItemIndex(position)));
    }
}
