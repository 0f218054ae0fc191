/*
 * Shows one drip campaign's elements in a read-only list, using a parcelled campaign and a service
 * type taken from the launching intent. onContentViewReady reads those extras, registers five
 * broadcast actions and builds the adapter. onBroadcast then swaps in the campaign carried by each
 * message broadcast and rebuilds the adapter. The campaign, serviceType and sortedElements fields
 * are shared state that setupAdapter reads, so they must be assigned before it runs. Deletions go
 * through the API and report back by broadcast, and this screen receives the messageDeleted one
 * itself.
 */
package io.zenbedor.app.ui.drips;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.data.reloaded.api.responses.base.ApiSuccess;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.ui.drips.views.DripElementViewHolder;

import java.util.ArrayList;

import adapter.DripElementAdapter;
import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;

public class DripCampaignObjectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The three view fields are assigned by DripCampaignObjectActivity_ViewBinding and set back to
     * null by its unbind.
     */
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.spinkit_progress)
    ProgressView mProgressView;
    DripElementAdapter adapter;
    /**
     * May be null when the intent carried no campaign. Every use below either checks for null or
     * is reachable only while the menu items gated on it are visible.
     */
    DripCampaign campaign;
    /**
     * Read from the "serviceType" extra, defaulting to 0 when absent, and handed to every adapter
     * that setupAdapter builds.
     */
    int serviceType;
    /**
     * Always the list the adapter shows. It is recomputed from the campaign before each
     * setupAdapter call, because the adapter is built from this field rather than from the
     * campaign.
     */
    ArrayList sortedElements;
    LocalDataSource localDataSource;

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        // The five actions registered here are exactly the ones onBroadcast compares against.
        getPresenter().registerAction("campaignCreated");
        getPresenter().registerAction("campaignUpdated");
        getPresenter().registerAction("messageAdded");
        getPresenter().registerAction("messageUpdated");
        getPresenter().registerAction("messageDeleted");
        this.campaign = getIntent().getParcelableExtra("dripCampaign");
        this.serviceType = getIntent().getIntExtra("serviceType", 0);
        if (campaign != null) {
            // Without a campaign the action bar keeps whatever title it already had.
            getSupportActionBar().setTitle(campaign.getTitle());
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131099738);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A missing campaign gives an empty list, so the adapter never receives a null list from
        // this path.
        sortedElements = campaign == null ? new ArrayList() : campaign.getSortedElements();
        setupAdapter();
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        super.onBroadcast(intent, action);
        // campaignCreated closes this screen, for example when DuplicateDripCampaignActivity
        // broadcasts a new copy.
        if ("campaignCreated".equals(action)) {
            finish();
        } else if ("campaignUpdated".equals(action)) {
            DripCampaign update = intent.getParcelableExtra("dripCampaign");
            // Only the title is taken over, and only when the ids match. Updates for other
            // campaigns are ignored.
            if (update != null &&
                    campaign != null && campaign.getId() == update.getId()) {
                campaign.setTitle(update.getTitle());
                getSupportActionBar().setTitle(campaign.getTitle());
            }
        }
        // A second if-chain starts here, so a campaign action also reaches it. None of its
        // branches match those actions, so at most one branch in the method acts per broadcast.
        if ("messageAdded".equals(action)) {
            DripCampaign update = intent.getParcelableExtra("dripCampaign");
            if (update != null) {
                // The whole campaign is replaced rather than merged, and sortedElements is
                // refreshed before setupAdapter reads it.
                campaign = update;
                sortedElements = campaign.getSortedElements();
                setupAdapter();
                // The last row index is the item count minus one; with 5 rows this scrolls to
                // position 4, so the newly added message comes into view.
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        } else if ("messageUpdated".equals(action)) {
            DripCampaign update = intent.getParcelableExtra("dripCampaign");
            if (update != null) {
                campaign = update;
                sortedElements = campaign.getSortedElements();
                setupAdapter();
            }
        } else if ("messageDeleted".equals(action)) {
            // This broadcast is the one requestElementDeletion sends on success, so a deletion
            // here refreshes the list through the same path as external changes.
            DripCampaign update = intent.getParcelableExtra("dripCampaign");
            if (update != null) {
                campaign = update;
                sortedElements = campaign.getSortedElements();
                setupAdapter();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView, so injected members exist by the time content
        // callbacks run.
        getAppComponent().inject(this);
        setContentView(2131558440);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689480, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // The campaign is broadcast as campaignSelected only when the screen was opened
                // with the "addDripCampaign" action. Otherwise Done just closes the screen.
                if ("addDripCampaign".equals(getIntent().getAction())) {
                    Bundle extras = new Bundle();
                    extras.putParcelable("dripCampaign", campaign);
                    BroadcastHelper.sendWithExtras(getContext(), extras, "campaignSelected");
                }
                finish();
                break;
            case R.id.action_edit:
                Intent intent = new Intent(DripCampaignObjectActivity.this, EditDripCampaignActivity.class);
                // The current campaign, including any title already updated by a campaignUpdated
                // broadcast, is passed as a parcel.
                intent.putExtra("dripCampaign", campaign);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are hidden while there is no campaign, so the handlers above never send or
        // edit a null campaign.
        menu.findItem(R.id.action_done).setVisible(campaign != null);
        menu.findItem(R.id.action_edit).setVisible(campaign != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled on this screen.
    }

    /**
     * Shows the progress view and sends the element id as a string. On success it rebroadcasts the
     * returned campaign as messageDeleted; on failure it hides progress and toasts the server
     * message.
     */
    private void requestElementDeletion(final int id) {
        mProgressView.show();
        Api.getApiService().deleteDripElement(String.valueOf(id)).enqueue(new ApiCallback<DripCampaign>(getContext()) {
            @Override
            public void onApiSuccess(DripCampaign dripCampaign) {
                super.onApiSuccess(dripCampaign);
                mProgressView.hide();
                Bundle intentExtra = new Bundle();
                intentExtra.putParcelable("dripCampaign", dripCampaign);
                BroadcastHelper.sendWithExtras(DripCampaignObjectActivity.this.getContext(), intentExtra, "messageDeleted");
            }

            @Override
            public void onApiFailure(boolean retryable, String message) {
                super.onApiFailure(retryable, message);
                mProgressView.hide();
                showToast(message);
            }
        });
    }

    /**
     * On success it logs an analytics event with the held campaign's service type, broadcasts the
     * deleted id under campaignDeleted, and closes the screen. The campaign field is read when the
     * callback runs, not when the request is made.
     */
    private void requestCampaignDeletion(final int id) {
        mProgressView.show();
        Api.getApiService().deleteDripCampaign(String.valueOf(id)).enqueue(new ApiCallback<ApiSuccess>(getContext()) {
            @Override
            public void onApiSuccess(ApiSuccess apiSuccess) {
                super.onApiSuccess(apiSuccess);
                mProgressView.hide();
                AnalyticsLogger.logServiceEvent("Drip_campaign_deleted", DripCampaignObjectActivity.this.campaign.getServiceType());
                Bundle intentExtra = new Bundle();
                intentExtra.putInt("dripCampaignId", id);
                BroadcastHelper.sendWithExtras(DripCampaignObjectActivity.this.getContext(), intentExtra, "campaignDeleted");
                finish();
            }

            @Override
            public void onApiFailure(boolean retryable, String message) {
                super.onApiFailure(retryable, message);
                mProgressView.hide();
                showToast(message);
            }
        });
    }

    /**
     * Builds a new adapter from the current campaign, serviceType and sortedElements, and replaces
     * the RecyclerView's adapter. Each rebuild therefore reflects whatever those fields hold at
     * call time.
     */
    private void setupAdapter() {
        adapter = new DripElementAdapter(getContext(), campaign, serviceType, sortedElements) {
            @Override
            protected void onBindElement(DripElementViewHolder holder, DripElement element, int position, int type) {
                super.onBindElement(holder, element, position, type);
                // The root element stands for the whole campaign.
                if (element.isRootElement()) {
                    DripCampaignObjectActivity.this.requestCampaignDeletion(DripCampaignObjectActivity.this.campaign.getId());
                } else {
                    DripCampaignObjectActivity.this.requestElementDeletion(element.getId());
                }
            }
        };
        // Editing is switched off so the list stays display-only on this screen.
        adapter.setEditable(false);
        mRecyclerView.setAdapter(adapter);
    }

}
