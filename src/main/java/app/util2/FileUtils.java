/*
 * Resolves Android content and document URIs to filesystem paths or display names, reads URI
 * content into bytes or Base64, and creates non-colliding files in an app-specific documents
 * folder. getPath chooses a branch by the URI's document authority or scheme, and most branches
 * query the MediaStore data column through getDataColumn. A downloads URI that no query resolves
 * is instead copied into a file made by createUniqueFile under getDocumentsDir, and that file's
 * path is returned. getFileName calls getPath only when the resolver reports no MIME type, and
 * getPath calls getFileName only when it does, so the two never recurse into each other. Most
 * methods catch failures and return null instead of throwing.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileUtils {
    /**
     * Loads the whole stream into memory with readFully, then encodes with Base64.DEFAULT, which
     * wraps output lines. Any failure, including a null stream from openInputStream making
     * readFully throw, is printed and yields null. Try-with-resources closes the stream on both
     * paths.
     */
    public static String encodeUriToBase64(ContentResolver contentResolver, Uri selectedFileUri) {
        String encodedBase64 = null;
        try (InputStream inputStream = contentResolver.openInputStream(selectedFileUri)) {
            byte[] bytes = readFully(inputStream);
            encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedBase64;
    }

    /**
     * Returns a newly created empty file, or null for a null name or when creation fails. On a
     * collision "(n)" is inserted before the last extension, with n counting up from 1. For
     * example, if "report.pdf" and "report(1).pdf" both exist, the result is "report(2).pdf".
     */
    public static File createUniqueFile(String filename, File directory) {
        if (filename == null) {
            return null;
        }
        File file = new File(directory, filename);
        if (file.exists()) {
            String name = filename;
            String extension = "";
            int dotIndex = filename.lastIndexOf('.');
            // The test is > 0 rather than >= 0, so a leading-dot name such as ".nomedia" counts as
            // all name and becomes ".nomedia(1)".
            if (dotIndex > 0) {
                name = filename.substring(0, dotIndex);
                extension = filename.substring(dotIndex);
            }

            int index = 0;
            while (file.exists()) {
                index++;
                String name2 = name + "(" + index + ")" + extension;
                file = new File(directory, name2);
            }
        }

        // Try to create the file
        try {
            // createNewFile returns false if another writer created the chosen name after the
            // exists() loop, and that case is reported as null rather than retried.
            boolean fileCreated = file.createNewFile();
            if (!fileCreated) {
                return null;
            }
        } catch (IOException e) {
            Log.w("FileUtils", e);
            return null;
        }
        prepareDir(directory);
        return file;
    }

    /**
     * Projects only the _data column and returns its value from the first row. It returns null
     * when there is no cursor, no rows, or any exception, including a missing column raised by
     * getColumnIndexOrThrow. The finally block closes the cursor even after the early return
     * inside try.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The folder is a "documents" subfolder of the app-specific external Documents directory. The
     * result of mkdirs is not checked, so a failed creation still returns the File.
     */
    public static File getDocumentsDir(Context context) {
        File documentsDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "documents");
        if (!documentsDir.exists()) {
            documentsDir.mkdirs();
        }

        prepareDir(context.getCacheDir());
        prepareDir(documentsDir);
        return documentsDir;
    }

    /**
     * Returns the extension without a dot, for example "png" for "image/png", or null when
     * MimeTypeMap does not know the type.
     */
    public static String getExtension(String mime) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
    }

    /**
     * With no reported MIME type, the name comes from the last segment of getPath's result, or
     * from the raw URI string after its last '/' when getPath gives null. Otherwise the
     * DISPLAY_NAME column of the first row is used. A missing cursor, an empty result or an absent
     * column gives null.
     */
    public static String getFileName(Context context, Uri uri) {
        String filename;
        if (context.getContentResolver().getType(uri) == null) {
            String path = getPath(context, uri);
            if (path == null) {
                filename = FileUtils.getLastSegment(uri.toString());
            } else {
                File file = new File(path);
                filename = file.getName();
            }
        } else {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    filename = cursor.moveToFirst() && nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                } finally {
                    cursor.close();
                }
            } else {
                filename = null;
            }
        }
        return filename;
    }

    /**
     * Matching is by substring, checked in order, so the first of image, video, audio and text
     * found wins. For example, "image/jpeg" gives "image". Null or unmatched types give
     * "application".
     */
    public static String getMediaType(String mimeType) {
        if (mimeType == null) {
            return "application";
        }

        if (mimeType.contains("image")) {
            return "image";
        } else if (mimeType.contains("video")) {
            return "video";
        } else if (mimeType.contains("audio")) {
            return "audio";
        } else if (mimeType.contains("text")) {
            return "text";
        }

        return "application";
    }

    public static String getLastSegment(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Document URIs are tested first by authority, then plain content URIs, then file URIs. A
     * document URI whose authority matches none of the checks falls out of the first block and
     * returns null, as does any other scheme.
     */
    public static String getPath(Context context, Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // For this fixed file-provider authority, the document id itself is used as the path.
            if (isAppFileProviderUri(uri)) {
                return DocumentsContract.getDocumentId(uri);
            }
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // External-storage ids have the form "volume:relative/path". For example,
                // "primary:Download/a.pdf" becomes the external storage directory plus
                // "/Download/a.pdf".
                final String[] split = docId.split(":");
                final String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    String filePath = null;
                    // For other volumes, the app's media dirs are scanned for one whose path
                    // contains the volume id. The part before "Android" is kept and the relative
                    // path appended. For example, "/storage/1234-ABCD/Android/media/pkg" with id
                    // "1234-ABCD:Music/x.mp3" gives "/storage/1234-ABCD/Music/x.mp3". If no dir
                    // matches, the last scanned path is returned, or null when the array is empty.
                    File[] external = context.getExternalMediaDirs();
                    for (File dir : external) {
                        filePath = dir.getAbsolutePath();
                        if (filePath.contains(type)) {
                            return filePath.substring(0, filePath.indexOf("Android")) + split[1];
                        }
                    }
                    return filePath;
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                Logger.log("FileUtils", "id=" + id);
                // A "raw:" id already carries a filesystem path. For example,
                // "raw:/storage/emulated/0/Download/a.pdf" gives that path without the prefix.
                if (id.contains("raw:")) {
                    return id.replace("raw:", "");
                }
                String[] contentUriPrefixesToTry = new String[]{
                        "content://downloads/public_downloads",
                        "content://downloads/my_downloads",
                        "content://downloads/all_downloads"
                };
                for (String contentUriPrefix : contentUriPrefixesToTry) {
                    try {
                        String cleanId = id;
                        // Every non-digit is stripped, so "msf:42" becomes 42 for each prefix. An
                        // id without digits skips the query. A number too large for a long throws
                        // inside the try and moves on to the next prefix.
                        cleanId = cleanId.replaceAll("\\D+","");

                        if (!TextUtils.isEmpty(cleanId)) {
                            final Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.parseLong(cleanId));
                            String path = getDataColumn(context, contentUri, null, null);
                            if (path != null) {
                                return path;
                            }
                        }
                    } catch (Exception e) {
                        // try the next prefix
                    }
                }

                // Fall back to copying the content into a local file
                String name = context.getContentResolver().getType(uri) == null
                        ? getLastSegment(uri.toString()) : getFileName(context, uri);
                // createUniqueFile returns null for a null name, and then the method returns null
                // without copying. getFileName is reached only when the type is non-null, so it
                // takes its query branch and does not call back into getPath.
                File file = createUniqueFile(name, getDocumentsDir(context));
                String path = null;
                if (file != null) {
                    path = file.getAbsolutePath();
                    // copyUriToFile only prints its errors, so the path is returned whatever was
                    // written to the file.
                    copyUriToFile(context, uri, path);
                }
                return path;
            } else if (isMediaDocument(uri)) {
                // Media ids look like "image:37", which queries the Images table with _id = 37.
                // Types other than image, video and audio leave contentUri null before the query.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }

            // MediaStore (and general)
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For the photos and drive authorities, the last path segment is returned as is rather
            // than a filesystem path.
            if (isGooglePhotosUri(uri)) {
                return uri.getLastPathSegment();
            }

            if (isGoogleDriveUri(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Each authority check is an exact string comparison, so a URI with a null authority gives
     * false.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGoogleDriveUri(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isAppFileProviderUri(Uri uri) {
        return "io.zenbedor.app.fileprovider".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static void prepareDir(File dir) {

    }

    /**
     * Reads in 1024-byte chunks until read returns -1, holding the whole content in memory. It
     * does not close the stream; the caller owns it.
     */
    private static byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Same reading path as encodeUriToBase64 but returns raw bytes, or null on any failure.
     * Closing the resource in try-with-resources closes the underlying stream that the buffered
     * wrapper reads from.
     */
    public static byte[] readUriBytes(ContentResolver contentResolver, Uri selectedFileUri) {
        try (InputStream inputStream = contentResolver.openInputStream(selectedFileUri)) {

            BufferedInputStream bis = new BufferedInputStream(inputStream);
            byte[] bytes = readFully(bis);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Opens the destination with append set to false, so an existing file is overwritten.
     * IOExceptions are printed, not propagated. Both streams are closed in finally, and closing
     * the buffered output stream flushes its remaining bytes.
     */
    private static void copyUriToFile(Context context, Uri sourceUri, String destFilePath) {
        InputStream inStream = null;
        BufferedOutputStream os = null;
        try {
            inStream = context.getContentResolver().openInputStream(sourceUri);
            os = new BufferedOutputStream(new FileOutputStream(destFilePath, false));
            byte[] buffer = new byte[1024];
            int len = inStream.read(buffer);
            while (len != -1) {
                os.write(buffer, 0, len);
                len = inStream.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
