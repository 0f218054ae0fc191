/*
 * Lists calendar events from the device calendar provider and can turn the ones not yet scheduled
 * into posts for a chosen messaging app. The launching intent's "calendarInfo" extra selects one
 * calendar; without it, every calendar is listed. Control runs from onContentViewReady through the
 * permission check to loadEvents, then to one of the two loaders, then to setupEventList, which
 * stores the filtered, sorted list in events and wires the adapter and floating button. That
 * button leads to scheduleEventsToApp, which drops events already linked to stored posts and caps
 * the rest at a threshold. It builds posts with buildPostList and buildPost and sends them through
 * the repository. The threshold is edited from the options menu under the same preference name and
 * key, and Rx subscriptions collected in disposables are cleared in onDestroy.
 */
package io.zenbedor.app.ui.events

import app.events.adapters.EventListAdapter
import app.analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.InputDialogs
import app.billing2.FeatureFlags
import app.calendar.CalendarInfo
import app.calendar.CalendarProvider
import app.calendar.EventInfo
import app.calendar.RecurrenceFormatter
import callbacks.ConditionCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.ui.databinding.BottomBarBinding
import app.di2.ActivityInjector
import app.di2.AppComponent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.zenbedor.app.MyApplication
import io.zenbedor.app.R
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView.ScheduleInfo
import io.zenbedor.app.data.datasource.DataRepository
import io.zenbedor.app.data.datasource.LocalDataSource
import io.zenbedor.app.model.bean.AlertBean
import io.zenbedor.app.model.bean.Contact
import io.zenbedor.app.model.bean.Post
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.misc.Dialogs
import app.misc.PremiumDialogs
import app.di3.ActivityModule
import app.scheduler4.SchedulerProvider
import styles.ViewStyles
import app.util2.ErrorHandler

class EventsActivity : BaseActivity() {
    private lateinit var binding: BottomBarBinding
    /**
     * Matched in onRequestPermissionsResult so only this screen's calendar permission request
     * triggers loading.
     */
    private val PERMISSION_REQUEST_CODE = 100
    private val disposables = CompositeDisposable()
    /**
     * mScheduleProvider, mDataRepository and mLocalDataSource are lateinit and nothing in this
     * class assigns them, so they must be set before scheduling or filtering runs.
     */
    lateinit var mScheduleProvider: SchedulerProvider
    private var appComponent2: ActivityInjector? = null
    lateinit var mDataRepository: DataRepository
    /**
     * Stays null until setupEventList runs; while null, the safe-call chain in scheduleEventsToApp
     * builds nothing and schedules nothing.
     */
    private var events: List<EventInfo>? = null
    /**
     * Fallback threshold, used when no value is saved and when the dialog input is empty or not a
     * number.
     */
    private val DEFAULT_THRESHOLD = 25
    lateinit var mLocalDataSource: LocalDataSource
    override fun onCreate(savedInstanceState: Bundle?) {
        // The activity component is built before super.onCreate, and the inject call follows it,
        // so injection happens before any content or lifecycle callback uses the fields.
        appComponent2 = AppComponent.builder()
            .activityModule(ActivityModule(this))
            .appComponent((application as MyApplication).appComponent)
            .build()
        super.onCreate(savedInstanceState)
        appComponent2?.inject(this)
        binding = BottomBarBinding.inflate(layoutInflater)

        setContentView(binding.root)

        ViewStyles.applyScrollStyle(binding.scrollView)
        ViewStyles.applyListStyle(binding.recyclerView)

        // The list needs a layout manager before setupEventList attaches an adapter, or
        // RecyclerView shows nothing.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        AnalyticsLogger.logEvent("Calendar_sync_visited")
    }

