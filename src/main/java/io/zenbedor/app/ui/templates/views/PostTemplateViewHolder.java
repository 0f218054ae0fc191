/*
 * Shows one saved post template as a list row: a title, a body, an attachment summary and a
 * service icon, each text view hidden when its text is empty. Tapping the row opens
 * CreatePostTemplateActivity with the template passed as a Parcelable extra. Tapping the more
 * button opens a popup menu, and a confirmed delete is passed to onTemplateAction, which
 * subclasses override.
 */
package io.zenbedor.app.ui.templates.views;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.misc.PostTextFormatter;
import app.util2.MessageDialog;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.templates.CreatePostTemplateActivity;

/**
 * Data reaches the holder through setData or bindTemplate, and both store it in the base class's
 * data field; dispatchTemplateAction and the edit intent read that field back later.
 */
public abstract class PostTemplateViewHolder extends BaseViewHolder {
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.icon_view)
    AppCompatImageView mIconView;
    @BindView(R.id.more_button)
    AppCompatImageView mMoreButton;
    @BindView(R.id.text_1_view)
    AppCompatTextView mText1View;
    @BindView(R.id.text_2_view)
    AppCompatTextView mText2View;
    @BindView(R.id.text_3_view)
    AppCompatTextView mText3View;

    public PostTemplateViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.item_post_template, parent, 0, true);
        ButterKnife.bind(this, this.itemView);
        // Registers the holder for the more button's clicks; onItemClick then tells that button
        // apart from other views by identity.
        this.mMoreButton.setOnClickListener(this);
    }

    private void dispatchTemplateAction() {
        // Passes the holder's stored data, subIndex and itemIndex as they are when the dialog
        // button is pressed, not as they were when the menu opened.
        onTemplateAction(this, (PostTemplate) this.data, this.subIndex, this.itemIndex);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // Only the delete item does anything, and even then it only opens a confirmation dialog;
        // onTemplateAction runs only when the positive button is pressed.
        if (item.getItemId() == R.id.delete) {
            MessageDialog.Builder builder = new MessageDialog.Builder(this.context);
            builder.setMessage(R.string.s_delete_this_template);
            builder.setPositiveButton(R.string.s_delete, () -> dispatchTemplateAction());
            builder.setNegativeButton(R.string.cancel, null);
            builder.build().show();
        }
        // Returns false for every item, including delete.
        return false;
    }

    @Override
    public void setData(Object data) {
        // Throws ClassCastException if data is not a PostTemplate.
        bindTemplate((PostTemplate) data);
    }

    @Override
    public void onItemClick(View view, int position, int subIndex, int itemIndex) {
        super.onItemClick(view, position, subIndex, itemIndex);
        if (view == this.mMoreButton) {
            PopupMenu popupMenu = new PopupMenu(this.context, this.mMoreButton);
            popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(item));
            popupMenu.inflate(R.menu.menu_post_template);
            popupMenu.show();
        } else {
            // Any click other than the more button opens the editor with the current template.
            Intent intent = new Intent(this.context, CreatePostTemplateActivity.class);
            intent.putExtra("postTemplate", (Parcelable) this.data);
            this.context.startActivity(intent);
        }
    }

    public void bindTemplate(PostTemplate template) {
        // Stores the template through the base setData first, so later clicks and the delete
        // callback see this template.
        super.setData(template);
        this.mText1View.setText(template.getTitle());
        // A null or empty title leaves the view with empty text, so it gets 8 (View.GONE); a title
        // such as "Promo" gives 0 (View.VISIBLE). The two lines below follow the same rule.
        this.mText1View.setVisibility(TextUtils.isEmpty(this.mText1View.getText()) ? 8 : 0);
        this.mText2View.setText(template.getBody());
        this.mText2View.setVisibility(TextUtils.isEmpty(this.mText2View.getText()) ? 8 : 0);
        // The attachment summary comes from PostTextFormatter for this context; an empty summary
        // hides the third line.
        String text = PostTextFormatter.forContext(this.context).describeAttachments(template);
        this.mText3View.setText(text);
        this.mText3View.setVisibility(TextUtils.isEmpty(this.mText3View.getText()) ? 8 : 0);
        this.mIconView.setImageResource(Post.getServiceTypeMainIconResource(template.getServiceType()));
    }

    // Called once the user confirms the delete action; subclasses handle it.
    protected void onTemplateAction(PostTemplateViewHolder holder, PostTemplate template, int subIndex, int itemIndex) {
    }
}
