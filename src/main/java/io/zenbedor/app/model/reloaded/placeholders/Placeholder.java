/*
 * Wraps a single placeholder token name so it can be offered as a selectable option and passed
 * between components as a Parcelable. The display text and the value text are both the bare name,
 * so a picker shows exactly the token it inserts. getList supplies the tokens offered this way.
 */
package io.zenbedor.app.model.reloaded.placeholders;

import app.option.OptionTextProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Placeholder implements Parcelable, OptionTextProvider {

    private String name;

    public static final Creator<Placeholder> CREATOR = new Creator<Placeholder>() {
        @Override
        public Placeholder createFromParcel(Parcel in) {
            return new Placeholder(in);
        }

        @Override
        public Placeholder[] newArray(int size) {
            return new Placeholder[size];
        }
    };

    public Placeholder() {
    }

    public Placeholder(String name) {
        this.name = name;
    }

    /**
     * Reads back the single name string that writeToParcel writes.
     */
    protected Placeholder(Parcel in) {
        name = in.readString();
    }

    public static ArrayList<Placeholder> getList() {
        // A new anonymous ArrayList subclass is built on every call, so a caller may change its
        // copy freely. It holds seven bare token names without the double-brace wrapping that
        // Placeholders.getPlaceholder adds.
        return new ArrayList<Placeholder>() {{
            add(new Placeholder("@recipient_name"));
            add(new Placeholder("@recipient_firstname"));
            add(new Placeholder("@recipient_lastname"));
            add(new Placeholder("@current_dayofweek"));
            add(new Placeholder("@current_date"));
            add(new Placeholder("@current_time"));
            add(new Placeholder("@current_date_time"));
        }};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getDisplayText(Context context) {
        return getName();
    }

    public String getName() {
        return name;
    }

    @Override
    public String getValueText(Context context) {
        return getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
