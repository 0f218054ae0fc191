/*
 * Butter Knife binding for PlaceholderViewHolder: the constructor looks up the content layout, the
 * name and add buttons and the description text by id in the row view and assigns them to the
 * holder's fields, each lookup requiring the view to exist with the given type. unbind nulls all
 * four fields and clears the target.
 */
package io.zenbedor.app.ui.placeholders.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;

public class PlaceholderViewHolder_ViewBinding implements Unbinder {

    private PlaceholderViewHolder target;

    public PlaceholderViewHolder_ViewBinding(PlaceholderViewHolder target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'",
                LinearLayout.class);
        target.mNameButton = Utils.findRequiredViewAsType(source, R.id.name_button, "field 'mNameButton'",
                MaterialButton.class);
        target.mDescView = Utils.findRequiredViewAsType(source, R.id.desc_view, "field 'mDescView'",
                AppCompatTextView.class);
        target.mAddButton = Utils.findRequiredViewAsType(source, R.id.add_button, "field 'mAddButton'",
                MaterialButton.class);
    }

    @Override
    public void unbind() {
        PlaceholderViewHolder target = this.target;
        // After the first unbind the target is null, so unbinding the same binding again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mNameButton = null;
        target.mDescView = null;
        target.mAddButton = null;
    }

}
