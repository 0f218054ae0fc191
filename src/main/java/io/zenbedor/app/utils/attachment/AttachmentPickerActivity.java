/*
 * Runs as a short-lived screen that starts either the system document picker or a camera app, then
 * hands the picked or captured files back to its caller as a list of Attach objects. onCreate
 * reads the attachmentType and EXTRA_ALLOW_MULTIPLE extras and launches one flow. When that flow
 * answers, onActivityResult builds the list, stores it under the "attachment" extra and finishes.
 * For a capture, the Attach is built before the camera starts and kept in capturedAttach, which
 * survives recreation through the saved instance state.
 */
package io.zenbedor.app.utils.attachment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.util2.Logger;
import app.util2.PermissionUtils2;

import io.zenbedor.app.model.bean.Attach;

import java.io.File;
import java.util.ArrayList;

public class AttachmentPickerActivity extends AppCompatActivity {
    private static final String TAG = "AttachmentPickerActivity";
    private static final String[] IMAGE_VIDEO_MIME_TYPES = {"image/*", "video/*"};
    private static final String[] DOCUMENT_MIME_TYPES = {"text/*", "application/*", "application/vnd.google-apps.document",
            "application/vnd.google-apps.presentation", "application/vnd.google-apps.spreadsheet"};
    private static final String[] AUDIO_MIME_TYPES = {"audio/*"};
    /**
     * Set by startCapture and read back in onActivityResult for request codes 2 and 3; null when
     * no capture could start.
     */
    private Attach capturedAttach;
    /**
     * Copied from the launching intent in onCreate before any picker starts, because
     * launchDocumentPicker reads it.
     */
    private boolean allowMultiple = false;

    private void pickDocuments() {
        launchDocumentPicker("*/*", DOCUMENT_MIME_TYPES);
    }

    private void pickImagesAndVideos() {
        launchDocumentPicker("*/*", IMAGE_VIDEO_MIME_TYPES);
    }

    /**
     * Returns null after a toast when no app handles ACTION_IMAGE_CAPTURE or no output file can be
     * made. Otherwise the camera gets request code 2 and a FileProvider URI to write into, with
     * read and write grants. The Attach is built right after launch, so its size is that of the
     * freshly created empty file (0), not of the final photo.
     */
    private Attach captureImage(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            PermissionUtils2.showErrorToast(activity);
            return null;
        }
        // Create the File where the photo should go
        File photoFile = AttachmentUtils.createImageFile();
        if (photoFile == null) {
            PermissionUtils2.showToast(activity, 2131951934);
            return null;
        }

        Uri photoURI = FileProvider.getUriForFile(activity, "io.zenbedor.app.fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivityForResult(takePictureIntent, 2);
        final Attach attach = AttachmentUtils.attachFromFile(photoFile);
        attach.setUri(photoURI);
        return attach;
    }

    /**
     * Same steps as captureImage, with ACTION_VIDEO_CAPTURE, an .mp4 file from createVideoFile and
     * request code 3.
     */
    private Attach captureVideo(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            PermissionUtils2.showErrorToast(activity);
            return null;
        }
        // Create the File where the video should go
        File photoFile = AttachmentUtils.createVideoFile();
        if (photoFile == null) {
            PermissionUtils2.showToast(activity, 2131951934);

            return null;
        }
        Uri photoURI = FileProvider.getUriForFile(activity, "io.zenbedor.app.fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(takePictureIntent, 3);
        final Attach attach = AttachmentUtils.attachFromFile(photoFile);
        attach.setUri(photoURI);
        return attach;
    }

    private Attach readAttachFromIntent(Intent data) {
        return null;
    }

    /**
     * A single URI in getData wins. Otherwise each ClipData item becomes one Attach, in the
     * picker's order. With neither, a toast is shown and the empty list is still returned as a
     * success.
     */
    private ArrayList collectAttachments(Intent fileUriData) {
        ArrayList attachments = new ArrayList<>();
        if (fileUriData.getData() != null) {//single attachment
            attachments.add(toAttachment(fileUriData, fileUriData.getData()));
        } else if (fileUriData.getClipData() != null) {//multiple attachments
            final ClipData clipData = fileUriData.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                attachments.add(toAttachment(
                        fileUriData,
                        clipData.getItemAt(i).getUri()));
            }
        } else {
            PermissionUtils2.showToast(this, 2131951754);
        }

