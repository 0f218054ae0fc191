package io.zenbedor.app.data.reloaded.entities;

import app.option.OptionTextProvider;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country of the countries_json resource: name, ISO code (shortname) and dialling code.
 */
public class Country implements OptionTextProvider {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("shortname")
    private String shortname;

    @Expose
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public String getShortname() {
        return shortname;
    }

    @Override
    public String getDisplayText(Context context) {
        return name + " (" + code + ")";
    }

    @Override
    public String getValueText(Context context) {
        return code;
    }
}
