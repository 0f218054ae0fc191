/*
 * Shows one notification in a list row and handles taps on it. bindNotification stores the
 * notification as the holder's data and styles the row: URL notifications show a fixed "open link"
 * label instead of their text, and unread ones get a visible unread marker and bold text.
 * onItemClick reads that same stored data, so setData must run before a click. A tap marks the
 * item read both locally and on the server, then either opens the assistant screen on the URL or
 * shows the text in a dialog.
 */
package io.zenbedor.app.ui.notifications.views;

import app.misc.Dialogs;

import app.broadcast.BroadcastHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.reloaded.notifications.Notification;
import io.zenbedor.app.ui.ai.AiAssistantActivity;

public class NotificationObjectViewHolder extends BaseViewHolder {
    @BindView(R.id.image_view)
    AppCompatImageView mImageView;

    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;

    @BindView(R.id.text_view)
    AppCompatTextView mTextView;

    @BindView(R.id.date_view)
    AppCompatTextView mDateView;

    @BindView(R.id.unread_view)
    AppCompatImageView mUnreadView;


    public NotificationObjectViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.list_item_notification_object_view,
                parent, 0, true);
        // Fills the @BindView fields from the inflated row; until this runs every view field is
        // null.
        ButterKnife.bind(this, itemView);
    }

    private static void onDialogConfirmed(DialogInterface dialogInterface, int which) {

    }

    @Override
    public void setData(Object object) {
        // The list passes an untyped object, and anything other than a Notification throws
        // ClassCastException here.
        bindNotification((Notification) object);
    }

    @Override
    public void onItemClick(View v, int position, int relativePosition, int type) {
        super.onItemClick(v, position, relativePosition, type);
        // The row switches to its read look at once, before the server call below is queued and
        // whatever it returns.
        mUnreadView.setVisibility(View.GONE);
        mTextView.setTypeface(Typeface.DEFAULT);
        // Only an unread notification sends the request. The model is flipped to read before the
        // call is queued, so a second tap while it is pending skips this block.
        if (!((Notification) data).isRead()) {
            ((Notification) data).setRead();
            Api.getApiService().setNotificationRead(((Notification) data).getId()).enqueue(new ApiCallback<Void>(context) {
                @Override
                public void onApiSuccess(Void data) {
                    super.onApiSuccess(data);
                    // Listeners for "notificationRead" hear of the change only after the server
                    // call reports success.
                    BroadcastHelper.send(NotificationObjectViewHolder.this.context, "notificationRead");
                }
            });
        }

        // For URL notifications the text field holds the address. It is passed as EXTRA_URL, with
        // nav_browser as selectedFeatureId.
        if (((Notification) data).isUrl()) {
            Intent intent = new Intent(context, AiAssistantActivity.class);
            intent.putExtra("EXTRA_URL", ((Notification) data).getText());
            intent.putExtra("selectedFeatureId", R.id.nav_browser);
            context.startActivity(intent);
        } else {
            Dialogs.newDialogBuilder(context)
                    .setTitle(context.getString(R.string.notification))
                    .setMessage(((Notification) data).getText())
                    .setPositiveButton(context.getString(R.string.ok),
                            (dialogInterface, which) ->
                                    onDialogConfirmed(dialogInterface, which))
                    .show();
        }

    }

    public void bindNotification(Notification notification) {
        super.setData(notification);
        // super.setData has just stored the notification in data, so data and notification are the
        // same object here.
        if (((Notification) data).isUrl()) {
            mTextView.setText(R.string.open_link);
        } else {
            mTextView.setText(notification.getText());
        }
        mDateView.setText(notification.getDateStr());
        // Both visibility and typeface are set in each branch, so a holder bound again to a
        // different notification does not keep the previous item's style.
        if (((Notification) data).isRead()) {
            mUnreadView.setVisibility(View.GONE);
            mTextView.setTypeface(Typeface.DEFAULT);
        } else {
            mUnreadView.setVisibility(View.VISIBLE);
            mTextView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }


}
