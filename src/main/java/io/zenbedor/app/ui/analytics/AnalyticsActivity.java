/*
 * Lets the user pick a date range and fetches post analytics for the stored user over it, showing
 * one section per post type with a row per statistic. Choosing the end date starts a query;
 * choosing the start date clears the end date and makes the start its minimum, so a new end must
 * be picked. While the "view_analytics" flag is locked, opening either picker shows a premium
 * dialog instead. Empty results and failures show indefinite snackbars whose action repeats the
 * query with the pickers' current dates.
 */
package io.zenbedor.app.ui.analytics;

import app.ui.picker.DateField;

import app.misc.PremiumDialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.design.DatePickerView;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.reloaded.analytics.Statistic;
import io.zenbedor.app.ui.analytics.views.AnalyticsServiceViewHolder;
import io.zenbedor.app.ui.analytics.views.AnalyticsStatisticViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.base.BaseActivity;

import app.util.DateUtils;

import app.analytics.AnalyticsLogger;

import app.billing2.FeatureFlags;
import app.billing2.SubscriptionManager2;

public class AnalyticsActivity extends BaseActivity {

    @BindView(R.id.contentView)
    LinearLayout mContentView;
    @BindView(R.id.progressView)
    ProgressView mProgressView;
    @BindView(R.id.dateFromView)
    TextInputEditText mDateFromView;
    @BindView(R.id.dateToView)
    TextInputEditText mDateToView;
    @BindView(R.id.dateFromPickerView)
    DatePickerView mDateFromPickerView;
    @BindView(R.id.dateToPickerView)
    DatePickerView mDateToPickerView;
    @BindView(R.id.headerMsgView)
    AppCompatTextView mHeaderMsgView;
    @BindView(R.id.adLayout)
    FrameLayout mAdLayout;

    /**
     * Injected through AnalyticsActivityInjector; its user id scopes the analytics query.
     */
    LocalDataSource dataSource;

    private SubscriptionManager2 adHelper;

    private void onDateFromPicked(DateField v, DatePicker datePicker, int year, int month, int day) {
        // Clearing the end date first means an end earlier than the new start cannot stay
        // selected; the new minimum, in millis, keeps later end picks at or after the start.
        mDateToPickerView.reset();

        mDateToPickerView.getDatePicker().setMinDate2(mDateFromPickerView.getDate().getTime());
    }

    /**
     * Returns false when the flag is unlocked, otherwise shows the premium dialog, drops focus
     * from the picker and returns true; onDateToPickerOpen does the same for the end picker.
     */
    private boolean onDateFromPickerOpen() {
        if (!FeatureFlags.getInstance().isLocked("view_analytics"))
            return false;

        PremiumDialogs.getInstance(getContext()).showLabelLimitDialog();

        mDateFromPickerView.clearFocus();

        return true;
    }

    private void onDateToPicked(DateField v, DatePicker datePicker, int year, int month, int day) {
        // Both bounds are read from the pickers in millis at this moment.
        loadStatistics(mDateFromPickerView.getDate().getTime(), mDateToPickerView.getDate().getTime());
    }

    private boolean onDateToPickerOpen() {
        if (!FeatureFlags.getInstance().isLocked("view_analytics"))
            return false;

        PremiumDialogs.getInstance(getContext()).showLabelLimitDialog();

        mDateToPickerView.clearFocus();

        return true;

    }

    /**
     * Static entry point that retry uses to reach the private loadStatistics of the enclosing
     * activity.
     */
    static void reloadStatistics(AnalyticsActivity activity, long start, long end) {
        activity.loadStatistics(start, end);
    }

