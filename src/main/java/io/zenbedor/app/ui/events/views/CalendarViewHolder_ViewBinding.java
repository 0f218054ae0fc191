/*
 * Assigns CalendarViewHolder's three text-view fields from views found by id under the source
 * view, and unbind clears them again. ButterKnife.bind finds this class by the holder's class
 * name, and it writes the fields directly, so they must stay package-visible.
 */
package io.zenbedor.app.ui.events.views;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class CalendarViewHolder_ViewBinding implements Unbinder {

    private CalendarViewHolder target;

    public CalendarViewHolder_ViewBinding(CalendarViewHolder target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mTitleView'", AppCompatTextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.account_view, "field 'mTextView'", AppCompatTextView.class);
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.id_view, "field 'mCountView'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        final CalendarViewHolder target = this.target;
        // Nulling target first makes any second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTextView = null;
        target.mCountView = null;
    }
}
