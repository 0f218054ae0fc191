/*
 * Abstract list row for one placeholder string. The constructor inflates the row layout, binds its
 * views and registers the holder as the click listener of both buttons. setData and
 * bindPlaceholder keep the string in BaseViewHolder's data and show the name and its description.
 * onItemClick checks which button was pressed and passes the stored string to onAddClicked or
 * onNameClicked, empty hooks that subclasses override.
 */
package io.zenbedor.app.ui.placeholders.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.reloaded.placeholders.Placeholders;

public abstract class PlaceholderViewHolder extends BaseViewHolder {

    @BindView(R.id.add_button)
    MaterialButton mAddButton;
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.name_button)
    MaterialButton mNameButton;
    @BindView(R.id.desc_view)
    AppCompatTextView mDescView;

    public PlaceholderViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.recycler_item_placeholder, parent, 0, true);
        // Must run before the listener calls below, because the button fields are null until
        // binding fills them.
        ButterKnife.bind(this, itemView);
        mNameButton.setOnClickListener(this);
        mAddButton.setOnClickListener(this);
    }

    protected void onAddClicked(PlaceholderViewHolder viewHolder, String placeholder, int position, int viewId) {
    }

    @Override
    public void setData(Object object) {
        bindPlaceholder((String)object);
    }

    protected void onNameClicked(PlaceholderViewHolder viewHolder, String placeholder, int position, int viewId) {
    }

    @Override
    public void onItemClick(View view, int data, int viewId, int position) {
        super.onItemClick(view, data, viewId, position);
        // Views are compared by identity; a click on any other view gets only the base class
        // handling.
        if (view == mAddButton) {
            onAddClicked(this, (String) this.data, position, viewId);
        }
        else if (view == mNameButton) {
            onNameClicked(this, (String) this.data, position, viewId);
        }
    }

    public void bindPlaceholder(String placeholder) {
        // Stores the string in the base data field, which onItemClick reads back as this.data and
        // casts to String.
        super.setData(placeholder);
        mNameButton.setText(placeholder);
        mDescView.setText(Placeholders.getDescription(placeholder));
    }

}
