/*
 * Describes a file attached to a message: file, name, extension, type, a URI kept as a string and
 * an optional size. Two constructors fill it, one from an Android Uri with an untyped size and one
 * from plain strings with a Long. It is parceled with a presence byte in front of the size, so a
 * null size survives the trip.
 */
package io.zenbedor.app.model.reloaded.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseAttachment implements Parcelable {

    @Expose
    @SerializedName("file")
    private String file;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("extension")
    private String extension;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("uri")
    private String uri;

    @Expose
    @SerializedName("size")
    private Long size;

    /**
     * The Uri is stored as its string form and null stays null. Size is kept only when it is
     * already a Long, so passing an Integer 2048 or a String gives a null size rather than a
     * converted one.
     */
    public BaseAttachment(String file, String name, String extension, String type, Uri uri, Object size) {
        this.file = file;
        this.name = name;
        this.extension = extension;
        this.type = type;
        this.uri = uri == null ? null : uri.toString();
        this.size = size instanceof Long ? (Long) size : null;
    }

    public BaseAttachment(String file, String name, String extension, String type, String uri, Long size) {
        this.file = file;
        this.name = name;
        this.extension = extension;
        this.type = type;
        this.uri = uri;
        this.size = size;
    }

    protected BaseAttachment(Parcel in) {
        file = in.readString();
        name = in.readString();
        extension = in.readString();
        type = in.readString();
        uri = in.readString();
        // A 0 byte means the size was null; otherwise a long follows. This mirrors writeToParcel,
        // since Parcel has no nullable long of its own.
        if (in.readByte() == 0) {
            size = null;
        } else {
            size = in.readLong();
        }
    }

    public static final Creator<BaseAttachment> CREATOR = new Creator<BaseAttachment>() {
        @Override
        public BaseAttachment createFromParcel(Parcel in) {
            return new BaseAttachment(in);
        }

        @Override
        public BaseAttachment[] newArray(int size) {
            return new BaseAttachment[size];
        }
    };

    public String getExtension() {
        return extension;
    }

    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeString(type);
        dest.writeString(uri);
        // Writing 0 for null, or 1 followed by the value, lets the reader tell an unknown size
        // apart from a real size of 0.
        if (size == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(size);
        }
    }
}