    private synchronized void loadStatistics(final long startDate, final long endDate) {
        // Resets the screen before each query: snackbar dismissed, header hidden, old sections
        // removed and progress shown, so results never stack.
        dismissSnackbar();

        mHeaderMsgView.setVisibility(View.GONE);

        mContentView.removeAllViews();
        mProgressView.show();

        // The user id goes as a string and both bounds as millis; the callback below handles
        // success and failure.
        Api.getApiService().getPostAnalytics(dataSource.getUser().getId().toString(), startDate, endDate).enqueue(new ApiCallback(getContext()) {

            @Override
            public void onApiSuccess(Object response) {
                showStatistics((ArrayList<Statistic>) response);
            }

            public void showStatistics(final ArrayList<Statistic> statistics) {
                // The base handler runs first with the cast list, then the progress indicator is
                // hidden.
                super.onApiSuccess(statistics);

                mProgressView.hide();

                Bundle params = new Bundle();
                // Dates are logged as yyyy-MM-dd with Locale.US so the event parameters don't
                // change with the device's locale.
                params.putString("fromDate", DateUtils.formatMillis(startDate, "yyyy-MM-dd", Locale.US));
                params.putString("toDate", DateUtils.formatMillis(endDate, "yyyy-MM-dd", Locale.US));
                AnalyticsLogger.logEventWithBundle("Analytics_query_submitted", params);

                // On an empty result, the snackbar action reruns the query and no rows are added.
                if (statistics.isEmpty()) {
                    showSnackbar(mContentView, getString(R.string.error_no_items), Snackbar.LENGTH_INDEFINITE, R.string.action_retry, view -> this.retry(view));

                    return;
                }

                // Group the statistics by post type
                HashMap<Integer, ArrayList<Statistic>> statisticMap = new HashMap<>();

                // Each post type maps to its statistics in server order; for types 1, 2, 1 the map
                // holds 1 -> [first, third] and 2 -> [second].
                for (int index = 0; index < statistics.size(); index++) {
                    Statistic statistic = statistics.get(index);
                    if (!statisticMap.containsKey(statistic.getPostType())) {
                        ArrayList<Statistic> statisticList = new ArrayList<>();
                        statisticList.add(statistic);
                        statisticMap.put(statistic.getPostType(), statisticList);

                    } else {
                        statisticMap.get(statistic.getPostType()).add(statistic);
                    }
                }

                // HashMap iteration order is unspecified, so sections may not follow the order the
                // server returned.
                Iterator iterator = statisticMap.keySet().iterator();

                while (iterator.hasNext()) {
                    // The first statistic of a group binds the section header; it is then added
                    // again as the first row below it.
                    Statistic statistic = statisticMap.get(iterator.next()).get(0);
                    AnalyticsServiceViewHolder serviceViewHolder = new AnalyticsServiceViewHolder(AnalyticsActivity.this.getContext(), mContentView);
                    serviceViewHolder.bindStatistic(statistic);
                    serviceViewHolder.itemView.setTag(statistic);
                    mContentView.addView(serviceViewHolder.itemView);

                    for (int i = 0; i < statisticMap.get(statistic.getPostType()).size(); i++) {
                        Statistic stat = statisticMap.get(statistic.getPostType()).get(i);
                        // Rows go into the section's own mContentView, not the activity's.
                        AnalyticsStatisticViewHolder statisticViewHolder = new AnalyticsStatisticViewHolder(AnalyticsActivity.this.getContext(), serviceViewHolder.mContentView);
                        statisticViewHolder.bindStatistic(stat);
                        statisticViewHolder.itemView.setTag(stat);
                        serviceViewHolder.mContentView.addView(statisticViewHolder.itemView);
                    }
                }
            }

            private void retry(View view) {
                // Retry reads the pickers' current dates rather than reusing startDate and
                // endDate.
                reloadStatistics(AnalyticsActivity.this, mDateFromPickerView.getDate().getTime(), mDateToPickerView.getDate().getTime());
            }

            @Override
            public void onApiFailure(boolean connection, String error) {
                super.onApiFailure(connection, error);

                mProgressView.hide();

                // The error text is shown with a reload action that repeats the query the same way
                // as retry.
                showSnackbar(mContentView, error, Snackbar.LENGTH_INDEFINITE, R.string.action_reload, view -> this.retry(view));
            }
        });
    }

    private void initAdHelper() {
        // Creates the helper only once, however often the content view becomes ready.
        if (adHelper == null)
            adHelper = SubscriptionManager2.fromActivity(this);
    }

    @Override
    protected void onContentViewReady() {
        initAdHelper();

        getHelper().loadBannerAd(mAdLayout);

        mDateFromPickerView.getDatePicker().setOnDateChangedListener((v, datePicker, year, month, day) -> onDateFromPicked(v, datePicker, year, month, day));
        mDateFromPickerView.setCallback(this::onDateFromPickerOpen);
        mDateToPickerView.getDatePicker().setOnDateChangedListener((v, datePicker, year, month, day) -> onDateToPicked(v, datePicker, year, month, day));
        mDateToPickerView.setCallback(this::onDateToPickerOpen);

        // The header message stays visible until the first query hides it.
        mHeaderMsgView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
        setContentView(R.layout.activity_analytics);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().resumeBannerAd(mAdLayout);
    }
}
