/*
 * Looks up the holder's content, title and more-button views in the source view by id and assigns
 * them to its fields. Utils.findRequiredViewAsType fails when a view is missing or has the wrong
 * type. unbind clears those fields once; a second call throws IllegalStateException because the
 * target is already null.
 */
package io.zenbedor.app.ui.schedule.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

public class CustomTimeViewHolder_ViewBinding implements Unbinder {
    private CustomTimeViewHolder target;

    public CustomTimeViewHolder_ViewBinding(CustomTimeViewHolder target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, 2131362261, "field 'mContentView'", LinearLayout.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, 2131363482, "field 'mTitleView'", AppCompatTextView.class);
        target.mMoreButton = Utils.findRequiredViewAsType(source, 2131362819, "field 'mMoreButton'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        CustomTimeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mTitleView = null;
        target.mMoreButton = null;
    }
}
