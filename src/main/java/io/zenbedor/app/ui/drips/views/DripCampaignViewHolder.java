/*
 * A list row for one drip campaign. bindCampaign stores the campaign as the holder's data and
 * shows its title, service icon and element count. Tapping the row opens
 * DripCampaignObjectActivity with the campaign. The more button opens a popup: edit and delete ask
 * for confirmation and then call the empty hooks onEditConfirmed and onDeleteConfirmed, and share
 * uses openServiceForm to pick a form method by the campaign's service type. Each form method
 * first checks its own precondition (an app installed, an SMS notice or limit), then logs an
 * analytics event and starts ScheduleIntents.createDripIntent built with that same service type.
 */
package io.zenbedor.app.ui.drips.views;

import app.misc.NoticeDialogs;
import app.misc.PremiumDialogs;

import app.instagram.InstagramHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import messenger.MessengerSender;

import telegram.TelegramSender;

import app.util2.MessageDialog;
import app.util2.PermissionUtils2;
import app.util2.ScheduleIntents;

import app.analytics.AnalyticsLogger;

import app.forwarding.MessageForwarder;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.ui.drips.DripCampaignObjectActivity;

import java.util.Locale;

import app.billing2.FeatureFlags;

/**
 * Declared abstract; concrete holders decide what confirmed edits and deletes do by overriding the
 * two hooks, which do nothing here.
 */
