/*
 * Lets the user rename an existing drip campaign that arrives in the "dripCampaign" intent extra,
 * and sends the change to the server. onCreate injects dependencies and sets the layout, and
 * onContentViewReady reads the campaign and fills the title field. The save menu item validates
 * the title, writes it into the campaign and calls updateCampaign. While the request runs, the
 * progress view is shown and the menu is invalidated so that onPrepareOptionsMenu disables saving.
 * On success the returned campaign is broadcast as "campaignUpdated" and the activity finishes; on
 * failure the message is shown as a toast.
 */
package io.zenbedor.app.ui.drips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;

import io.zenbedor.app.R;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;

import network.RequestUtils;

public class EditDripCampaignActivity extends BaseActivity {

    @BindView(R.id.title_layout)
    TextInputLayout mTitleLayout;
    @BindView(R.id.title_view)
    TextInputEditText mTitleView;
    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * The campaign being edited, taken from the launching intent. save changes this same object
     * before sending it, so after a failed request it still holds the new title.
     */
    private DripCampaign campaign;

    /**
     * Shows progress and refreshes the menu before enqueuing, so the save item is disabled while
     * the call runs. The campaign id, as a string, selects the server record, and the whole object
     * is sent as a JSON body.
     */
    private void updateCampaign(DripCampaign campaign) {
        mProgressView.show();
        invalidateOptionsMenu();
        Api.getApiService().editDripCampaign(String.valueOf(campaign.getId()), RequestUtils.toRequestBody(RequestUtils.toJson(campaign)))
                .enqueue(new ApiCallback<DripCampaign>(getContext()) {
                    @Override
                    public void onApiSuccess(DripCampaign dripCampaign) {
                        super.onApiSuccess(dripCampaign);
                        mProgressView.hide();
                        invalidateOptionsMenu();
                        // The broadcast carries the object the server returned, not the local one,
                        // so listeners receive whatever the server stored.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("dripCampaign", dripCampaign);
                        BroadcastHelper.sendWithExtras(EditDripCampaignActivity.this.getContext(), bundle, "campaignUpdated");
                        finish();
                    }

                    @Override
                    public void onApiFailure(boolean isExecuted, String message) {
                        super.onApiFailure(isExecuted, message);
                        // Hiding progress and invalidating the menu re-enables save, so the user
                        // can retry after the failure toast.
                        mProgressView.hide();
                        invalidateOptionsMenu();
                        showToast(message);
                    }
                });
    }

    private void save() {
        // An empty title stops the save before the campaign is changed or any request is made.
        if (!validateTitle()) return;
        campaign.setTitle(String.valueOf(mTitleView.getText()));

        updateCampaign(campaign);
    }

    private boolean validateTitle() {
        boolean valid = true;
        // TextUtils.isEmpty treats null and zero-length text as empty, so a title made only of
        // spaces still passes.
        if (TextUtils.isEmpty(mTitleView.getText())) {
            mTitleLayout.setError(getString(R.string.label_required));
            valid = false;
        } else {
            // Clears a "required" error left from an earlier failed attempt once the field has
            // text.
            mTitleLayout.setError(null);
        }
        return valid;
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();

        campaign = getIntent().getParcelableExtra("dripCampaign");
        setTitle(R.string.label_edit_drip_campaign);
        // Without the extra, the title field stays empty.
        if (campaign != null) {
            mTitleView.setText(campaign.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(R.layout.activity_edit_drip_campaign);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After starting a save, the event is still passed on to the superclass.
        if (item.getItemId() == R.id.action_save) {
            save();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Saving is blocked only while the progress view is both visible and loading
        menu.findItem(R.id.action_save).setEnabled(!mProgressView.isDisplayed() || !mProgressView.isLoading());
        return super.onPrepareOptionsMenu(menu);
    }

}
