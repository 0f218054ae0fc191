/*
 * Duplicates an existing drip campaign under a title the user can edit. The launching intent
 * supplies the source campaign's id and a title that prefills the field. Choosing the duplicate
 * menu item posts the title as JSON to the API. While the request runs, the progress view is shown
 * and the menu is invalidated so onPrepareOptionsMenu disables the item. On success, a
 * campaignCreated broadcast carries the new campaign and the screen closes; on failure the message
 * is toasted.
 */
package io.zenbedor.app.ui.drips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.DripCampaignTitle;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;
import network.RequestUtils;
import app.util.DateUtils;

public class DuplicateDripCampaignActivity extends BaseActivity {

    @BindView(R.id.title_view)
    TextInputEditText mTitleView;
    @BindView(R.id.spinkit_progress)
    ProgressView mProgressView;
    private int dripCampaignId;
    private String dripCampaignTitle;

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        dripCampaignTitle = getIntent().getStringExtra("dripCampaignTitle");
        // The id defaults to -1 when the extra is missing and is sent unchanged, as the string
        // "-1".
        dripCampaignId = getIntent().getIntExtra("dripCampaignId", -1);

        // isEmpty treats both null and "" as empty, so the field keeps its own empty state in
        // either case.
        if (!TextUtils.isEmpty(dripCampaignTitle)) {
            mTitleView.setText(dripCampaignTitle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(2131558441);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689507, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.duplicate_drip:
                String title = DateUtils.nullToEmpty(mTitleView.getText());
                // The id read in onContentViewReady is sent together with the current field text,
                // not the original title.
                duplicateCampaign(title, dripCampaignId);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is disabled only while the progress view is both displayed and loading. The
        // invalidateOptionsMenu calls around the request re-run this check.
        menu.findItem(R.id.duplicate_drip).setEnabled(!(mProgressView.isDisplayed() && mProgressView.isLoading()));
        return super.onPrepareOptionsMenu(menu);
    }

    private void duplicateCampaign(String title, int id) {

        mProgressView.show();
        // Invalidating right after show disables the menu item, so a second tap cannot start
        // another request while one is pending.
        invalidateOptionsMenu();
        DripCampaignTitle dripCampaignTitle = new DripCampaignTitle();

        // An empty field leaves the title unset on the request object rather than setting it to an
        // empty string.
        if (title != null && !title.isEmpty()) {
            dripCampaignTitle.setTitle(title);
        }

        Api.getApiService()
                .duplicateDripElement(String.valueOf(id), RequestUtils.toRequestBody(RequestUtils.toJson(dripCampaignTitle)))
                .enqueue(new ApiCallback<DripCampaign>(getContext()) {
                    @Override
                    public void onApiSuccess(DripCampaign dripCampaign) {
                        super.onApiSuccess(dripCampaign);

                        mProgressView.hide();
                        // Invalidating after hide re-runs onPrepareOptionsMenu so the item's
                        // enabled state matches the hidden progress view.
                        invalidateOptionsMenu();
                        showToast(getString(2131952680));
                        Bundle intentExtra = new Bundle();
                        intentExtra.putParcelable("dripCampaign", dripCampaign);
                        // An open DripCampaignObjectActivity finishes when it receives
                        // campaignCreated.
                        BroadcastHelper.sendWithExtras(DuplicateDripCampaignActivity.this.getContext(), intentExtra, "campaignCreated");
                        AnalyticsLogger.logServiceEvent("Drip_campaign_duplicated", dripCampaign.getServiceType());
                        finish();
                    }

                    @Override
                    public void onApiFailure(boolean retryable, String message) {
                        super.onApiFailure(retryable, message);
                        mProgressView.hide();
                        // The item is re-enabled so the user can retry after reading the failure
                        // message.
                        invalidateOptionsMenu();
                        showToast(message);
                    }
                });
    }
}
