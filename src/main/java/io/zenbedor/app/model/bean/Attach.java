/*
 * Attachment model holding a file path, display name, URI string, type, extension and size. It
 * turns these into multipart upload parts, JSON, Parcel data or a readable local file. A name
 * containing a slash is split, so getName gives the file-name part while getPath falls back to the
 * full name. Uploads read either the file from getFinalFile or the URI's bytes through a
 * ContentResolver. getValidUri and getFilePathFromUri first try to get persistable access to the
 * stored URI and otherwise use a FileProvider URI for the path; content URIs are then copied into
 * the cache directory.
 */
package io.zenbedor.app.model.bean;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.OpenableColumns;

import androidx.annotation.IntDef;
import androidx.core.content.FileProvider;

import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.StringUtils;

import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import json.JsonException;
import json.JsonObject;

public class Attach implements Parcelable {


    /**
     * Type codes accepted by isAnyAttachmentOfType, checked by lint through the AttachType
     * annotation.
     */
    public static final int
            TYPE_IMAGE = 0,
            TYPE_VIDEO = 1,
            TYPE_AUDIO = 2,
            TYPE_DOC = 3;
    private final static String
            NEW_LINE = "\r\n";

    /**
     * Source retention means the annotation only guides lint and leaves nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            TYPE_IMAGE,
            TYPE_VIDEO,
            TYPE_AUDIO,
            TYPE_DOC
    })
    public @interface AttachType {
    }

    /**
     * type holds the first part of a MIME type and extension the second, as getPart and
     * getMimeType join them with a slash.
     */
    private String
            path,
            name,
            file,
            extension,
            uri,
            type;

    private Long
            size;

    /**
     * Set only by setFileFromPath; until then getFinalFile builds a new File from getPath on each
     * call.
     */
    private File
            finalFile;

    public Attach() {
    }


    public MultipartBody.Part getPart() {
        // The form field is named file, the body streams the file from getFinalFile, and its
        // content type is type/extension.
        return MultipartBody.Part.createFormData("file", getName(), RequestBody.create(MediaType.parse(getType() + "/" + extension), getFinalFile()));
    }

    /**
     * Both file and path take attachment.getFile(), and size stays null.
     */
    public Attach(BaseAttachment attachment) {
        this.uri = attachment.getUri();
        this.name = attachment.getName();
        this.file = attachment.getFile();
        this.path = attachment.getFile();
        this.type = attachment.getType();
        this.extension = attachment.getExtension();
    }

    public MultipartBody.Part getPart(ContentResolver resolver) {
        // Reads the whole URI content into memory through FileUtils before building the part.
        return MultipartBody.Part.createFormData("file", getName(), RequestBody.create(MediaType.parse(getType() + "/" + extension), FileUtils.readUriBytes(resolver, getUri())));
    }

    /**
     * The read order must match writeToParcel field for field.
     */
    protected Attach(Parcel in) {
        path = in.readString();
        name = in.readString();
        file = in.readString();
        type = in.readString();
        extension = in.readString();
        size = in.readLong();
        uri = in.readString();
    }

    public static final Creator<Attach> CREATOR = new Creator<Attach>() {
        @Override
        public Attach createFromParcel(Parcel in) {
            return new Attach(in);
        }

        @Override
        public Attach[] newArray(int size) {
            return new Attach[size];
        }
    };

