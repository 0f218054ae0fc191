/*
 * Fills the title and icon fields of an IconButton from its inflated layout and nulls them on
 * unbind; a missing or wrongly typed view fails at bind time with the quoted field name.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class IconButton_ViewBinding implements Unbinder {
    private IconButton target;

    public IconButton_ViewBinding(IconButton target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'mTitleView'", AppCompatTextView.class);
        target.mIconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'mIconView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        IconButton target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mIconView = null;
    }
}
