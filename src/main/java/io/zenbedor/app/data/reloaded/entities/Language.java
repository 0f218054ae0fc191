/*
 * Defines a fixed set of app languages as shared static instances, each with a numeric id, a
 * language code string and a display name, plus arrays that group them for lookups and option
 * lists. fromId and fromValue scan ALL in order and return the first match or null, while getList
 * and getUnsupportedList wrap ACCEPTABLE and HELP_CENTER_UNSUPPORTED. Instances pass between
 * Android components as Parcelables, and both option-text methods return the stored name whatever
 * Context is given.
 */
package io.zenbedor.app.data.reloaded.entities;

import app.option.OptionTextProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.MyApplication;

import java.util.Arrays;
import java.util.List;

public class Language implements Parcelable, OptionTextProvider {

    /**
     * ENGLISH_US is in none of the arrays, so fromId(-1) and fromValue("en-US") both return null;
     * it can only be reached through this field.
     */
    public static Language ENGLISH_US = new Language(-1, "en-US", "English");
    /**
     * Ids are not contiguous: 3, 5 and 7 belong to no constant, so fromId(3) returns null.
     */
    public static Language ENGLISH = new Language(1, "en", "English");
    public static Language ARABIC = new Language(2, "ar", "العربية");
    public static Language PT_PORTUGAL = new Language(4, "pt", "Português");
    public static Language ES_SPAIN = new Language(6, "es", "Español");
    public static Language GERMAN = new Language(8, "de", "Deutsch");
    public static Language RUSSIAN = new Language(9, "ru", "Русский");
    public static Language ITALIAN = new Language(10, "it", "Italiano");
    public static Language TURKISH = new Language(11, "tr", "Türkçe");
    public static Language FRENCH = new Language(12, "fr", "Français");
    public static Language INDONESIAN = new Language(13, "id", "Indonesia");
    public static Language MALAY = new Language(14, "ms", "Malaysia");
    public static Language THAI = new Language(15, "th", "ไทย");
    public static Language HINDI = new Language(16, "hi", "Hindi");

    /**
     * ALL and ACCEPTABLE hold the same thirteen constants in the same order. Lookups read ALL
     * while getList reads ACCEPTABLE, so a language added to only one array is either findable but
     * not offered, or offered but not findable.
     */
    public static Language[] ALL = {
            ENGLISH,
            ARABIC,
            PT_PORTUGAL,
            ES_SPAIN,
            GERMAN,
            RUSSIAN,
            ITALIAN,
            TURKISH,
            FRENCH,
            INDONESIAN,
            MALAY,
            THAI,
            HINDI
    };
    public static Language[] ACCEPTABLE = {
            ENGLISH,
            ARABIC,
            PT_PORTUGAL,
            ES_SPAIN,
            GERMAN,
            RUSSIAN,
            ITALIAN,
            TURKISH,
            FRENCH,
            INDONESIAN,
            MALAY,
            THAI,
            HINDI
    };
    public static Language[] HELP_CENTER_UNSUPPORTED = {
            ENGLISH,
            RUSSIAN,
            HINDI
    };
    private int id;
    private String value;
    private String name;

    public Language() {
    }

    public Language(int id, String value, String name) {
        this.id = id;
        this.value = value;
        this.name = name;
    }

    /**
     * Reads id, name, value in that order to match writeToParcel; this differs from the
     * constructor's order (id, value, name), so the two Parcel methods must change together.
     */
    protected Language(Parcel in) {
        id = in.readInt();
        name = in.readString();
        value = in.readString();
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    public static Language fromId(int id) {
        for (Language item : ALL) {
            if (item.id == id)
                return item;
        }
        return null;
    }

    /**
     * The comparison is exact and case-sensitive, so "EN" matches nothing; a null argument returns
     * null because equals(null) is false for every stored value.
     */
    public static Language fromValue(String value) {
        for (Language item : ALL) {
            if (item.value.equals(value))
                return item;
        }
        return null;
    }

    /**
     * Arrays.asList returns a fixed-size view backed by the public array, so set on the list
     * writes into ACCEPTABLE and add or remove throws UnsupportedOperationException.
     */
    public static List<Language> getList() {
        return Arrays.asList(ACCEPTABLE);
    }

    public static List<Language> getUnsupportedList() {
        return Arrays.asList(HELP_CENTER_UNSUPPORTED);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * getDisplayText ignores its Context here, so toString always equals getName.
     */
    @Override
    public String toString() {
        return getDisplayText(MyApplication.getInstance());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(value);
    }
}