    private Uri getUriFromPath(Context context) {
        Uri localURI = null;
        if (getPath() == null) return null;
        try {
            // Turns the path into a content URI under the app's FileProvider authority; any
            // failure, such as a path outside the provider's configured folders, is printed and
            // null is returned.
            localURI = FileProvider.getUriForFile(context, "io.zenbedor.app.fileprovider", new File(getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localURI;
    }


    public static boolean hasAnyAttachment(List<Attach> attaches) {
        return (attaches != null && !attaches.isEmpty());
    }

    /**
     * Returns true at the first match; a null or empty list, or a type code outside the four,
     * gives false.
     */
    private static boolean isAnyAttachmentOfType(List<Attach> attaches, @AttachType int type) {
        if ((attaches != null && !attaches.isEmpty())) {
            for (Attach attach : attaches) {
                switch (type) {
                    case TYPE_AUDIO:
                        if (attach.isAudio()) return true;
                        break;
                    case TYPE_IMAGE:
                        if (attach.isImage()) return true;
                        break;
                    case TYPE_DOC:
                        if (attach.isDocument()) return true;
                        break;
                    case TYPE_VIDEO:
                        if (attach.isVideo()) return true;
                        break;
                }
            }
        }
        return false;
    }

    public static boolean isAnyAttachmentOfTypeAudio(List<Attach> attaches) {
        return isAnyAttachmentOfType(attaches, TYPE_AUDIO);
    }

    public static boolean isAnyAttachmentOfTypeDoc(List<Attach> attaches) {
        return isAnyAttachmentOfType(attaches, TYPE_DOC);
    }

    public static boolean isAnyAttachmentOfTypeImage(List<Attach> attaches) {
        return isAnyAttachmentOfType(attaches, TYPE_IMAGE);
    }

    public static boolean isAnyAttachmentOfTypeVideo(List<Attach> attaches) {
        return isAnyAttachmentOfType(attaches, TYPE_VIDEO);
    }

    /**
     * A null URI gives false without any call. Otherwise four grants are tried in turn, each only
     * after the previous one throws: read plus persistable, read, write plus persistable, then
     * write; every failure is only logged. The result rests solely on takePersistableUriPermission
     * for read and write, true if it succeeds and false if it throws.
     */
    private boolean isUriValid(Context context) {
        if (getUri() == null) return false;
        try {
            context.grantUriPermission(context.getPackageName(), getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } catch (Exception e) {
            Logger.log("GrantUriPermission", e.toString());
            try {
                context.grantUriPermission(context.getPackageName(), getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ex) {
                Logger.log("GrantUriPermission", ex.toString());
                try {
                    context.grantUriPermission(context.getPackageName(), getUri(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                } catch (Exception exe) {
                    Logger.log("GrantUriPermission", exe.toString());
                    try {
                        context.grantUriPermission(context.getPackageName(), getUri(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (Exception exc) {
                        Logger.log("GrantUriPermission", exc.toString());
                    }
                }
            }
        }
        try {
            context.getContentResolver().takePersistableUriPermission(getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(file);
        dest.writeString(type);
        dest.writeString(extension);
        // A null size is written as 0, so after a round trip size reads back as 0 rather than
        // null.
        dest.writeLong(size != null ? size : 0);
        dest.writeString(uri);
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the raw name, extension and uri fields and ignores path, file, type
        // and size.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Attach that = (Attach) o;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(extension, that.extension)) return false;
        return Objects.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields equals compares with the usual 31 multiplier, so equal
        // objects hash alike.
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (extension != null ? extension.hashCode() : 0);
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }

    public String getExtension() {
        return extension;
    }

    public String getFile() {
        return file;
    }

    public String getFilePathFromUri(Context context) {
        String filePath = null;
        // getValidUri may grant and persist URI permissions as a side effect.
        Uri uri = getValidUri(context);
        if (uri == null) return null;
        // A file URI's path is returned as is with no copy; any scheme other than file or content
        // gives null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    // The provider's display name chooses the cache file's name.
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    cursor.moveToFirst();
                    // getName keeps only the last name segment, so the copy is made directly
                    // inside the cache directory; empty, . and .. are refused.
                    String fileName = new File(cursor.getString(nameIndex)).getName();
                    if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
                        return null;
                    }
                    // An existing cache file of the same name is overwritten by the
                    // FileOutputStream.
                    File file = new File(context.getCacheDir(), fileName);
                    // Copies 1024 bytes at a time. A null input stream leaves an empty file, and
                    // any IOException while opening, reading or writing returns null. Both streams
                    // close through try-with-resources.
                    try (InputStream inputStream = contentResolver.openInputStream(uri); FileOutputStream outputStream = new FileOutputStream(file)) {
                        int read;
                        byte[] buffers = new byte[1024];
                        if (inputStream != null) {
                            while ((read = inputStream.read(buffers)) != -1) {
                                outputStream.write(buffers, 0, read);
                            }
                        }
                    } catch (IOException e) {
                        return null;
                    }

                    return file.getAbsolutePath();
                } finally {
                    // The cursor closes on every exit, including the early null returns.
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    public File getFinalFile() {
        // A File built from the path is created fresh on each call and not stored; with neither
        // finalFile nor a path, null is returned.
        if (finalFile == null && getPath() != null) {
            return new File(getPath());
        } else {
            return finalFile;
        }
    }

    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        try {
            // Only values that are not null are written.
            if (getFile() != null)
                jsonObject.put("file", getFile());
            if (getExtension() != null)
                jsonObject.put("extension", getExtension());
            // The name key carries the path when one exists and the name otherwise; it is written
            // only if getName is not null.
            if (getName() != null)
                jsonObject.put("name", getPath() != null ? getPath() : getName());
            if (getType() != null)
                jsonObject.put("type", getType());
            if (getUri() != null)
                jsonObject.put("uri", uri);
            if (getSize() != null)
                jsonObject.put("size", getSize());
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getMimeType() {
        // Joins type and extension as type/extension, using * when extension is null, and parses
        // the result as an OkHttp media type.
        return String.valueOf(MediaType.parse(getType() + "/" + (extension != null ? extension : "*")));
    }


    public String getName() {
        // A name containing a slash yields only the file-name part given by
        // StringUtils.getFileName.
        return !StringUtils.containsSlash(name) ? name : StringUtils.getFileName(name);
    }

    public String getPath() {
        // With no path set, a name containing a slash serves as the path: name docs/a.pdf with a
        // null path gives docs/a.pdf; otherwise null.
        if (path == null) {
            return StringUtils.containsSlash(name) ? name : path;
        } else {
            return path;
        }
    }

    public Long getSize() {
        return size;
    }

    public long getSizeL() {
        // A null size reads as 0.
        return size == null ? 0 : size;
    }

    public String getType() {
        return type;
    }

    public Uri getUri() {
        // Parses the stored string on each call, and gives null when no uri is set.
        return uri != null ? Uri.parse(uri) : null;
    }

    public Uri getValidUri(Context context) {
        // Neither path nor uri gives null. A uri whose persistable access is obtained is returned
        // as is. Otherwise a path becomes a FileProvider URI, and failing that the result is null.
        if (!isPathOrUriValid()) return null;
        else return isUriValid(context) ? getUri() : getPath() != null ? getUriFromPath(context) : null;
    }

    public boolean isAudio() {
        return AttachmentUtils.isAudioAttach(this);
    }

    public boolean isDocument() {
        return AttachmentUtils.isAllowedAttach(this, getExtension(), getType());
    }

    public boolean isImage() {
        return AttachmentUtils.isImageType(getExtension(), getType());
    }

    public boolean isPathOrUriValid() {
        return getPath() != null || getUri() != null;
    }

    public boolean isVideo() {
        return AttachmentUtils.isVideoType(getExtension(), getType());
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFile(String file) {
        this.file = file;
    }

    /**
     * getPath must not be null, since File rejects a null pathname.
     */
    public void setFileFromPath() {
        finalFile = new File(getPath());
    }

    public void setName(String name) {
        // A name containing a slash is split: name keeps the file-name part and path gets the full
        // string, so setName with docs/a.pdf stores docs/a.pdf as the path.
        if (!StringUtils.containsSlash(name)) {
            this.name = name;
        } else {
            this.name = StringUtils.getFileName(name);
            setPath(name);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(Uri uri) {
        // Stores the string form, so uri must not be null.
        this.uri = uri.toString();
    }

    @Override
    public String toString() {
        // Uses the raw fields; Formatter prints null for a missing size even under %d.
        return String.format(Locale.US, "Attach: {path=%s, uri=%s, name=%s, type=%s, extension=%s, size=%d}", path, uri, name, type, extension, size);
    }
}
