package contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import contacts.picker.ContactPickerConfig;
import contacts.picker.ContactRecord;
import io.zenbedor.app.R;
import io.zenbedor.app.libs._bitbucket.kontactpickerlib.KontactPickerActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactPickerTest {

    /** The device's contacts: two people, one of them listed twice under the same number. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", "Ada Lovelace", "+44 20 7946 0018"});
            cursor.addRow(new Object[]{"1", "Ada Lovelace", "+442079460018"});
            cursor.addRow(new Object[]{"2", "Alan Turing", "+44 161 496 0000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsDeviceContactsAndReturnsTheChosenOnes() throws Exception {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity caller = Robolectric.setupActivity(Activity.class);

        new ContactPicker().startPicker(caller, new ContactPickerConfig(), 7);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        KontactPickerActivity picker = Robolectric.buildActivity(KontactPickerActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("0 of 2 Contacts", picker.getSupportActionBar().getTitle().toString());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        assertEquals("1 of 2 Contacts", picker.getSupportActionBar().getTitle().toString());
        picker.findViewById(R.id.fab).performClick();

        ArrayList<ContactRecord> chosen = ContactPicker.Companion.getSelectedContacts(shadowOf(picker).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals("Alan Turing", chosen.get(0).getDisplayName());
        assertEquals("+441614960000", chosen.get(0).getPhoneNumber());
    }

    /** A row reused for a contact without a number shows no number, not the one it showed before. */
    @Test
    public void aReusedRowShowsNoNumberForAContactWithoutOne() {
        ContactsAdapter adapter = new ContactsAdapter(Arrays.asList(
                new ContactRecord("1", "Ada Lovelace", "+442079460018"),
                new ContactRecord("2", "Alan Turing", "")), (contact, position, view) -> { });
        RecyclerView list = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        ContactsAdapter.ContactViewHolder row = adapter.onCreateViewHolder(list, 0);

        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Alan Turing", ((TextView) row.itemView.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.contact_mobile)).getText().toString());
    }
}
