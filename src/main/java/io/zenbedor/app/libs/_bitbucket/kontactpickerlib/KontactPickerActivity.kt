/*
 * Lets the user pick contacts from the phone book and hands the picks back to the calling
 * activity. On creation it builds the list screen, then checks READ_CONTACTS, requesting it under
 * code 3000 and loading contacts once it is granted. Loaded records fill the contacts list given
 * to the adapter. Typing in the search view shows a filtered copy, and collapsing search restores
 * the full list. A tap can toggle a record's isSelected flag and its place in selectedContacts,
 * the title counts the selections, and the floating button returns the still-selected records
 * under "extra_selected_contacts" and finishes.
 */
package io.zenbedor.app.libs._bitbucket.kontactpickerlib

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import contacts.ContactsAdapter
import app.ui.databinding.FabListBinding
import io.zenbedor.app.R
import app.misc.Dialogs
import contacts.picker.ContactRecord
import contacts.picker.EmptyState
import util.BillingManager
import contacts.settings.PickerSettings as PickerConfig
import util.hide
import util.log
import util.setWindowColor
import util.setupRecyclerView
import util.show

class KontactPickerActivity : AppCompatActivity() {

    private lateinit var binding: FabListBinding
    private var adapter: ContactsAdapter? = null
    private var debugMode: Boolean = false
    /**
     * Full list of loaded records, cleared and refilled in place by loadContacts; it is the source
     * for search filtering, for restoring after search and for the title's total.
     */
    private val contacts = mutableListOf<ContactRecord>()

    /**
     * Records tapped into selection; the isSelected flag on each record decides what is finally
     * returned, since getSelectedContacts filters on it.
     */
    private val selectedContacts = mutableListOf<ContactRecord>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val controller = PickerConfig
        // set window color
        controller.windowColor.also { window ->
            setWindowColor(this@KontactPickerActivity, window)
        }

