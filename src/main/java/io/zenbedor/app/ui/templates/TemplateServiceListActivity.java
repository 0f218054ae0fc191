/*
 * Offers a set of service options and opens the template list for the chosen one, unless the
 * feature flag its handler checks is enabled, in which case a premium dialog appears instead.
 * Every click handler follows the same check-then-open pattern. They differ only in the flag name,
 * the service type number passed on, and the dialog shown. The screen also loads an ad into its ad
 * container and resumes it each time it returns to the foreground.
 */
package io.zenbedor.app.ui.templates;

import app.base.BaseActivity;
import app.billing2.FeatureFlags;
import app.misc.PremiumDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ServiceOptionCardView;

public class TemplateServiceListActivity extends BaseActivity {

    @BindView(R.id.sms_view)
    ServiceOptionCardView mSmsView;
    @BindView(R.id.telegram_view)
    ServiceOptionCardView mTelegramView;
    @BindView(R.id.whatsapp_view)
    ServiceOptionCardView mWhatsAppView;
    @BindView(R.id.email_view)
    ServiceOptionCardView mEmailView;
    @BindView(R.id.wab_view)
    ServiceOptionCardView mWabView;
    @BindView(R.id.ad_layout)
    FrameLayout mAdLayout;

    /**
     * The chosen service type travels as the "serviceType" extra, which PostTemplateListActivity
     * reads with 0 as its default.
     */
    private void openTemplateList(int serviceType) {
        Intent intent = new Intent(getContext(), PostTemplateListActivity.class);
        intent.putExtra("serviceType", serviceType);
        startActivity(intent);
    }

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();

        // The ad is loaded once here, after views are bound, and resumed in onResume.
        getHelper().loadAd(mAdLayout);

        // The SMS card is hidden, so onSMSClick cannot be reached through it while it stays gone.
        mSmsView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(R.layout.activity_template_service_list);
    }

    @OnClick(R.id.email_view)
    protected void onEmailClick() {
        // The list opens only when the checked flag is off. Handlers checking
        // "create_msg_templates" otherwise show showDefaultLimitDialog(true), and those checking
        // "create_drip_campaigns" show showListLimitDialog.
        if (!FeatureFlags.getInstance().isEnabled("create_msg_templates")) {
            openTemplateList(2);
        } else {
            PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog(true);
        }
    }

    @OnClick(R.id.instagram_container)
    protected void onInstagramClicked() {
        // Instagram and Messenger use the same "create_drip_campaigns" flag as Telegram.
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openTemplateList(10);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.messenger_container)
    protected void onMessengerClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openTemplateList(9);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ad on every return to the screen; loading it happens only once in
        // onContentViewReady.
        getHelper().resumeAd(mAdLayout);
    }

    @OnClick(R.id.sms_view)
    protected void onSMSClick() {
        // Uses the same "create_msg_templates" flag and dialog as the email, WhatsApp and wab
        // handlers.
        if (!FeatureFlags.getInstance().isEnabled("create_msg_templates")) {
            openTemplateList(3);
        } else {
            PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog(true);
        }
    }

    @OnClick(R.id.telegram_view)
    protected void onTelegramClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openTemplateList(8);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.wab_view)
    protected void onWabClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_msg_templates")) {
            // This handler passes 6 as the service type; the email, SMS and WhatsApp handlers pass
            // 2, 3 and 4.
            openTemplateList(6);
        } else {
            PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog(true);
        }
    }

    @OnClick(R.id.whatsapp_view)
    protected void onWhatsappClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_msg_templates")) {
            openTemplateList(4);
        } else {
            PremiumDialogs.getInstance(getContext()).showDefaultLimitDialog(true);
        }
    }
}
