/*
 * Shows scheduled posts on a month calendar and opens a post's details when an entry is picked.
 * Each month change is delayed, then fetchMonthPosts either reuses cached items for that month or
 * requests the month's posts from the API. The API path expands each pending post into its future
 * repeat occurrences on a background thread and keeps those inside the month, sorted by time. It
 * then caches them on the UI thread and converts them to calendar objects off that thread before
 * posting them to the view. A counter bumped on every fetch lets only the most recently requested
 * month be drawn.
 */
package io.zenbedor.app.ui.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.billing2.SubscriptionManager2;
import constants.ResponseDescriptions;
import io.zenbedor.app.R;
import io.zenbedor.app.data.datasource.DataHelper;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.calendarview.CalendarView;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.response.GroupedPostsResponse;
import io.zenbedor.app.model.response.PostsResponse;
import io.zenbedor.app.ui.post.postdetails.PostDetailsActivity;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import filter.FilterHelper;

import calendar.CalendarItem;
import calendar.DateRange;
import calendar.MonthKey;

public class CalendarActivity extends BaseActivity {

    @BindView(R.id.calendar_view)
    CalendarView mCalendarView;

    @BindView(R.id.progress_view)
    ProgressView mProgressView;

    /**
     * Public so it can be supplied from outside; initApi fills it only when it is still null.
     */
    public SubscriptionManager2 settings;

