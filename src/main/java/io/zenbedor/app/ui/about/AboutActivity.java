/*
 * Shows the About screen: the app version, store, policy, share and social links, and log tools
 * for dev mode. onCreate binds views through ButterKnife, injects dependencies, sets up the
 * toolbar and wires most rows to onClick. onClick dispatches by view id and logs an analytics
 * event for most rows. Tapping the version five times in quick succession unlocks dev mode and
 * shows the send, view and clear log rows. The TextWatcher methods do nothing.
 */
package io.zenbedor.app.ui.about;

import logging.AppLogger;

import dagger.Lazy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import app.analytics.AnalyticsLogger;
import app.base.ToastActivity;
import app.base.ToastView;
import app.prefs.SettingStore;
import app.util2.PermissionUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.zenbedor.app.R;
import io.zenbedor.app.data.preferences.PreferencesHelper;
import io.zenbedor.app.ui.logs.LogListActivity;

import screenbase.Screen;

public class AboutActivity extends ToastActivity implements ToastView, View.OnClickListener, TextWatcher {

    /**
     * Set by AboutActivityInjector and resolved only when createView asks for the screen.
     */
    Lazy presenter2;

    @BindView(2131363488)
    Toolbar toolbar;

    @BindView(2131363478)
    TextView title;

    @BindView(2131363058)
    RelativeLayout rateButton;

    @BindView(2131363429)
    RelativeLayout termsAndConditionsButton;

    @BindView(2131363303)
    RelativeLayout shareButton;

    @BindView(2131363012)
    RelativeLayout privacyButton;

    @BindView(2131363558)
    TextView versionView;

    @BindView(2131363090)
    RelativeLayout refundButton;

    @BindView(2131361999)
    RelativeLayout affiliateMarketingButton;

    @BindView(2131363280)
    RelativeLayout mSendLogsButton;

    @BindView(2131362197)
    RelativeLayout mClearLogsButton;

    @BindView(2131363576)
    RelativeLayout mViewLogsButton;

    @BindView(2131362503)
    AppCompatImageView facebookButton;
    @BindView(2131362678)
    AppCompatImageView instagramButton;
    @BindView(2131363621)
    AppCompatImageView youtubeButton;

    /**
     * Set by AboutActivityInjector, as is preferencesHelper.
     */
    Context context;

    PreferencesHelper preferencesHelper;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    protected Screen createView() {
        // The lazy value is created on its first get and cast to Screen, so it must be of that
        // type.
        return (Screen) presenter2.get();
    }

