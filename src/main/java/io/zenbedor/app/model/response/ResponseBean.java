/*
 * Base for server replies: a message, a description, an optional group and upload results, plus an
 * HTTP error code set by callers. Subclasses call the JsonObject constructor first and then read
 * their own keys. The message doubles as a status and is compared case-insensitively against
 * "valid" and "invalid".
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;

import app.util2.JsonUtils;

import io.zenbedor.app.model.bean.GroupBean;

import java.util.ArrayList;
import java.util.Locale;

import json.JsonException;
import json.JsonObject;

public class ResponseBean {
    public static final String INVALID = "invalid";
    public static final String VALID = "valid";

    /**
     * Stays -1 until setHttpErrorCode is called, since no constructor sets it.
     */
    private int httpErrorCode = -1;
    @SerializedName("message")
    private String message;

    @SerializedName("description")
    private String description;
    @SerializedName("responseUploadBeans")
    private ArrayList<UploadFilesResponse> uploadFilesResponse = new ArrayList<>();

    @SerializedName("groupBean")
    private GroupBean groupBean;

    public ResponseBean() {
    }

    public ResponseBean(String message, String description) {
        this.message = message;
        this.description = description;
    }

    public ResponseBean(String message) {
        this.message = message;
    }

    public ResponseBean(JsonObject object) {
        if (object == null)
            return;

        if (!object.isNull("message"))
            message = object.optString("message", null);

        if (!object.isNull("description"))
            description = object.optString("description", null);

        // The group object is turned back into a string and parsed into a GroupBean by JsonUtils;
        // a parse error is printed and leaves groupBean null.
        if (!object.isNull("groupBean")) {
            JsonObject groupBeanObject = object.optJsonObject("groupBean");
            try {
                if (groupBeanObject != null) {
                    groupBean = (GroupBean) JsonUtils.parseObject(groupBeanObject.toString(), GroupBean.class);
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a reply whose message is VALID or INVALID and whose description is empty, so isValid
     * returns the given flag and isInvalid its opposite.
     */
    public static ResponseBean newInstance(boolean isValid) {
        String message = isValid ? VALID : INVALID;
        return new ResponseBean(message, "");
    }

    public String getDescription() {
        return description;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<UploadFilesResponse> getUploadFilesResponse() {
        return uploadFilesResponse;
    }

    /**
     * Any reply without a message counts as empty; subclasses widen or replace this test.
     */
    public boolean isEmpty() {
        return message == null;
    }

    /**
     * Tolerates null: a null message gives false, and "Invalid" and "INVALID" both match.
     */
    public boolean isInvalid() {
        return INVALID.equalsIgnoreCase(getMessage());
    }

    /**
     * Same test as isInvalid, but it calls equalsIgnoreCase on the message itself, so the message
     * must be non-null.
     */
    public boolean isMessageInvalid() {
        return getMessage().equalsIgnoreCase(INVALID);
    }

    public boolean isValid() {
        return VALID.equalsIgnoreCase(getMessage());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHttpErrorCode(int httpErrorCode) {
        this.httpErrorCode = httpErrorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Message: %s, description: %s", getMessage(), getDescription());
    }
}
