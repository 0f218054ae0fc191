/*
 * Holds the reply to adding an email: the new email's id and whether it is the default, parsed
 * from a JsonObject after the shared message fields.
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;

import json.JsonObject;

public class AddEmailResponse extends ResponseBean {
    @SerializedName("emailId")
    private Integer emailId;

    @SerializedName("isDefault")
    private boolean isDefault;

    public AddEmailResponse() {
    }

    public AddEmailResponse(JsonObject object) {
        super(object);

        if (object == null)
            return;

        // Keys that are missing or JSON null are skipped, leaving emailId null and isDefault
        // false.
        if (!object.isNull("emailId"))
            emailId = object.optInt("emailId");

        if (!object.isNull("isDefault"))
            isDefault = object.optBoolean("isDefault", false);
    }

    public Integer getEmailId() {
        return emailId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Counts the reply as empty when no email id arrived, whatever the message says.
     */
    @Override
    public boolean isEmpty() {
        return emailId == null;
    }

    public void setEmailId(Integer emailId) {
        this.emailId = emailId;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
