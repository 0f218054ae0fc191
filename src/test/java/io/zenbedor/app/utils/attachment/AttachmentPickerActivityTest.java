package io.zenbedor.app.utils.attachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import io.zenbedor.app.model.bean.Attach;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttachmentPickerActivityTest {

    /** A documents app holding one PDF. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type"});
            cursor.addRow(new Object[]{"invoice.pdf", 2048, "application/pdf"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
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

    /** A videos app holding one 3 GB video. */
    public static class Videos extends Documents {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type"});
            cursor.addRow(new Object[]{"trip.mp4", 3_000_000_000L, "video/mp4"});
            return cursor;
        }
    }

    @Test
    public void documentPickOpensTheDocumentPickerAndReturnsThePickedDocument() {
        Robolectric.buildContentProvider(Documents.class).create("test.documents");
        Intent start = new Intent().putExtra("attachmentType", 1);
        ActivityController<AttachmentPickerActivity> controller =
                Robolectric.buildActivity(AttachmentPickerActivity.class, start).setup();
        AttachmentPickerActivity activity = controller.get();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals(4, request.requestCode);

        Uri picked = Uri.parse("content://test.documents/document/7");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Attach> attachments = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("attachment");
        assertEquals(1, attachments.size());
        assertEquals(picked, attachments.get(0).getUri());
        assertEquals("invoice.pdf", attachments.get(0).getName());
    }

    @Test
    public void aPickedDocumentGoesUpWholeWhenItsStreamReportsNoBytesAvailable() throws Exception {
        Uri picked = Uri.parse("content://test.documents/document/8");
        byte[] pdf = new byte[5000];
        // like a provider's pipe, the stream has its bytes but available() tells 0
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(pdf) {
                    @Override
                    public synchronized int available() {
                        return 0;
                    }
                });
        Attach attach = new Attach();
        attach.setUri(picked);
        attach.setName("invoice.pdf");
        attach.setType("application");
        attach.setExtension("pdf");
        assertEquals(pdf.length, attach.getPart(RuntimeEnvironment.getApplication().getContentResolver()).body().contentLength());
    }

    @Test
    public void aScreenRecreatedWhileThePickerIsOpenWaitsForThatPickersResult() {
        Robolectric.buildContentProvider(Documents.class).create("test.documents");
        Intent start = new Intent().putExtra("attachmentType", 1);
        ActivityController<AttachmentPickerActivity> controller =
                Robolectric.buildActivity(AttachmentPickerActivity.class, start).setup();
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();

        controller.recreate();
        AttachmentPickerActivity activity = controller.get();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        Uri picked = Uri.parse("content://test.documents/document/7");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ArrayList<Attach> attachments = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("attachment");
        assertEquals(picked, attachments.get(0).getUri());
    }

    @Test
    public void aPickedVideoOverTwoGigabytesKeepsItsSize() {
        Robolectric.buildContentProvider(Videos.class).create("test.videos");
        Attach attach = AttachmentUtils.attachFromUri(RuntimeEnvironment.getApplication(), Uri.parse("content://test.videos/video/3"));
        assertEquals(Long.valueOf(3_000_000_000L), attach.getSize());
    }
}