public abstract class DripCampaignViewHolder extends BaseViewHolder {

    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.title_view)
    AppCompatTextView mTitleView;
    @BindView(R.id.sub_title_view)
    AppCompatTextView mSubtitleView;
    @BindView(R.id.icon)
    AppCompatImageView mIconView;
    @BindView(R.id.more_button)
    AppCompatImageView mMoreButton;

    public DripCampaignViewHolder(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.view_drip_campaign, parent, 0, true);
        ButterKnife.bind(this, itemView);
        // Only the more button is registered here, so onItemClick can tell it apart from a tap on
        // the rest of the row.
        mMoreButton.setOnClickListener(this);
    }

    private void editCampaign() {
        // Passes the holder's current data and indices, so the overriding hook acts on the row the
        // user chose.
        onEditConfirmed(this, (DripCampaign) data, subIndex, itemIndex);
    }

    private void deleteCampaign() {
        onDeleteConfirmed(this, (DripCampaign) data, subIndex, itemIndex);
    }

    /**
     * Continue is wired to the negative button and cancel to the positive button with no action,
     * so only continue runs a hook. Every branch returns false, so the click is reported as not
     * consumed.
     */
    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage(R.string.message_edit_drip_campaign_alert);
            builder.setNegativeButton(R.string.action_continue, this::editCampaign);
            builder.setPositiveButton(R.string.action_cancel, null);
            builder.build().show();
        } else if (item.getItemId() == R.id.action_delete) {
            MessageDialog.Builder builder = new MessageDialog.Builder(context);
            builder.setMessage(R.string.message_delete_drip_campaign_alert);
            builder.setNegativeButton(R.string.action_continue, this::deleteCampaign);
            builder.setPositiveButton(R.string.action_cancel, null);
            builder.build().show();
        } else if (item.getItemId() == R.id.action_share) {
            openServiceForm();
        }
        return false;
    }

    @Override
    public void setData(Object o) {
        // The unchecked cast means any object other than a DripCampaign throws ClassCastException
        // here.
        bindCampaign((DripCampaign) o);
    }

    @Override
    public void onItemClick(View v, int position, int subIndex, int itemIndex) {
        super.onItemClick(v, position, subIndex, itemIndex);
        // The more button shows the popup; a click on any other view opens the campaign's detail
        // screen.
        if (v == mMoreButton) {
            PopupMenu popupMenu = new PopupMenu(context, mMoreButton);

            popupMenu.setOnMenuItemClickListener(this::handleMenuItem);
            popupMenu.inflate(R.menu.menu_drip_more);
            popupMenu.show();
        } else {
            Intent intent = new Intent(context, DripCampaignObjectActivity.class);
            // The campaign travels as a Parcelable under "dripCampaign", the same key
            // EditDripCampaignActivity reads.
            intent.putExtra("dripCampaign", (Parcelable) data);
            context.startActivity(intent);
        }
    }

    public void bindCampaign(DripCampaign campaign) {
        // Stores the campaign as data first, because the menu actions, the row tap and
        // openServiceForm all read it back from there.
        super.setData(campaign);

        mTitleView.setText(campaign.getTitle());
        mIconView.setImageResource(Post.getServiceTypeMainIconResource(campaign.getServiceType()));
        // The subtitle is the element count followed by the localized messages label, so three
        // elements show "3" plus that label. Locale.getDefault controls how the digits are
        // formatted.
        mSubtitleView.setText(String.format(Locale.getDefault(), "%d %s", campaign.getElements().size(), context.getString(R.string.label_messages)));
    }

    /**
     * Empty hook, called once the user confirms the edit dialog.
     */
    protected void onEditConfirmed(DripCampaignViewHolder self, DripCampaign campaign, int subIndex, int itemIndex) {
    }

    /**
     * Empty hook, called once the user confirms the delete dialog.
     */
    protected void onDeleteConfirmed(DripCampaignViewHolder self, DripCampaign campaign, int subIndex, int itemIndex) {
    }

    public void openServiceForm() {
        // A service type with no matching case opens nothing and gives no feedback.
        switch (((DripCampaign) data).getServiceType()) {
            case 3:
                openSmsForm();
                break;
            case 4:
                openWhatsAppForm();
                break;
            case 6:
                openWhatsAppBusinessForm();
                break;
            case 5:
                openPhoneCallForm();
                break;
            case 2:
                openEmailForm();
                break;
            case 8:
                openTelegramForm();
                break;
            case 10:
                openMessengerForm();
                break;
            case 9:
                openMessengerPageForm();
                break;
        }
    }

    public void openEmailForm() {
        AnalyticsLogger.logSelectContent("Email Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 2, (DripCampaign) data);
        context.startActivity(intent);
    }

    public void openWhatsAppForm() {

        // Mode 4 is the same value passed to createDripIntent below. If the check fails, a toast
        // is shown and no form starts.
        if (!MessageForwarder.isInstalledForMode(context, 4)) {
            PermissionUtils2.showToast(context, R.string.message_whatsapp_not_installed);
            return;
        }

        AnalyticsLogger.logSelectContent("Whatsapp Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 4, (DripCampaign) data);
        context.startActivity(intent);
    }

    public void openMessengerForm() {
        // Service type 10 requires InstagramHelper to report the app installed; otherwise only a
        // toast appears.
        if (!InstagramHelper.isInstagramInstalled(context)) {
            PermissionUtils2.showToast(context, R.string.message_instagram_not_installed);
            return;
        }

        AnalyticsLogger.logSelectContent("Messenger Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 10, (DripCampaign) data);
        context.startActivity(intent);
    }

    public void openMessengerPageForm() {
        // When MessengerSender reports no installation, a toast replaces the form.
        if (!MessengerSender.isInstalled(context)) {
            PermissionUtils2.showToast(context, R.string.message_messenger_not_installed);
            return;
        }

        AnalyticsLogger.logSelectContent("Messenger Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 9, (DripCampaign) data);
        context.startActivity(intent);
    }

    public void openPhoneCallForm() {
        AnalyticsLogger.logSelectContent("Phone Call Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 5, (DripCampaign) data);
        context.startActivity(intent);
    }

    public void openSmsForm() {
        // When showNotice returns true, the SMS form is not opened at all, and the limit is
        // checked only after that.
        if (NoticeDialogs.showNotice(context)) {
            return;
        }

        // A limited "sms" flag shows the premium limit dialog instead of opening the form.
        if (FeatureFlags.getInstance().isLimited("sms")) {
            PremiumDialogs.getInstance(context).showExtraLimitDialog();
        } else {
            AnalyticsLogger.logSelectContent("SMS Form");
            Intent intent = ScheduleIntents.createDripIntent(context, 3, (DripCampaign) data);
            context.startActivity(intent);
        }
    }

    public void openTelegramForm() {
        // The Telegram form opens only when TelegramSender reports the app as installed.
        if (!TelegramSender.isInstalled(context)) {
            PermissionUtils2.showToast(context, R.string.message_telegram_not_installed);
            return;
        }

        AnalyticsLogger.logSelectContent("Telegram Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 8, (DripCampaign) data);
        context.startActivity(intent);
    }

    public void openWhatsAppBusinessForm() {
        // The WhatsApp Business form needs its own installation check, separate from the mode-4
        // check used for type 4.
        if (!MessageForwarder.isWhatsAppBusinessInstalled(context)) {
            PermissionUtils2.showToast(context, R.string.message_whatsapp_business_not_installed);
            return;
        }

        AnalyticsLogger.logSelectContent("WhatsApp Business Form");
        Intent intent = ScheduleIntents.createDripIntent(context, 6, (DripCampaign) data);
        context.startActivity(intent);
    }

}
