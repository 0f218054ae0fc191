/*
 * Binds the campaign row's content layout, title, subtitle, icon and more button by id from the
 * given root view to the holder's fields, and throws if any id is absent or has an unexpected
 * class. unbind clears the stored target and all five fields; a second call throws
 * IllegalStateException because the target is already null.
 */
package io.zenbedor.app.ui.drips.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class DripCampaignViewHolder_ViewBinding implements Unbinder {
    private DripCampaignViewHolder target;

    public DripCampaignViewHolder_ViewBinding(DripCampaignViewHolder target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", AppCompatTextView.class);
        target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.sub_title_view, "field 'mSubtitleView'", AppCompatTextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", AppCompatImageView.class);
        target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        DripCampaignViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets a repeated unbind be detected.
        this.target = null;

        target.mContentView = null;
        target.mTitleView = null;
        target.mSubtitleView = null;
        target.mIconView = null;
        target.mMoreButton = null;
    }
}
