package adapters;

import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.progress.ProgressViewHolder;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.libs.design.HeaderFooterAdapter;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.home.views.PostHeaderViewHolder;
import io.zenbedor.app.ui.home.views.PostObjectViewHolder;

import java.util.List;

/**
 * The home post list: the status filter row, one row per post, and one loading footer. Binding the
 * footer while load more is on and idle asks the listener for the next page.
 */
public class PostsAdapter extends HeaderFooterAdapter {

    private static final int HEADER_ID = -2;
    private static final int ITEM_PROGRESS = -999;
    private static final int ITEM_NORMAL = 0;

    private int filterIndex;

    public PostsAdapter(Context context, List<Post> posts) {
        super(context, posts);
        setHeaderCount(1);
        setFooterCount(1);
    }

    /**
     * The position in Statuses.ALL that the filter row shows selected.
     */
    public void setFilterIndex(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    /**
     * An action picked in a post's menu; nothing happens unless a subclass acts on it.
     */
    public void onPostMenuItemClicked(MenuItem item, Post post) {
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEADER_ID;
        if (position == getLastPosition()) return ITEM_PROGRESS;
        return ITEM_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_ID) {
            return new PostHeaderViewHolder(context, parent);
        } else if (viewType == ITEM_PROGRESS) {
            return new ProgressViewHolder(context, parent);
        }
        return new PostObjectViewHolder(context, parent) {
            @Override
            public void onMenuAction(MenuItem item, Post post) {
                onPostMenuItemClicked(item, post);
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == HEADER_ID) {
            PostHeaderViewHolder header = (PostHeaderViewHolder) holder;
            header.setSelectedIndex(filterIndex);
            header.setData(null);
        } else if (type == ITEM_PROGRESS) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            if (loadMoreEnabled && loading) {
                progressViewHolder.showProgress();
            } else {
                progressViewHolder.hideProgress();
            }
            if (loadMoreEnabled && !loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(progressViewHolder);
            }
        } else {
            PostObjectViewHolder item = (PostObjectViewHolder) holder;
            item.setPosition(position, toItemIndex(position));
            item.bindPost((Post) getItem(toItemIndex(position)));
        }
    }
}
