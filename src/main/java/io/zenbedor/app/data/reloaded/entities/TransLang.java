/*
 * Holds a translation language as a code, a name and a native name. Gson fills it from JSON keys
 * of the same names, and it passes between components as a Parcelable. Both option-text methods
 * return name, so nativeName is stored and parcelled but never shown through them.
 */
package io.zenbedor.app.data.reloaded.entities;

import app.option.OptionTextProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.MyApplication;

public class TransLang implements Parcelable, OptionTextProvider {

    @Expose
    @SerializedName("nativeName")
    private String nativeName;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * Must read in the order writeToParcel writes: nativeName, name, code.
     */
    protected TransLang(Parcel in) {
        nativeName = in.readString();
        name = in.readString();
        code = in.readString();
    }

    public TransLang() {
    }

    /**
     * Takes code, name, nativeName, while the fields and the parcel run nativeName, name, code;
     * since all three are Strings, swapped arguments still compile.
     */
    public TransLang(String code, String name, String nativeName) {
        this.nativeName = nativeName;
        this.code = code;
        this.name = name;
    }

    public static final Creator<TransLang> CREATOR = new Creator<TransLang>() {
        @Override
        public TransLang createFromParcel(Parcel in) {
            return new TransLang(in);
        }

        @Override
        public TransLang[] newArray(int size) {
            return new TransLang[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDisplayText(Context context) {
        return name;
    }

    @Override
    public String getValueText(Context context) {
        return name;
    }

    @Override
    public String toString() {
        return getDisplayText(MyApplication.getInstance());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nativeName);
        dest.writeString(name);
        dest.writeString(code);
    }
}
