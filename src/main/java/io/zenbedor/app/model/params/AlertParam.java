/*
 * Carries an alert setting (a flag, a lead value and a note) between Android components as a
 * Parcelable, and out to JSON through getJsonObject. The Parcel constructor and writeToParcel must
 * keep the same field order: note, alertBefore, alert.
 */
package io.zenbedor.app.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonException;
import json.JsonObject;

public class AlertParam implements Parcelable {
    private String note;
    private Integer alertBefore;
    private Boolean alert;

    public AlertParam() {
    }

    public AlertParam(Boolean alert, Integer alertBefore, String note) {
        this.alert = alert;
        this.alertBefore = alertBefore;
        this.note = note;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing the order on only
     * one side would misread the parcel.
     */
    protected AlertParam(Parcel in) {
        note = in.readString();
        // readValue keeps null, so alertBefore and alert may be null after unparceling.
        alertBefore = (Integer) in.readValue(Integer.class.getClassLoader());
        alert = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR so the framework can rebuild AlertParam objects and
     * arrays from a Parcel.
     */
    public static final Creator<AlertParam> CREATOR = new Creator<AlertParam>() {
        @Override
        public AlertParam createFromParcel(Parcel in) {
            return new AlertParam(in);
        }

        @Override
        public AlertParam[] newArray(int size) {
            return new AlertParam[size];
        }
    };

    public Boolean getAlert() {
        return alert;
    }

    public Integer getAlertBefore() {
        return alertBefore;
    }

    /**
     * Puts the keys in the order alert, alertBefore, note. If a put throws JsonException, the
     * stack trace is printed and the object is still returned, holding only the keys added before
     * the failure.
     */
    public JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        try {
            jsonObject.put("alert", alert);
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

    public void setAlert(Boolean alert) {
        this.alert = alert;
    }

    public void setAlertBefore(Integer alertBefore) {
        this.alertBefore = alertBefore;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(note);
        // writeValue accepts null, so alertBefore and alert need not be set before parceling.
        parcel.writeValue(alertBefore);
        parcel.writeValue(alert);
    }
}
