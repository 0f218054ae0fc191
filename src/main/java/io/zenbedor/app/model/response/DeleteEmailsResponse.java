/*
 * Holds the reply to deleting emails: the list of removed ids and a default flag, read from a
 * JsonObject after the shared message fields.
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import json.JsonElement;
import json.JsonException;
import json.JsonObject;

public class DeleteEmailsResponse extends ResponseBean {
    @SerializedName("emailIds")
    private List<Integer> emailIds;

    @SerializedName("isDefault")
    private boolean isDefault;

    public DeleteEmailsResponse() {
    }

    public DeleteEmailsResponse(JsonObject object) {
        super(object);

        if (object == null)
            return;

        // The list is created before reading, so a malformed array leaves an empty or partly
        // filled list rather than null; a missing or JSON-null key leaves it null.
        if (!object.isNull("emailIds")) {
            emailIds = new ArrayList<>();
            try {
                JsonElement array = object.getJsonArray("emailIds");
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is cast straight to Integer.
                    emailIds.add((Integer) array.get(i));
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        if (!object.isNull("isDefault")) {
            try {
                // A read error is printed and leaves isDefault at false.
                isDefault = object.getBoolean("isDefault");
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Integer> getEmailIds() {
        return emailIds;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setEmailIds(List<Integer> emailIds) {
        this.emailIds = emailIds;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
