/*
 * Lists the device's calendars as tappable rows and opens EventsActivity for the one tapped. When
 * the content view is ready it checks the read and write calendar permissions and requests only
 * those still missing. Loading then starts either at once or from onRequestPermissionsResult. Each
 * CalendarInfo is kept in its row's view tag, which onCalendarClick reads back and passes on as
 * the "calendarInfo" extra.
 */
package io.zenbedor.app.ui.events

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.calendar.CalendarInfo
import app.calendar.CalendarProvider
import app.ui.databinding.ItemCalendarBinding
import app.ui.databinding.ProgressListBinding
import kotlinx.coroutines.launch

class CalendarsActivity : BaseActivity() {

    private lateinit var binding: ProgressListBinding
    /**
     * Links the request made in requestCalendarPermissions to its result in
     * onRequestPermissionsResult, where results with other request codes are ignored.
     */
    private val permissionRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Logged on every onCreate, so it is logged again whenever the activity is recreated, for
        // example on rotation.
        AnalyticsLogger.logEvent("Calendar_sync_filter_by_calendar")
    }

    override fun onContentViewReady() {
        super.onContentViewReady()
        requestCalendarPermissions()
    }

    /**
     * Request calendar permissions
     */
    private fun requestCalendarPermissions() {
        val permissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )

        // Keeps only the permissions not yet granted; for example, if read is granted and write is
        // not, only write is requested.
        val permissionsToRequest = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }

        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                activity,
                permissionsToRequest.toTypedArray(),
                permissionRequestCode
            )
        } else {
            loadCalendars()
        }
    }

    /**
     * Load calendars from device
     */
    private fun loadCalendars() {
        binding.progressView.show()
        // Clears rows from any earlier load so that loading again does not duplicate them.
        binding.contentLayout.removeAllViews()

        // lifecycleScope runs on the main thread, so rows can be added to the layout directly; it
        // is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            CalendarProvider.getCalendars(context)
                .forEach { addCalendarView(it) }
        }

        binding.progressView.hide()
    }

    /**
     * Add calendar view to layout
     */
    private fun addCalendarView(calendar: CalendarInfo) {
        // Calendars whose name or account name equals this fixed string are skipped and get no
        // row.
        if (calendar.name == "sample.user@mail.example" || calendar.accountName == "sample.user@mail.example")
            return

        val itemBinding = ItemCalendarBinding.inflate(layoutInflater).apply {
            nameView.text = calendar.name
            accountView.text = calendar.accountName
            idView.text = calendar.id.toString()
            // The tag carries the CalendarInfo to onCalendarClick; a row whose tag is not a
            // CalendarInfo starts nothing when clicked.
            root.tag = calendar
            root.setOnClickListener { onCalendarClick(it) }
        }
        binding.contentLayout.addView(itemBinding.root)
    }

    /**
     * Handle calendar selection
     */
    private fun onCalendarClick(view: View) {
        (view.tag as? CalendarInfo)?.let { calendarInfo ->
            startActivity(Intent(this, EventsActivity::class.java).apply {
                // Putting CalendarInfo in as an extra requires it to be a Parcelable or
                // Serializable type.
                putExtra("calendarInfo", calendarInfo)
            })
        }
    }

    /**
     * Handle permission result
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // Only the first entry of grantResults is checked, which is whichever permission came
            // first among those requested. An empty array, as when the request is interrupted,
            // counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadCalendars()
            } else {
                showPermissionDenied()
            }
        }
    }

    /**
     * Show permission denied message
     */
    private fun showPermissionDenied() {
        // Shown on any denial; the list stays empty, and nothing asks for the permissions again
        // until the content view is ready again.
        Toast.makeText(
            this,
            "Permission denied. Unable to access calendar.",
            Toast.LENGTH_SHORT
        ).show()
    }
}