        binding = FabListBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)

        debugMode = controller.debugMode
        // Must come after debugMode is assigned, because logDebugInfo logs nothing unless the flag
        // is set.
        logDebugInfo()

        setupActionBar()

        // The position argument is ignored; only the record and the tapped view reach
        // onContactTapped.
        adapter = ContactsAdapter(contacts) { contact: ContactRecord, position: Int, view: View ->
            onContactTapped(contact, view)
        }


        // Inside apply, a bare adapter refers to the RecyclerView's own property, so the
        // activity's field has to be qualified explicitly.
        binding.recyclerView.apply {
            setupRecyclerView(this, this@KontactPickerActivity)
            adapter = this@KontactPickerActivity.adapter
        }

        // Load Contacts from Phonebook
        requestContactsPermission()

        // Returns the current selection, even an empty one, and closes the picker.
        binding.fab.setOnClickListener {
            returnSelectedContacts()
        }

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The non-null cast requires the search_menu resource to give this item a SearchView
        // action view.
        val mSearchView = menu?.findItem(R.id.searchMenu_search)?.actionView as SearchView

        mSearchView.queryHint = getString(R.string.search)
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        mSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Each keystroke rebuilds the filtered list from the full contacts list.
            override fun onQueryTextChange(newText: String): Boolean {

                filterContacts(newText)
                return true
            }

        })


        // Returning true consumes the close event, so SearchView's default close handling is
        // skipped.
        mSearchView.setOnCloseListener {
            true
        }


        val searchItem = menu?.findItem(R.id.searchMenu_search)
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                animateActionBarBackground()
                return true
            }

            // Restores the unfiltered list and resets the bar to the theme's colorPrimary, undoing
            // the white that animateActionBarBackground applied.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                adapter?.setContacts(contacts)
                val typedValue = TypedValue()
                val theme = this@KontactPickerActivity.theme
                theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
                @ColorInt val colorInt = typedValue.data

                supportActionBar?.setBackgroundDrawable(ColorDrawable(colorInt))

                return true
            }
        })


        return true
    }


    /**
     * Home closes the picker without calling setResult, so the caller receives the default
     * cancelled result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.searchMenu_search -> log("Search")
            else -> super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 3000 matches the request code passed in requestContactsPermission.
        if (requestCode == 3000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                loadContacts()
            } else {
                // Permission denied
                val controller = PickerConfig
                // The lambda passed to the dialog retries through requestContactsPermission, which
                // checks the permission again before asking.
                Dialogs.showMessageDialog(
                        this,
                        controller.selectionState.title,
                        controller.selectionState.message,
                        getString(R.string.request_permission),
                        true) {
                    requestContactsPermission()
                }
            }
        }
    }


    /**
     * Replaces the back arrow with a cancel icon; a tap on it arrives as android.R.id.home in
     * onOptionsItemSelected.
     */
    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setHomeAsUpIndicator(
                R.drawable.vd_cancel)
    }


    private fun hasContactsPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestContactsPermission() {

        if (hasContactsPermission(Manifest.permission.READ_CONTACTS)) {
            loadContacts()
        } else {
            requestPermissions(
                    arrayOf(Manifest.permission.READ_CONTACTS),
                    3000
            )
        }

    }


    /**
     * Clearing first keeps repeated loads, such as one after a retried permission request, from
     * duplicating records. The callback appends the fetched records, hides the progress bar and
     * refreshes the title and list. The elapsed time is measured from before the fetch and is
     * shown only in debug mode.
     */
    private fun loadContacts() {
        contacts.clear()

        binding.progressBar.show() // Show progress bar before fetching contacts

        val startTime = System.currentTimeMillis()
        BillingManager().fetchContacts(this) { fetchedContacts ->
            contacts.addAll(fetchedContacts)

            val timeTaken = System.currentTimeMillis() - startTime
            if (debugMode) {
                Toast.makeText(
                        this,
                        "Fetching Completed in $timeTaken ms", Toast.LENGTH_LONG
                ).show()
                log("Fetching Completed in $timeTaken ms")
            }

            binding.progressBar.hide() // Hide progress bar when fetching is complete
            updateTitle()
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Name matching ignores case, number matching is case-sensitive, and a null field never
     * matches. For example, the query "ann" matches a record named "Joanne" through the name check
     * alone.
     */
    private fun filterContacts(query: String) {
        val filteredContacts = mutableListOf<ContactRecord>()
        for (contact in contacts) {
            val displayName = contact.displayName
            val phoneNumber = contact.phoneNumber

            val matchesDisplayName = displayName?.contains(query, ignoreCase = true) == true
            val matchesPhoneNumber = phoneNumber?.contains(query, ignoreCase = false) == true

            if (matchesDisplayName || matchesPhoneNumber) {
                filteredContacts.add(contact)
            }

        }

        // Only the adapter's data changes; contacts stays complete for later queries and for
        // restoring after search.
        adapter?.setContacts(filteredContacts)
    }


    /**
     * Flips the record's flag, then shows or hides the tapped view and adds or removes the record
     * to match; a null record changes nothing. Removal finds the record through ContactRecord
     * equality.
     */
    private fun toggleContactSelection(contact: ContactRecord?, view: View) {
        if (contact != null) {
            contact.isSelected = !contact.isSelected
        }

        contact?.let {
            if (it.isSelected) {
                view.show()
                selectedContacts.add(it)
            } else {
                // Remove contact from selected contacts
                view.hide()
                selectedContacts.remove(it)
            }
        }

    }

    /**
     * Fades the bar from colorFrom to opaque white over 200 ms while search is expanded;
     * ArgbEvaluator interpolates each channel, and every frame sets a new ColorDrawable.
     */
    private fun animateActionBarBackground() {
        // Change action bar color
        @ColorInt
        val colorFrom: Int = 0xff008577.toInt()
        @ColorInt
        val colorTo: Int = 0xffffffff.toInt()
        val colorAnimation = ValueAnimator.ofObject(
                ArgbEvaluator(),
                colorFrom,
                colorTo)
        colorAnimation.addUpdateListener { animator ->
            supportActionBar?.setBackgroundDrawable(ColorDrawable(animator.animatedValue as Int))
        }

        colorAnimation.duration = 200
        colorAnimation.start()
    }


    // Selected contacts that are still marked as selected
    private fun getSelectedContacts(): ArrayList<ContactRecord> {
        // Builds a new ArrayList on each call, so the returned list is separate from
        // selectedContacts; entries whose flag was cleared are dropped.
        return ArrayList<ContactRecord>().apply {
            selectedContacts
                    .filter { it.isSelected }
                    .forEach { add(it) }
        }

    }

    // Pass Selected Contacts back to calling activity
    private fun returnSelectedContacts() {
        // The caller reads the selection back under this key.
        val resultIntent = Intent().apply {
            putExtra("extra_selected_contacts", getSelectedContacts())
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    // Updates the title to show the selected contacts
    private fun updateTitle() {
        // With 2 records selected out of 50 loaded, this shows "2 of 50 Contacts"; the total
        // counts the full list, not the filtered view.
        supportActionBar?.setTitle(
                "${getSelectedContacts().size} of ${contacts.size} Contacts"
        )
    }


    /**
     * Prints the picker configuration values to the log, only when debug mode is on.
     */
    private fun logDebugInfo() {
        if (debugMode) {
            log("DebugMode: $debugMode")

            val controller = PickerConfig
            /**
             * Check for Tick View
             */
            log("SelectionTickVIew: ${controller.selectionTickView}")

            /**
             * Check default text color
             */
            log("Default Text Color: ${controller.textColor}")

            /**
             * Check for Image Mode
             */
            log("Image Mode: ${controller.imageMode}")
        }
    }


    /**
     * Selection toggles only when the configured empty state is EmptyState.Default; otherwise a
     * tap just refreshes the title.
     */
    private fun onContactTapped(contact: ContactRecord?, view: View) {
        val controller = PickerConfig

        val selectionState = controller.selectionState
        if (selectionState.emptyState is EmptyState.Default) {

            // Toggle the contact selection in the callback
            toggleContactSelection(contact, view)

        }

        updateTitle()

    }
}
