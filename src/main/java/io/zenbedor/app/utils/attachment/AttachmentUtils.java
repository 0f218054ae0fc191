/*
 * Gives screens static entry points for attaching files, plus helpers that turn files and content
 * URIs into Attach objects. Each pick or capture call starts AttachmentPickerActivity with an
 * attachmentType extra and its own request code. When a fragment is given, the launch goes through
 * it so the result reaches it. The caller then passes its onActivityResult arguments to
 * getAttachmentsFromResult to get the list back. The other methods build Attach records, create
 * the empty files a camera writes into, and sort names and MIME types into kinds.
 */
package io.zenbedor.app.utils.attachment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import files.FileNameUtils;
import app.util2.FileUtils;

import io.zenbedor.app.model.bean.Attach;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import chooser.AttachmentMenu;

public abstract class AttachmentUtils {

    /**
     * Extensions matched by isDocumentName and isAudioName through FileNameUtils.hasExtension.
     */
    public static final String[] DOCUMENT_EXTENSIONS = {"pdf", "doc", "ppt", "xls", "txt"};
    public static final String[] AUDIO_EXTENSIONS = {"mp3"};

    public static void captureVideo(Activity activity, boolean allowMultiple) {
        launchVideoCapture(activity, null, allowMultiple);
    }

    /**
     * Like every Fragment overload here, returns without launching when the fragment has no
     * activity or is not added.
     */
    public static void captureVideo(Fragment fragment, boolean allowMultiple) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        launchVideoCapture(fragment.getActivity(), fragment, allowMultiple);
    }

    /**
     * Documents are attachmentType 1 with request code 6. Starting through the fragment makes its
     * onActivityResult receive the result.
     */
    private static void launchDocumentPicker(Activity activity, Fragment fragment, boolean allowMultiple) {
        final Intent documentPickIntent = new Intent(activity, AttachmentPickerActivity.class);
        documentPickIntent.putExtra("attachmentType", 1);
        documentPickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (fragment != null) {
            fragment.startActivityForResult(documentPickIntent, 6);
        } else {
            activity.startActivityForResult(documentPickIntent, 6);
        }
    }

    public static void pickDocuments(Activity activity, boolean allowMultiple) {
        launchDocumentPicker(activity, null, allowMultiple);
    }

    public static void pickDocuments(Fragment fragment, boolean allowMultiple) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        launchDocumentPicker(fragment.getActivity(), fragment, allowMultiple);
    }

    /**
     * Image and video picker: attachmentType 0, request code 5.
     */
    private static void launchImageVideoPicker(Activity activity, Fragment fragment, boolean allowMultiple) {
        final Intent documentPickIntent = new Intent(activity, AttachmentPickerActivity.class);
        documentPickIntent.putExtra("attachmentType", 0);
        documentPickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (fragment != null) {
            fragment.startActivityForResult(documentPickIntent, 5);
        } else {
            activity.startActivityForResult(documentPickIntent, 5);
        }
    }

    public static void pickImagesAndVideos(Activity activity, boolean allowMultiple) {
        launchImageVideoPicker(activity, null, allowMultiple);
    }

    public static void pickImagesAndVideos(Fragment fragment, boolean allowMultiple) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        launchImageVideoPicker(fragment.getActivity(), fragment, allowMultiple);
    }

    /**
     * Shows an AttachmentMenu and turns its choice into a video or image capture, passing
     * allowMultiple through.
     */
    public static void captureMediaWithPermission(Activity activity, boolean allowMultiple) {
        final AttachmentMenu menu = new AttachmentMenu(activity);
        menu.setListener(new AttachmentMenu.AttachmentListener() {
            @Override
            public void onVideoSelected() {
                captureVideo(activity, allowMultiple);
            }

            @Override
            public void onImageSelected() {
                captureImage(activity, allowMultiple);
            }
        });
        menu.show();
    }

    /**
     * Same as the Activity version, with the capture started through the fragment.
     */
    public static void captureMediaWithPermission(Fragment fragment, boolean allowMultiple) {
        final AttachmentMenu menu = new AttachmentMenu(fragment);
        menu.setListener(new AttachmentMenu.AttachmentListener() {
            @Override
            public void onVideoSelected() {
                captureVideo(fragment, allowMultiple);
            }

            @Override
            public void onImageSelected() {
                captureImage(fragment, allowMultiple);
            }
        });
        menu.show();
    }

    /**
     * Asks the media scanner to index the file. The broadcast carries a file URI, which is the
     * scheme the scanner handles.
     */
    public static void scanFile(Activity activity, String path) {
        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        final File targetFile = new File(path);
        final Uri contentUri = Uri.fromFile(targetFile);
        mediaScanIntent.setData(contentUri);
        mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.getApplicationContext().sendBroadcast(mediaScanIntent);
    }

    /**
     * True for the request codes this class and AttachmentPickerActivity use, 2 to 6 inclusive; 1
     * or 7 gives false.
     */
    public static boolean isAttachRequest(int request) {
        return request == 2 || request == 3 || request == 5 || request == 6 || request == 4;
    }

    /**
     * Fills the record from the file alone: the extension from the absolute path, the size from
     * file.length(), and a coarse type from getMimeCategory. No URI is set here;
     * AttachmentPickerActivity sets one afterwards for captures.
     */
    public static Attach attachFromFile(File file) {
        Attach attach = new Attach();
        attach.setExtension(FileNameUtils.getExtension(file.getAbsolutePath()));
        attach.setName(file.getName());
        attach.setPath(file.getPath());
        attach.setSize(file.length());
        attach.setType(getMimeCategory(file));
        return attach;
    }

    public static Attach attachFromPath(String path) {
        return attachFromFile(new File(path));
    }

    /**
     * Makes the public Pictures subfolder if needed, using mkdir, which creates only the last
     * level, and returns null if that fails. createTempFile adds a unique part between the
     * time-stamp prefix and .jpg, so two shots in the same second still get distinct names. An
     * IOException also yields null.
     */
    static File createImageFile() {
        // Create an image file name
        final String timeStamp = createFileNamePrefix();
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SQEDit images");
        boolean success = true;
        if (!dir.exists()) {
            try {
                success = dir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!success) {
            return null;
        }
        File image = null;
        try {
            image = File.createTempFile(
                    timeStamp,  /* prefix */
                    ".jpg",  /* suffix */
                    dir     /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Same as createImageFile, for the public Movies folder and an .mp4 suffix.
     */
    static File createVideoFile() {
        // Create a video file name
        final String timeStamp = createFileNamePrefix();
        final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/SQEDit videos");
        boolean success = true;
        if (!dir.exists()) {
            success = dir.mkdir();
        }
        if (!success) {
            return null;
        }
        File image = null;
        try {
            image = File.createTempFile(
                    timeStamp,  /* prefix */
                    ".mp4",  /* suffix */
                    dir     /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * The path comes from FileUtils.getPath, and the URI is stored first. When the query gives a
     * row, the type falls back from the mime_type column to the resolver's getType, then to the
     * name's extension. The size stays null if the provider leaves it empty. With no row,
     * attachFromPath rebuilds the record when a path is known, replacing the one that held the
     * URI. Any exception is printed and the partly filled record is returned; the cursor is closed
     * in every case.
     */
    public static Attach attachFromUri(Context context, Uri contentUri) {
        Cursor returnCursor =
                context.getContentResolver().query(contentUri, null, null, null, null, null);
        Attach attach = new Attach();
        attach.setPath(FileUtils.getPath(context, contentUri));
        attach.setUri(contentUri);
        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {
                final String name = returnCursor.getString(
                        returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                attach.setName(name);
                String mimeType = returnCursor.getString(returnCursor.getColumnIndex("mime_type"));
                if (mimeType == null) {
                    mimeType = context.getContentResolver().getType(contentUri);
                }
                if (mimeType == null) {
                    mimeType = getExtension(name);
                }
                attach.setType(FileUtils.getMediaType(mimeType));
                attach.setExtension(FileUtils.getExtension(mimeType));
                final int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                Long fileSize = null;
                if (!returnCursor.isNull(sizeIndex)) {
                    fileSize = Long.valueOf(returnCursor.getLong(sizeIndex));
                }
                attach.setSize(fileSize);
            } else {
                if (attach.getPath() != null) {
                    attach = AttachmentUtils.attachFromPath(attach.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (returnCursor != null) {
                returnCursor.close();
            }
        }
        return attach;
    }

    public static String getExtension(String name) {
        return FileNameUtils.getExtension(name);
    }

    /**
     * Adds a fixed prefix, a yyyyMMdd_HHmmss time stamp and a trailing underscore; Locale.US keeps
     * ASCII digits under any device locale.
     */
    private static String createFileNamePrefix() {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "SQEDit_" + timeStamp + "_";
    }

    /**
     * Tests the extension's MIME type for image, then video, then audio, else application. For
     * example, "clip.mp4" maps to video/mp4, which lacks "image" but contains "video", giving
     * "video", while "a.pdf" gives "application". An extension the map does not know keeps the
     * default "image".
     */
    public static String getMimeCategory(File file) {
        final String extension = FileNameUtils.getExtension(file.getAbsolutePath());
        String mime = "image";
        String fileMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if ((fileMime != null)) {
            if (!fileMime.contains("image")) {
                mime = "video";
                if (!fileMime.contains("video")) {
                    mime = "audio";
                    if (!fileMime.contains("audio")) {
                        mime = "application";
                    }
                }
            }
        }
        return mime;
    }

    /**
     * True for an .mp3 name or a type containing "audio", such as the "audio" category from
     * getMimeCategory.
     */
    public static boolean isAudioAttach(Attach attach) {
        return isAudioName(attach.getName()) || attach.getType().contains("audio");
    }

    public static boolean isAudioName(String name) {
        return FileNameUtils.hasExtension(name, AUDIO_EXTENSIONS);
    }

    /**
     * Goes by the name's extension only; the stored type is not consulted.
     */
    public static boolean isDocumentAttach(Attach attach) {
        return isDocumentName(attach.getName());
    }

    public static boolean isDocumentName(String name) {
        return FileNameUtils.hasExtension(name, DOCUMENT_EXTENSIONS);
    }

    /**
     * True when the type is neither image nor video; with a null mimeTypeIn, both checks look the
     * name up in MimeTypeMap.
     */
    public static boolean isOtherType(String name, String mimeTypeIn) {
        return !(isImageType(name, mimeTypeIn) || isVideoType(name, mimeTypeIn));
    }

    /**
     * Returns false when no MIME type is given or found, true for a document extension, and
     * otherwise true only for types that are neither image nor video. For example, "photo.jpg"
     * with "image/jpeg" is refused, while "notes.pdf" with any non-null type is allowed.
     */
    public static boolean isAllowedAttach(Attach att, String name, String mimeTypeIn) {
        String mimeType = null;
        if (mimeTypeIn != null) {
            mimeType = mimeTypeIn;
        } else {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
        }
        if (mimeType == null) {
            return false;
        }
        boolean allowed = isDocumentAttach(att);
        if (allowed) {
            return true;
        }
        return isOtherType(name, mimeType);
    }

    /**
     * A given mimeTypeIn wins over the lookup, and the test is a plain prefix match, so
     * "image/png" counts and null does not.
     */
    public static boolean isImageType(String name, String mimeTypeIn) {
        String mimeType = null;
        if (mimeTypeIn != null) {
            mimeType = mimeTypeIn;
        } else {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
        }

        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Prefix test on "video", with the same fallback as isImageType.
     */
    public static boolean isVideoType(String name, String mimeTypeIn) {
        String mimeType = null;
        if (mimeTypeIn != null) {
            mimeType = mimeTypeIn;
        } else {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
        }

        return mimeType != null && mimeType.startsWith("video");
    }

    /**
     * Returns null for any result other than RESULT_OK, for request codes outside 2 to 6, and when
     * data is null. Otherwise it returns the list stored under "attachment", which may be empty,
     * so callers need a null check.
     */
    public static ArrayList getAttachmentsFromResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Attach> attachs = null;
        switch (resultCode) {
            case Activity.RESULT_OK: {

                switch (requestCode) {
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 4: {
                        if (data == null) {
                            break;
                        }
                        final ArrayList<Attach> attachList = data.getParcelableArrayListExtra("attachment");
                        attachs = attachList;
                    }
                    break;
                }
            }
            break;
            case Activity.RESULT_CANCELED: {
                break;
            }
        }
        return attachs;
    }

    /**
     * Audio picker: attachmentType 3, request code 4.
     */
    private static void launchAudioPicker(Activity activity, Fragment fragment, boolean allowMultiple) {
        final Intent documentPickIntent = new Intent(activity, AttachmentPickerActivity.class);
        documentPickIntent.putExtra("attachmentType", 3);
        documentPickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (fragment != null) {
            fragment.startActivityForResult(documentPickIntent, 4);
        } else {
            activity.startActivityForResult(documentPickIntent, 4);
        }
    }

    public static void pickAudio(Activity activity, boolean allowMultiple) {
        launchAudioPicker(activity, null, allowMultiple);
    }

    public static void pickAudio(Fragment fragment, boolean allowMultiple) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        launchAudioPicker(fragment.getActivity(), fragment, allowMultiple);
    }

    /**
     * Camera image capture: attachmentType 2 with capture_type 0, request code 2.
     */
    private static void launchImageCapture(Activity activity, Fragment fragment, boolean allowMultiple) {
        final Intent intent = new Intent(activity, AttachmentPickerActivity.class);
        intent.putExtra("attachmentType", 2);
        intent.putExtra("capture_type", 0);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 2);
        } else {
            activity.startActivityForResult(intent, 2);
        }
    }

    public static void captureImage(Activity activity, boolean allowMultiple) {
        launchImageCapture(activity, null, allowMultiple);
    }

    public static void captureImage(Fragment fragment, boolean allowMultiple) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        launchImageCapture(fragment.getActivity(), fragment, allowMultiple);
    }

    /**
     * Video capture: capture_type 1, request code 3.
     */
    private static void launchVideoCapture(Activity activity, Fragment fragment,  boolean allowMultiple) {
        final Intent intent = new Intent(activity, AttachmentPickerActivity.class);
        intent.putExtra("attachmentType", 2);
        intent.putExtra("capture_type", 1);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 3);
        } else {
            activity.startActivityForResult(intent, 3);
        }
    }
}
