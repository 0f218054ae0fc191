/*
 * Represents one label as a list row: it binds a LabelInfo into a title and a colour image and
 * opens a popup menu from its more button. setData casts the item to LabelInfo and forwards it to
 * bindLabel, which stores it through the base class and fills the views. Clicks on the more button
 * go through onItemClick, and choosing delete in the popup opens a confirmation dialog.
 */
package io.zenbedor.app.ui.postlabels.views;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.MessageDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;

import labels.LabelInfo;

public abstract class PostLabelViewHolder extends BaseViewHolder {

    @BindView(R.id.content_panel)
    LinearLayout mContentView;
    @BindView(R.id.title_text_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.text_view)
    AppCompatTextView mTextView;
    @BindView(R.id.label_button)
    AppCompatImageView mLabelColorView;
    @BindView(R.id.more_button)
    AppCompatImageView mMoreButton;

    public PostLabelViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.view_holder_post_label, parent, 0, false);
        // Fields are bound from itemView before mMoreButton is used, and the holder itself is
        // registered as the button's click listener.
        ButterKnife.bind(this, itemView);
        mMoreButton.setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        // An item that is not a LabelInfo throws ClassCastException.
        bindLabel((LabelInfo) data);
    }

    @Override
    public void onItemClick(View view, int adapterPos, int position, int sectionType) {
        super.onItemClick(view, adapterPos, position, sectionType);
        // Any other clicked view gets only the base handling.
        if (view == mMoreButton) {
            PopupMenu popupMenu = new PopupMenu(context, mMoreButton);
            popupMenu.setOnMenuItemClickListener(this::onMoreMenuItemClick);
            popupMenu.inflate(R.menu.popup_label_list);
            popupMenu.show();
        }
    }

    public void bindLabel(LabelInfo label) {

        super.setData(label);

        // The title shows the enum constant's name, and mTextView and mContentView are not touched
        // here.
        mTitleView.setText(label.getLabelType().name());
        mLabelColorView.setImageResource(label.getImageResId());

    }

    private boolean onMoreMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.popup_delete) {

            MessageDialog.Builder builder = new MessageDialog.Builder(PostLabelViewHolder.this.context);

            builder.setMessage(R.string.dialog_message_confirm_delete);

            builder.setNegativeButton(R.string.common_label_cancel, PostLabelViewHolder::doNothing);

            builder.setPositiveButton(R.string.common_label_delete, null);

            builder.build().show();

        } else {
            menuItem.getItemId();
        }
        // Returns false for every menu item, which reports the click as not consumed.
        return false;
    }

    private static void doNothing() {
    }


}
