/*
 * Shows one analytics Statistic as a service row, where the statistic's post type picks both the
 * title string and the icon. The constructor inflates the row through the base holder and binds
 * the annotated fields with ButterKnife. setData casts the generic item and passes it to
 * bindStatistic, which records it and then fills the views.
 */
package io.zenbedor.app.ui.analytics.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.analytics.Statistic;

public class AnalyticsServiceViewHolder extends BaseViewHolder {

    @BindView(R.id.content)
    public LinearLayout mContentView;

    @BindView(R.id.title)
    AppCompatTextView mTitleView;

    @BindView(R.id.icon)
    AppCompatImageView mIconView;

    public AnalyticsServiceViewHolder(Context context, ViewGroup parent) {
        super(context, 2131558788, parent, 0, false);
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void setData(Object data) {
        // Any item that is not a Statistic fails here with a ClassCastException.
        bindStatistic(((Statistic)data));
    }

    @Override
    public void onItemClick(View view, int groupPosition, int childPosition, int position) {
        super.onItemClick(view, groupPosition, childPosition, position);
    }

    public void bindStatistic(Statistic statistic) {

        // This calls the base setData on purpose, because this class's own setData would call
        // bindStatistic again and recurse without end.
        super.setData(statistic);

        mTitleView.setText(Post.getServiceTypeMainNameResource(statistic.getPostType()));
        mIconView.setImageResource(Post.getServiceTypeMainIconResource(statistic.getPostType()));

    }
}