        return attachments;
    }

    /**
     * Every picker kind uses request code 4, so onActivityResult treats them alike. If no activity
     * can take the intent, the exception is caught and a long toast is shown.
     */
    private void launchDocumentPicker(final String defaultMimeType, final String[] mimeTypes) {
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, false);
        //single or multiple files
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType(defaultMimeType);
        // optionally specify specific mime types
        if (mimeTypes != null) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        try {
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            Toast.makeText(this, 2131951917, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first grant adds the prefix flag so paths below the URI are covered too. A provider that
     * rejects it throws IllegalArgumentException, and the grant is retried with read access alone;
     * a SecurityException is only logged.
     */
    private void persistUriPermission(Intent fileUriData, Uri resultUri) {
        try {
            grantUriPermission(getPackageName(),
                    resultUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            grantUriPermission(getPackageName(),
                    resultUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            Logger.error("", e.toString());
        }

        // Only the read and write bits the picker set on the result intent are requested; for
        // example, read alone gives takeFlags equal to FLAG_GRANT_READ_URI_PERMISSION. A URI that
        // cannot be persisted throws, and the error is printed without stopping the import.
        try { // persist permission across reboot
            final int takeFlags = fileUriData.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver()
                    .takePersistableUriPermission(resultUri, takeFlags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Access is kept before attachFromUri queries the provider for name, type and size.
     */
    private Attach toAttachment(Intent fileUriData, Uri uri) {
        persistUriPermission(fileUriData, uri);
        Logger.debug(TAG, "Uri received from File picker: " + uri.toString());
        final Attach attach = AttachmentUtils.attachFromUri(this, uri);
        Logger.debug(TAG, attach.toString());
        return attach;
    }

    private void pickAudio() {
        launchDocumentPicker("*/*", AUDIO_MIME_TYPES);
    }

    /**
     * capture_type 1 captures video; any other value, including a missing extra read as 0,
     * captures an image.
     */
    private void startCapture() {
        final Intent intent = getIntent();
        switch (intent.getIntExtra("capture_type", 0)) {
            case 1: {//video
                capturedAttach = captureVideo(this);
                break;
            }
            default: {//image
                capturedAttach = captureImage(this);
            }
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is passed straight back with an empty
     * intent. On success, codes 2 and 3 index the captured file with the media scanner and return
     * capturedAttach, and 4 and 5 read the picker's URIs. An unlisted code leaves the list empty.
     * AttachmentUtils.getAttachmentsFromResult reads the "attachment" key.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK: {//task succeeded
                final Intent attachmentData = new Intent();
                ArrayList attachments = new ArrayList<>();
                switch (requestCode) {
                    case 2:
                    case 3:
                        AttachmentUtils.scanFile(this, capturedAttach.getPath());
                        attachments.add(capturedAttach);
                        break;
                    case 4:
                    case 5:
                        attachments = collectAttachments(data);
                        break;
                    case 6:
                        Attach attach = readAttachFromIntent(data);
                        if (attach != null) {
                            attachments.add(attach);
                        }
                        break;
                }
                attachmentData.putParcelableArrayListExtra("attachment", attachments);
                setResult(RESULT_OK, attachmentData);
                finish();
                break;
            }
            default:
                setResult(resultCode, new Intent());
                finish();
        }
    }

    /**
     * Saves capturedAttach as a one-item list so a recreated activity can still return the capture
     * when its result arrives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capturedAttach != null) {
            ArrayList saved = new ArrayList<>();
            saved.add(capturedAttach);
            outState.putParcelableArrayList("capturedAttach", saved);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The picker or camera is already showing; wait for its result.
            ArrayList saved = savedInstanceState.getParcelableArrayList("capturedAttach");
            // Restores the capture target saved by onSaveInstanceState for onActivityResult.
            if (saved != null && !saved.isEmpty()) {
                capturedAttach = (Attach) saved.get(0);
            }
            return;
        }
        // A missing extra defaults to 0, the image and video picker; a value outside 0 to 3
        // launches nothing.
        final int attachmentType = getIntent().getIntExtra("attachmentType", 0);
        allowMultiple = getIntent().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        switch (attachmentType) {
            case 0: {//choose images and videos
                pickImagesAndVideos();
                break;
            }
            case 1: {//document choose
                pickDocuments();
                break;
            }
            case 2: { //Capture attachment
                //prepare capture
                startCapture();
                break;
            }
            case 3: {//choose audio
                pickAudio();
                break;
            }
        }
    }
}
