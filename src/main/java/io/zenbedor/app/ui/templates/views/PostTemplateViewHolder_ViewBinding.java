/*
 * Links PostTemplateViewHolder's six view fields to the matching ids inside an item view and
 * clears them again on unbind. The constructor fails if any id is missing or has the wrong type.
 * After unbind the holder's view fields are null, and a second unbind throws.
 */
package io.zenbedor.app.ui.templates.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class PostTemplateViewHolder_ViewBinding implements Unbinder {
    private PostTemplateViewHolder target;

    public PostTemplateViewHolder_ViewBinding(PostTemplateViewHolder target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException if the id is absent from source or the view is
        // not of the given class; the string is used only in that error.
        target.mContentView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
        target.mText1View = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.text_1_view, "field 'mText1View'", AppCompatTextView.class);
        target.mText2View = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.text_2_view, "field 'mText2View'", AppCompatTextView.class);
        target.mText3View = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.text_3_view, "field 'mText3View'", AppCompatTextView.class);
        target.mIconView = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'mIconView'", AppCompatImageView.class);
        target.mMoreButton = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // Nulling this.target before clearing the fields makes a repeated call throw on the null
        // check instead of clearing fields twice.
        PostTemplateViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mContentView = null;
        target.mText1View = null;
        target.mText2View = null;
        target.mText3View = null;
        target.mIconView = null;
        target.mMoreButton = null;
    }
}
