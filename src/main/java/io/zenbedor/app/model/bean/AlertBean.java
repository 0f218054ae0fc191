/*
 * Parcelable alert settings made of an on/off flag, an Integer that may be null, and a note. Gson
 * maps the fields to the alert, alertBefore and note keys. getJsonObject writes those same keys by
 * hand. writeToParcel and the Parcel constructor copy the three values in one fixed order.
 */
package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import json.JsonException;
import json.JsonObject;

public class AlertBean implements Parcelable {

    @SerializedName("alert")
    private boolean isAlertBefore;
    @SerializedName("alertBefore")
    private Integer alertBefore;
    @SerializedName("note")
    private String note;

    protected AlertBean(Parcel in) {
        // Reads in the order writeToParcel writes: flag byte, presence byte, the int only if
        // present, then the note.
        isAlertBefore = in.readByte() != 0;
        if (in.readByte() == 0) {
            alertBefore = null;
        } else {
            alertBefore = in.readInt();
        }
        note = in.readString();
    }

    public static final Creator<AlertBean> CREATOR = new Creator<AlertBean>() {
        @Override
        public AlertBean createFromParcel(Parcel in) {
            return new AlertBean(in);
        }

        @Override
        public AlertBean[] newArray(int size) {
            return new AlertBean[size];
        }
    };

    public void setAlertBefore(boolean alertBefore) {
        isAlertBefore = alertBefore;
    }

    /**
     * Overloads setAlertBefore(boolean): an int argument boxes to this one, a boolean goes to the
     * flag setter, and null can reach only this one.
     */
    public void setAlertBefore(Integer alertBefore) {
        this.alertBefore = alertBefore;
    }

    public AlertBean(boolean isAlertBefore, Integer alertBefore, String note) {
        this.isAlertBefore = isAlertBefore;
        this.alertBefore = alertBefore;
        this.note = note;
    }

    /**
     * Defaults: alert on, alertBefore 0, empty note.
     */
    public AlertBean(){
        this.isAlertBefore =true;
        this.alertBefore = 0;
        this.note = "";
    }

    public Integer getAlertBefore() {
        return alertBefore;
    }

    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        // A JsonException is printed, and the object is returned with whatever keys were put
        // before it.
        try {
            jsonObject.put("alert", isAlertBefore);
            jsonObject.put("alertBefore", alertBefore);
            jsonObject.put("note", note);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getNote() {
        return note;
    }

    public boolean isAlertBefore() {
        return isAlertBefore;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isAlertBefore ? 1 : 0));
        // The 0 or 1 presence byte comes first so that a null alertBefore reads back as null
        // rather than 0.
        if (alertBefore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(alertBefore);
        }
        dest.writeString(note);
    }
}