    /**
     * AboutActivity_ViewBinding calls this when the facebook image is clicked.
     */
    @OnClick
    public void facebookFunction() {
        // If no app handles the link, the exception is swallowed and the tap does nothing.
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapp/"));
            startActivity(intent);
        }catch (ActivityNotFoundException e){

        }
    }

    @OnClick
    public void instagramFunction() {
        Uri uri = Uri.parse("https://www.instagram.com/exampleapp/?hl=en");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the Instagram app package makes the first attempt open that
        // app. If it is not installed, the catch retries with a plain view intent that any browser
        // can take.
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleapp")));

        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, and only the rows registered in onCreate reach here. The
        // affiliate row opens in a browser and logs no event.
        switch (view.getId()) {
            case R.id.rateButton:
                openPlayStore();
                AnalyticsLogger.logSimpleEvent("Rate The App");
                break;
            case R.id.termsAndConditionsButton:
                PermissionUtils2.openUrl(this, "https://app.example/terms-and-conditions/");
                AnalyticsLogger.logSimpleEvent("Terms & Conditions");
                break;
            case R.id.shareButton:
                shareApp();
                AnalyticsLogger.logSimpleEvent("Tell A Friend");
                break;
            case R.id.privacyButton:
                PermissionUtils2.openUrl(this, "https://app.example/privacy-policy/");
                AnalyticsLogger.logSimpleEvent("Privacy Policy");
                break;
            case R.id.refundButton:
                PermissionUtils2.openUrl(this, "https://app.example/refund-policy/");
                AnalyticsLogger.logSimpleEvent("Refund Policy");
                break;
            case R.id.affiliateMarketingButton:
                PermissionUtils2.openUrlInBrowser(getContext(), "https://help.app.example/hc/articles/7796134771228");
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Views must be bound before the lines below touch the title, toolbar and buttons.
        ButterKnife.bind(this);
        getAppComponent().inject(AboutActivity.this);
        AnalyticsLogger.logSelectContent("About Form");
        title.setText(getString(R.string.about));
        // Clears any compound drawables the title view has from its layout.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was just installed as it. The up arrow
        // goes to onNavigationClick, which performs back navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        try {
            // Builds the version label, a space and versionName. If the package lookup fails, the
            // view keeps its layout text and gets no click listener, so dev mode can't be unlocked
            // from it.
            String version = getString(R.string.version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(version);
            versionView.setOnClickListener(this::onVersionClicked);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        rateButton.setOnClickListener(this);
        termsAndConditionsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        affiliateMarketingButton.setOnClickListener(this);


        // The log rows are shown once dev mode is unlocked; their listeners are attached either
        // way.
        if (SettingStore.isDevModeUnlocked()) {
            mSendLogsButton.setVisibility(View.VISIBLE);
            mViewLogsButton.setVisibility(View.VISIBLE);
            mClearLogsButton.setVisibility(View.VISIBLE);
        }
        mSendLogsButton.setOnClickListener(this::onSendLogsClicked);
        mClearLogsButton.setOnClickListener(this::onClearLogsClicked);
        mViewLogsButton.setOnClickListener(this::onViewLogsClicked);


    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Counts version taps toward the unlock. resetTapCount zeroes it when 300 ms pass without
     * another tap.
     */
    private int tapCount;

    private void resetTapCount() {
        tapCount = 0;
    }

    private void onVersionClicked(View view) {
        if (SettingStore.isDevModeUnlocked()) {
            showToast("You have already unlocked dev mode");
            return;
        }
        tapCount++;
        // Cancels the pending reset so taps closer than 300 ms apart keep adding up. Passing null
        // clears every callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
        // Example: the first tap shows 4 taps away and the fourth shows 1. The fifth shows 0 and
        // then unlocks.
        int remaining = 5 - this.tapCount;
        showToast("You're " + remaining + " taps away from unlocking dev mode");
        if (tapCount == 5) {
            // Stored in SettingStore, so the early return above and the check in onCreate see it
            // later.
            SettingStore.setDevModeUnlocked(true);
            mSendLogsButton.setVisibility(View.VISIBLE);
            mViewLogsButton.setVisibility(View.VISIBLE);
            mClearLogsButton.setVisibility(View.VISIBLE);
            showToast("Dev mode is unlocked");

        } else {
            // Only taps short of the fifth schedule a reset; once dev mode is unlocked, later taps
            // return early.
            handler.postDelayed(this::resetTapCount, 300);
        }
    }

    private void onSendLogsClicked(View view) {
        AppLogger.INSTANCE.sendLogs(getContext());
    }

    private void onClearLogsClicked(View view) {
        AppLogger.INSTANCE.clearLogs2();
        showToast("Logs deleted");
    }

    private void onViewLogsClicked(View view) {
        Intent intent = new Intent(getActivity(), LogListActivity.class);
        startActivity(intent);
    }

    private void openPlayStore() {
        // The market scheme opens the Play Store app. If nothing handles it, the catch falls back
        // to the web store page for the same package id.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    private void shareApp() {
        String appLink = getString(R.string.tell_a_friend_text_string) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, appLink);
        // A chooser lets the user pick the target app each time. The text is the share string
        // followed by the store link.
        startActivity(Intent.createChooser(i, "Share via"));
    }


    @OnClick
    public void youtubeFunction() {
        // As in facebookFunction, a missing handler leaves the tap without effect.
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
            startActivity(intent);
        }catch (ActivityNotFoundException e){

        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

}
