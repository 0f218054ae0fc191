/*
 * Lets the user pick a messaging service before opening the drip campaign list for it. Each card's
 * click handler checks the "create_drip_campaigns" feature flag and either starts
 * DripCampaignListActivity with that card's integer service code or shows a premium dialog. The ad
 * container is loaded when content is ready and refreshed on every resume. The messenger card has
 * a click handler but no field.
 */
package io.zenbedor.app.ui.drips;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.ServiceOptionCardView;

import app.base.BaseActivity;
import app.billing2.FeatureFlags;
import app.misc.PremiumDialogs;

public class DripServiceListActivity extends BaseActivity {

    @BindView(R.id.wab_view)
    ServiceOptionCardView mWabView;
    @BindView(R.id.whatsapp_view)
    ServiceOptionCardView mWhatsAppView;
    @BindView(R.id.sms_view)
    ServiceOptionCardView mSmsView;
    @BindView(R.id.email_view)
    ServiceOptionCardView mEmailView;
    @BindView(R.id.telegram_view)
    ServiceOptionCardView mTelegramView;
    @BindView(R.id.instagram_view)
    ServiceOptionCardView mInstagramView;
    @BindView(R.id.ad_layout)
    FrameLayout mAdLayout;

    @Override
    protected void onContentViewReady() {
        super.onContentViewReady();
        getHelper().loadAd(mAdLayout);
        // The SMS card is hidden, but its binding and onSMSClick listener remain attached.
        mSmsView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        // Injection runs before setContentView, so getHelper and other injected members are ready
        // when onContentViewReady loads the ad.
        setContentView(2131558456);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689492, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.email_view)
    protected void onEmailClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            // Email passes service code 2. The other handlers pass 10, 9, 3, 8, 6 and 4 in the
            // same way, so each code must match what the list screen expects for that service.
            openCampaignList(2);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.instagram_view)
    protected void onInstagramClicked() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openCampaignList(10);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.messenger_view)
    protected void onMessengerClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openCampaignList(9);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_tutorial) {
            // Opens the tutorial video in whichever app handles ACTION_VIEW for that URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/7v4_vUCkJwI")));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the initial load in
        // onContentViewReady.
        getHelper().refreshAd(mAdLayout);
    }

    @OnClick(R.id.sms_view)
    protected void onSMSClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openCampaignList(3);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.telegram_view)
    protected void onTelegramClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openCampaignList(8);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.wab_view)
    protected void onWabClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openCampaignList(6);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    @OnClick(R.id.whatsapp_view)
    protected void onWhatsappClick() {
        if (!FeatureFlags.getInstance().isEnabled("create_drip_campaigns")) {
            openCampaignList(4);
        } else {
            PremiumDialogs.getInstance(getContext()).showListLimitDialog();
        }
    }

    /**
     * The chosen code travels under the "serviceType" extra, the same key
     * DripCampaignObjectActivity reads.
     */
    private void openCampaignList(int serviceType) {
        Intent intent = new Intent(getContext(), DripCampaignListActivity.class);
        intent.putExtra("serviceType", serviceType);
        startActivity(intent);
    }

}