    private String[] monthShortNames;
    /**
     * Maps each month to its sorted items. It is read in fetchMonthPosts and written in
     * cacheItems, both on the UI thread. Failed or non-pending responses are never stored, so
     * those months are fetched again.
     */
    private HashMap<MonthKey, List<CalendarItem>> postsCache;
    LocalDataSource localDataSource;
    private FilterHelper filterHelper;
    /**
     * Each fetch raises this value. A result is drawn only if its captured id still equals it, so
     * a slower reply for an earlier month is cached but not shown.
     */
    private volatile int monthQueryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setContentView, so localDataSource is set by the time
        // onContentViewReady fetches.
        getAppComponent().inject(this);
        setContentView(2131558432);
    }

    @Override
    protected void onContentViewReady() {

        // Short month names for the default locale.
        monthShortNames = new DateFormatSymbols().getShortMonths();

        // The cache must exist before the first fetch, and setupListeners must build filterHelper
        // before any items are shown or clicked.
        postsCache = new HashMap<>();

        initApi();
        setupListeners();

        // Calendar.MONTH is zero-based, so January is 0. The first fetch uses the current month in
        // that form.
        fetchMonthPosts(
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.YEAR));

    }

    // Colour of a calendar entry, chosen by the post's type id
    private static int colorForPostType(Context context,Post post) {

        // Type ids 1 and 9 share one colour; any id not listed, such as 7, gets the default
        // colour.
        switch (post.getTypeId()) {
            case 1:
            case 9:
                return ContextCompat.getColor(context, 2131099700);
            case 2:
                return ContextCompat.getColor(context, 2131099800);
            case 3:
                return ContextCompat.getColor(context, 2131100558);
            case 4:
                return ContextCompat.getColor(context, 2131099856);
            case 5:
                return ContextCompat.getColor(context, 2131099864);
            case 6:
                return ContextCompat.getColor(context, 2131100567);
            case 8:
                return ContextCompat.getColor(context, 2131100577);
            default:
                return ContextCompat.getColor(context, 2131099752);
        }


    }

    /**
     * Picks the entry colour from the post's first label. Returns 0 when there is no label or the
     * type is unmatched, and 0 as an ARGB int is fully transparent.
     */
    private static int colorForFirstLabel(Context context,Post post) {

        PostLabel firstPostLabel = post.getFirstLabel();

        if (firstPostLabel == null)
            return 0;

        switch (firstPostLabel.getType()) {
            case BLACK:
                return ContextCompat.getColor(context, 2131099694);
            case BLUE:
                return ContextCompat.getColor(context, 2131099700);
            case GREY:
                return ContextCompat.getColor(context, 2131099864);
            case ORANGE:
            // Striped label types use the same colour as their plain counterparts.
            case ORANGE_STRIPE:
                return ContextCompat.getColor(context, 2131100536);
            case RED:
                return ContextCompat.getColor(context, 2131100473);
            case PURPLE:
            case PURPLE_STRIPE:
                return ContextCompat.getColor(context, 2131100551);
            case YELLOW:
                return ContextCompat.getColor(context, 2131100558);
            case PINK_STRIPE:
                return ContextCompat.getColor(context, 2131100540);
            default:
                return 0;
        }

    }

    private void hideProgress() {
        mProgressView.hide();
    }

    private void queryMonth(int month, int year) {

        fetchMonthPosts(month, year);

    }

    private void scheduleMonthQuery(int month, int year) {

        // Every month change posts its own query after 500 ms and none is cancelled. Several quick
        // swipes therefore each fetch, and monthQueryId keeps only the last one drawn.
        mCalendarView.postDelayed(() -> {
            queryMonth(month, year);
        }, 500);

    }

    private void onItemClicked(List<CalendarView.CalendarObject> items, Calendar day, Calendar dayOfYear) {
        // A tap on a day with no entries does nothing.
        if (items.size() == 0)
            return;

        filterHelper.setSelectedDay(dayOfYear);
        filterHelper.show();
    }



    /**
     * Runs on a background thread through processPostsAsync and hands the result to consumer
     * rather than returning it.
     */
    private void buildCalendarItems(List<Post> posts, DateRange dateRange, PostsConsumer consumer) {
        List<CalendarItem> newItems = new ArrayList<>();
        for (Post post :
                posts) {
            List<PostHistory> futurePostHistoryList = Post.getFutureRepeatHistory(post,
                    post.getRepeatType().equals("HOURLY") ? 999 : 24);
            for (PostHistory futureHistory :
                    futurePostHistoryList) {

                CalendarItem item = new CalendarItem();
                item.setId(String.valueOf(futureHistory.getId()));
                item.setCaption(post.getCaption());
                item.setTimestamp(futureHistory.getTimestamp());
                item.setPost(post);
                item.setColor(colorForPostType(this, post));
                // Status -1 marks an occurrence as not yet sent; any other status counts as sent.
                item.setSent(futureHistory.getStatus() != -1);

                // Both month bounds are inclusive, so an occurrence exactly at the range's start
                // or end is kept.
                if (item.getTimestamp() >= dateRange.getStart() && item.getTimestamp() <= dateRange.getEnd())
                    newItems.add(item);

            }
        }

        // Entries from different posts are interleaved into one ascending timeline.
        newItems.sort(Comparator.comparingLong(CalendarItem::getTimestamp));

        if (consumer != null)
            consumer.accept(newItems);
    }

    /**
     * Runs on the UI thread, since convertItems posts it through the calendar view.
     */
    private void showCalendarItems(List<CalendarItem> newItems,boolean append,List<CalendarView.CalendarObject> calendarObjects) {

        filterHelper.setItems(newItems);

        // append true adds to the objects already shown, and false replaces them. Every caller
        // passes false.
        if (append)
            mCalendarView.addCalendarObjectList(calendarObjects);
        else
            mCalendarView.setCalendarObjectList(calendarObjects);

    }

    /**
     * Runs on a background thread. It builds every CalendarObject there and posts one UI update
     * with the finished list.
     */
    private void convertItems(List<CalendarItem> newItems,boolean append) {

        List<CalendarView.CalendarObject> calendarObjects = new ArrayList<>();

        for (CalendarItem item:
             newItems) {
            calendarObjects.add(toCalendarObject(this, item));
        }

        mCalendarView.post(() -> showCalendarItems(newItems,append,calendarObjects));

    }

    private synchronized void fetchMonthPosts(int month, int year) {

        MonthKey monthKey = new MonthKey(month, year);
        DateRange dateRange = new DateRange(monthKey);
        // The id is raised before the cache check. A cache hit for another month therefore also
        // stops a pending network result from drawing over it.
        final int queryId = ++monthQueryId;

        mProgressView.show();

        // Only a non-null cached list is used; a null value falls through to the network request.
        if (postsCache.containsKey(monthKey)) {
            List<CalendarItem> newItems = postsCache.get(monthKey);
            if (newItems != null) {
                convertItemsInBackground(newItems,false);
                // The progress view stays visible for at least 200 ms even when the data is
                // cached.
                mProgressView.postDelayed(this::hideProgress, 200);
                return;
            }
        }

        // The request needs a logged-in user from localDataSource and sends that user's id with
        // the month's start and end.
        Api.getApiService().getCalendarPosts(
                        localDataSource.getUser().getId().toString(),
                        dateRange.getStart(), dateRange.getEnd())
                .enqueue(new ApiCallback(getContext()) {

                    @Override
                    public void onApiSuccess(Object response) {

                        super.onApiSuccess(response);

                        PostsResponse apiResponse = ((PostsResponse)response);
                        GroupedPostsResponse postsResponse = new GroupedPostsResponse(apiResponse,
                                DataHelper.groupPosts(apiResponse.getPosts()));

                        // Only the last branch builds items. The empty, "invalid" and NO_POSTS
                        // cases just hide progress, and "invalid" also shows the description. None
                        // of these three changes the calendar or the cache.
                        if (postsResponse.isEmpty())
                            mProgressView.hide();
                        else if (postsResponse.getMessage().equals("invalid")) {
                            mProgressView.hide();
                            Toast.makeText(CalendarActivity.this.getContext(), postsResponse.getDescription(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else if (postsResponse.getDescription() != null
                                && postsResponse.getDescription().equals(ResponseDescriptions.NO_POSTS)) {
                            mProgressView.hide();
                        }
                        else {

                            // Only the "pending" group is drawn. If it is missing, an empty list
                            // is processed, which caches an empty month and clears the calendar
                            // for it.
                            List<Post> posts = postsResponse.getPostsGrouped().get("pending");

                            if (posts == null)
                                posts = new ArrayList<>();
                            processPostsAsync(posts, dateRange, newItems -> {
                                // The cache is written on the UI thread, the same thread on
                                // which fetchMonthPosts reads it. Only the latest requested
                                // month is drawn.
                                runOnUiThread(() -> {
                                    cacheItems(monthKey, newItems);
                                    if (queryId == monthQueryId) {
                                        convertItemsInBackground(newItems,false);
                                        mProgressView.postDelayed(this::hideProgressView, 200);
                                    }
                                });
                            });

                        }

                        // The analytics event is logged on every successful response, whichever
                        // branch ran.
                        Bundle bundle = new Bundle();
                        bundle.putString("calendarMonth", monthKey.toString());

                        AnalyticsLogger.logEventWithBundle("Calendar_query_submitted", bundle);

                    }

                    private void cacheItems(MonthKey monthKey,List<CalendarItem> newItems) {
                        postsCache.put(monthKey, newItems);
                    }

                    private void hideProgressView() {
                        mProgressView.hide();
                    }

                    @Override
                    public void onApiFailure(boolean internetProblem, String message) {
            super.onApiFailure(internetProblem, message);
                        mProgressView.hide();
                        Toast.makeText(CalendarActivity.this.getContext(),message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The Calendar uses the device's default time zone. The colour here comes from the first
     * label, not from the item's stored post-type colour.
     */
    private static CalendarView.CalendarObject toCalendarObject(Context context,CalendarItem calendarItem) {
        Calendar dateTimeObject = Calendar.getInstance();
        dateTimeObject.setTimeInMillis(calendarItem.getTimestamp());
        return new CalendarView.CalendarObject(calendarItem.getCaption(),
                dateTimeObject, calendarItem.isSent(), colorForFirstLabel(context,calendarItem.getPost()));
    }

    private void setupListeners() {

        mCalendarView.setOnMonthChangedListener((int month, int year) -> {
            scheduleMonthQuery(month, year);
        });

        // dayOfYear is the value handed to filterHelper as the selected day.
        mCalendarView.setOnItemClickedListener((items, day, dayOfYear) -> {
            onItemClicked(items, day, dayOfYear);
        });

        // filterHelper is built here, so onItemClicked and showCalendarItems depend on
        // setupListeners having run first.
        filterHelper = FilterHelper.Builder.with(this)
                .setOnItemClickListener(new FilterHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(CalendarItem item) {
                        // Opens details by the post's id, so every occurrence of a repeated post
                        // leads to the same post.
                        Intent intent = PostDetailsActivity.createIntent(CalendarActivity.this, item.getPost().getId());
                        startActivity(intent);
                    }
                })
                .build();

    }

    private void processPostsAsync(List<Post> posts, DateRange dateRange, PostsConsumer consumer) {
        // AsyncTask.execute(Runnable) uses AsyncTask's default serial executor. Background builds
        // and conversions therefore run one at a time, in submission order.
        AsyncTask.execute(() -> {
            buildCalendarItems(posts, dateRange, consumer);
        });
    }

    private void convertItemsInBackground(List<CalendarItem> newItems,boolean append) {
        AsyncTask.execute(() -> {
            convertItems(newItems,append);
        });
    }

    private void initApi() {

        // A value already assigned to settings is kept and not replaced.
        if (settings == null)
            settings = SubscriptionManager2.fromActivity(this);

    }

    /**
     * Receives the sorted, in-range items on the background thread that built them.
     */
    interface PostsConsumer {
        void accept(List<CalendarItem> newItems);
    }

}
