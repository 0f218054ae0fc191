/*
 * Butter Knife binding for PlaceholderListActivity: the constructor finds the required
 * RecyclerView by id in the source view and stores it in the activity's field, and unbind clears
 * that field again.
 */
package io.zenbedor.app.ui.placeholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class PlaceholderListActivity_ViewBinding implements Unbinder {

    private PlaceholderListActivity target;

    public PlaceholderListActivity_ViewBinding(PlaceholderListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PlaceholderListActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here instead of silently
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }

}