    override fun onDestroy() {
        // Clearing disposes pending scheduling requests, so their success or error callbacks do
        // not touch this activity after it is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    override fun onContentViewReady() {
        super.onContentViewReady()
        supportActionBar?.setTitle(getString(R.string.calendars_sync))
        binding.bottomBar.visibility = View.GONE
        binding.extendedFab.visibility = View.GONE
        // With a single calendar passed in, the title changes from the calendar-sync label to the
        // events label.
        if (getCalendarInfo() != null) {
            supportActionBar?.setTitle(getString(R.string.events))
        }
        invalidateOptionsMenu()
        // Events load only once both calendar permissions are confirmed, either right away or
        // later in onRequestPermissionsResult.
        requestCalendarPermissions()

        binding.actionButton.setOnClickListener {
            startActivity(Intent(this, CalendarsActivity::class.java))
        }
    }

    private fun requestCalendarPermissions() {
        val permissions = arrayOf(
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR
        )
        // Only ungranted permissions are requested; for example, if READ_CALENDAR is granted and
        // WRITE_CALENDAR is not, the request holds just WRITE_CALENDAR.
        val neededPermissions = permissions
            .filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }

        if (neededPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                neededPermissions.toTypedArray(),
                PERMISSION_REQUEST_CODE
            )
        } else {
            loadEvents()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The decision uses the first entry of grantResults, and an empty array, as on a
            // cancelled request, counts as denied.
            val granted = grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            if (granted) {
                loadEvents()
            } else {
                showPermissionDenied()
            }
        }
    }

    private fun scheduleEventsToApp(postType: Int) {
        lifecycleScope.launch {
            // Posts stored for this calendar in any of these four statuses mark events as already
            // scheduled. The !! relies on the floating button, the only way here, being visible
            // only when a calendar came in the intent.
            val scheduledPosts = mLocalDataSource.getPostList(getCalendarInfo()!!.id, "pending",
                "pending_payment", "done", "failed")

            val sharedPreference =
                getSharedPreferences("calendar_events_settings", Context.MODE_PRIVATE)
            // For example, 40 unscheduled events with threshold 25 yield the first 25 by next
            // start time. A saved -3 is raised to 0 and yields an empty list, which ends at the
            // no-new-events toast.
            val threshold = sharedPreference.getInt("calendar_events_settings_threshold", DEFAULT_THRESHOLD)
            // Events are matched to stored posts by comparing each post's calendarEventId with the
            // event id, the link that buildPost writes.
            events?.filterNot { event ->
                scheduledPosts.map { it.calendarEventId }
                    .contains(event.id) // Skip existing events
            }?.take(threshold.coerceAtLeast(0))?.toMutableList()?.let { newEventsWithLimitApplied ->

                val postsToAdd = buildPostList(newEventsWithLimitApplied, postType)

                // An empty list covers both cases: every event already scheduled, or a threshold
                // of 0.
                if (postsToAdd.isEmpty()) {
                    Toast.makeText(
                        context,
                        getString(R.string.no_new_events_found),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                } else {
                    showDefaultMessage()
                    // The repository call runs on the io scheduler and delivers on the main
                    // thread; clearCache runs in both the success and error paths.
                    val disposable: Disposable = mDataRepository.scheduleMultiplePost(postsToAdd, true)
                        .subscribeOn(mScheduleProvider.io())
                        .observeOn(mScheduleProvider.mainThread())
                        .subscribe(
                            { postsResponse ->
                                clearCache()
                                // Only a non-empty, valid response counts as success; each
                                // returned post is logged with its type and status flag.
                                if (!postsResponse.isEmpty && !postsResponse.isInvalid) {
                                    postsResponse.posts.forEach {
                                        AnalyticsLogger.logScheduledWithStatus(it.typeId.toInt(), it.isWithWhatsappStatus)
                                    }
                                    val title = getString(R.string.scheduled)
                                    // The two counts split the submitted posts by isDraft; for
                                    // example, 5 posts with 2 drafts show 3 and 2.
                                    val message = getString(
                                        R.string.you_have_successfully_scheduled,
                                        postsToAdd.count { !it.isDraft },
                                        postsToAdd.count { it.isDraft }
                                    )
                                    Dialogs.showMessageDialog(
                                        this@EventsActivity,
                                        title,
                                        message,
                                        getString(R.string.ok),
                                        true
                                    ) { }
                                } else {
                                    showToast(postsResponse.description)
                                }
                            }, { error ->
                                clearCache()
                                // Errors are converted to a response bean so the same description
                                // field can be shown as for a rejected response.
                                val responseBean = ErrorHandler.toResponseBean(error)
                                showToast(responseBean.description)
                            })
                    // Kept so onDestroy can dispose the request if the activity goes away first.
                    disposables.add(disposable)
                }
            }
        }
    }

    /**
     * Converts each event into one Post, deriving the caption, schedule and contacts, and keeps
     * the input order.
     */
    private fun buildPostList(events: List<EventInfo>?, postType: Int): List<Post> {
        val postList = mutableListOf<Post>()
        events?.forEach { event ->
            val recurrence = event.getRecurrence()
            val title = event.title
            val desc = StringBuilder()
            if (!event.title.isNullOrEmpty()) desc.append(event.title)
            // Title and description are joined by a newline: "Standup" and "Room 4" give
            // "Standup\nRoom 4". With no title, the caption starts with the newline; with neither,
            // it is empty, which later makes the post a draft.
            if (!event.description.isNullOrEmpty()) desc.append("\n").append(event.description)
            val caption = desc.toString()
            // The next occurrence start is preferred, with the event's own startTime as fallback.
            val startTime = event.getNextStartMillis() ?: event.startTime
            val scheduleInfoBuilder = ScheduleInfo.ScheduleInfoBuilder().withTime(startTime)
            if (null != recurrence) {
                val frequency = recurrence.frequency
                scheduleInfoBuilder.withRepeatMode(RecurrenceFormatter.formatFrequency(frequency))
                // An interval of 0 or less leaves the builder's repeat frequency unset.
                if (recurrence.interval > 0) {
                    scheduleInfoBuilder.withRepeatFrequency(recurrence.interval)
                }
                // A count of 0 or more turns the repeat-forever flag off and passes the count as
                // the repeat interval; -1 or lower keeps repeat enabled.
                if (recurrence.count > -1) {
                    scheduleInfoBuilder.withRepeatEnabled(false)
                    scheduleInfoBuilder.withRepeatInterval(recurrence.count)
                } else {
                    scheduleInfoBuilder.withRepeatEnabled(true)
                }
                if (null != recurrence.dayList) {
                    val rruleWeekdays: ArrayList<String> =
                        RecurrenceFormatter.toWeekDayNames(recurrence.dayList)
                    scheduleInfoBuilder.withWeekdays(rruleWeekdays)
                }
            }

            val scheduleInfo = scheduleInfoBuilder.build()

            var contacts = mutableListOf<Contact>()
            // Attendees lacking the field the post type needs are skipped, so an event can end up
            // with no contacts and become a draft. For type 2, the email is stored in both email
            // and phoneNumber.
            event.attendees?.forEach {
                // Email posts address attendees by their email
                if (postType == 2) {
                    if (!it.email.isNullOrEmpty()) {
                        val contact = Contact()
                        contact.contactName = it.name
                        contact.email = it.email
                        contact.phoneNumber = it.email
                        contacts.add(contact)
                    }
                } else {
                    if (!it.name.isNullOrEmpty()) {
                        val contact = Contact()
                        contact.contactName = it.name
                        contacts.add(contact)
                    }
                }
            }

            val post = buildPost(
                postType, event, title, caption, startTime, scheduleInfo, contacts
            )

            postList.add(post)
        }
        return postList
    }

    private fun buildPost(
        postType: Int,
        event: EventInfo,
        title: String?,
        caption: String,
        startDate: Long,
        scheduleInfo: ScheduleInfo,
        contacts: List<Contact>
    ): Post {
        val post = Post(postType, "pending")
        val ia = AlertBean()
        ia.setAlertBefore(false)
        post.alertBean = ia
        post.caption = caption
        post.contacts = contacts

        post.scheduleDate = scheduleInfo.time
        // The schedule values are cast to nullable list types before being copied onto the post.
        post.severalTimes = scheduleInfo.severalTimesInMillis as List<Long>?
        post.repeatCustomDates = scheduleInfo.repeatDays as List<Long>?
        if (!scheduleInfo.repeatInfo.isEmpty()) {
            post.repeatType = scheduleInfo.repeatMode
            post.repeatFrequency = scheduleInfo.repeatFrequency
            post.repetition = scheduleInfo.repeatInterval
            post.isRepeatForever = scheduleInfo.isRepeatEnabled
            post.timeRange = scheduleInfo.repeatCount
            post.customDays = scheduleInfo.weekdays as ArrayList<String>?
        }
        // Every post built here gets a single recipient type, 1.
        val recipientTypes: ArrayList<Int> = arrayListOf(1)
        post.recipientTypes = recipientTypes
        post.isIncludesLocation = false
        post.sendTextAsCaption = true
        // A post with no contacts or an empty caption is saved as a draft; the success dialog
        // counts these separately.
        post.isDraft = contacts.isEmpty() || caption.isEmpty()
        post.title = title
        post.calendarId = event.calendarId
        post.calendarName = event.calendarName
        // Storing the event id is what lets scheduleEventsToApp skip this event on later runs.
        post.calendarEventId = event.id
        return post
    }

    private fun showPermissionDenied() {
        Toast.makeText(this, "Permission denied. Unable to access calendar.", Toast.LENGTH_SHORT)
            .show()
    }

    private fun loadAllCalendarEvents() {
        lifecycleScope.launch {
            binding.progressView.show()
            val allEvents = mutableListOf<EventInfo>()
            // Each calendar's events are tagged with that calendar's account name before being
            // merged into one list.
            val calendars = CalendarProvider.getCalendars(context)

            for (calendar in calendars) {
                val calendarEvents = CalendarProvider.getEvents(context, calendar.id)
                    .onEach { event ->
                        event.accountName = calendar.accountName
                    }
                allEvents.addAll(calendarEvents)
            }

            // The progress view stays visible until every calendar has been read and the list is
            // built.
            setupEventList(allEvents)
            binding.progressView.hide()
        }
    }

    private fun loadCalendarEvents() {
        lifecycleScope.launch {

            binding.progressView.show()

            // The 0 fallback is not reached through loadEvents, which calls this only when
            // calendarInfo is present.
            val allEvents = CalendarProvider
                .getEvents(context, getCalendarInfo()?.id ?: 0)

            setupEventList(allEvents)

            binding.progressView.hide()
        }
    }

    private fun getCalendarInfo(): CalendarInfo? {
        // Read fresh from the intent on every call; null means all-calendars mode, which drives
        // titles, menu items and button visibility.
        return intent.getParcelableExtra("calendarInfo")
    }

    private fun loadEvents() {
        if (getCalendarInfo() != null) {
            loadCalendarEvents()
        } else {
            loadAllCalendarEvents()
        }
    }

    /**
     * The delete runs on the IO dispatcher, and a count above zero triggers a full reload;
     * otherwise a toast reports failure.
     */
    private fun deleteEventAndReload(event: EventInfo) {
        lifecycleScope.launch {
            val deleted = withContext(Dispatchers.IO) {
                CalendarProvider.deleteEvent(context, event.id)
            }
            if (deleted > 0) {
                loadEvents()
            } else {
                Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun removeEventAndReload(event: EventInfo) {
        lifecycleScope.launch {
            val deleted = withContext(Dispatchers.IO) { CalendarProvider.deleteEvent(context, event.id) }
            if (deleted > 0) {
                loadEvents()
            } else {
                Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Events with no next start are dropped, and the rest are sorted ascending; starts of 300,
     * null and 100 give the order 100, 300.
     */
    private fun setupEventList(allEvents: List<EventInfo>) {
        events = allEvents
            .filter { it.getNextStartMillis() != null }
            .sortedBy { it.getNextStartMillis() }
            .toMutableList()

        val adapter = EventListAdapter(context, events, getCalendarInfo())
        // Both listeners return false after starting an asynchronous delete; the list refreshes
        // only when that delete reports rows removed.
        adapter.setActionListener(object : ConditionCallback<EventInfo> {
            override fun onSuccess(data: EventInfo?): Boolean {
                if (data != null) {
                    deleteEventAndReload(data)
                }
                return false
            }

            override fun onFailure(): Boolean {
                return false
            }
        })
        adapter.setSelectionListener(object : ConditionCallback<EventInfo> {
            override fun onSuccess(data: EventInfo?): Boolean {
                if (data != null) {
                    removeEventAndReload(data)
                }
                return false
            }

            override fun onFailure(): Boolean {
                return false
            }
        })
        binding.recyclerView.adapter = adapter
        // The bottom bar and floating button appear only in single-calendar mode with at least one
        // listed event.
        binding.bottomBar.visibility =
            if (getCalendarInfo() != null && !events.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.extendedFab.visibility =
            if (getCalendarInfo() != null && !events.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.extendedFab.setOnClickListener {
            // If the feature flag is locked, a premium-limit dialog is shown instead of the app
            // picker.
            if (!FeatureFlags.getInstance().isLocked("use_calendar_sync_schedule_all_events")) {
                Dialogs.newDialogBuilder(this)
                    .setTitle(2131952460)
                    .setItems(
                        arrayOf<CharSequence>(
                            getString(R.string.whatsapp),
                            getString(R.string.whatsapp_business),
                            getString(R.string.telegram),
                            getString(R.string.messenger),
                            getString(R.string.instagram),
                            getString(R.string.email),
                            getString(R.string.call)
                        )
                    ) { _, which ->
                        // Maps the chosen app to its post type
                        when (which) {
                            // Indices follow the order of the items array, so index 5, the email
                            // entry, passes 2, the value buildPostList treats as email.
                            0 -> scheduleEventsToApp(4)
                            1 -> scheduleEventsToApp(6)
                            2 -> scheduleEventsToApp(8)
                            3 -> scheduleEventsToApp(9)
                            4 -> scheduleEventsToApp(10)
                            5 -> scheduleEventsToApp(2)
                            6 -> scheduleEventsToApp(5)
                        }
                    }
                    .show()
            } else {
                PremiumDialogs.getInstance(context).showDefaultLimitDialog(false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_events, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The calendars button shows only in all-calendars mode, the sync item is always hidden,
        // and the threshold item needs a single calendar.
        binding.actionButton.visibility =
            if (getCalendarInfo() == null) View.VISIBLE else View.GONE
        menu?.findItem(R.id.menu_calendars_sync)?.isVisible = false
        menu?.findItem(R.id.menu_threshold)?.isVisible = getCalendarInfo() != null
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_calendars_sync) {
            startActivity(Intent(this, CalendarsActivity::class.java))
        } else if (item.itemId == R.id.menu_threshold) {
            InputDialogs.showInputDialog(this,
                getString(R.string.threshold),
                getString(R.string.set_threshold),
                getString(R.string.enter_number),
                getString(R.string.done), object : InputDialogs.InputCallback {
                    override fun bindEditText(editText: TextInputEditText?) {
                        // Signed number input allows negative values, which scheduleEventsToApp
                        // raises to 0 before taking events.
                        editText!!.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
                        val sharedPreference = getSharedPreferences(
                            "calendar_events_settings",
                            Context.MODE_PRIVATE
                        )
                        val threshold = sharedPreference.getInt("calendar_events_settings_threshold", DEFAULT_THRESHOLD)
                        editText.setText(
                            threshold.toString()
                        )
                    }

                    override fun bindLayout(inputLayout: TextInputLayout) {
                        inputLayout.hint = getString(R.string.enter_number)
                    }

                    override fun validate(dialog: AlertDialog?, views: InputDialogs.InputViews?): Boolean {
                        val sharedPreference = getSharedPreferences(
                            "calendar_events_settings",
                            Context.MODE_PRIVATE
                        )
                        // Empty input saves the default 25, and text that does not parse, such as
                        // a lone "-", also falls back to 25.
                        val number = views?.editText?.text?.trim().toString().ifEmpty { DEFAULT_THRESHOLD.toString() }
                        sharedPreference.edit {
                            putInt("calendar_events_settings_threshold", number.toIntOrNull() ?: DEFAULT_THRESHOLD)
                        }
                        return false
                    }
                })
        }
        // The superclass still receives every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }
}
