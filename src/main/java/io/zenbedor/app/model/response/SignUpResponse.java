/*
 * Holds a sign-up or login reply: a token, a new-user flag, the account data block, a profile and
 * the profile's groups, read from a JsonObject after the shared message fields. Groups are taken
 * from the "groupBean" array inside the profile object, not from a top-level key.
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.util2.JsonUtils;

import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;

import java.util.List;

import json.JsonException;
import json.JsonObject;

public class SignUpResponse extends ResponseBean {
    @SerializedName("token")
    private String token;

    @SerializedName("newUser")
    private boolean newUser;

    @SerializedName("data")
    private SignUpDataResponse data;

    @SerializedName("profile")
    private Profile profile;

    @SerializedName("groupBeans")
    private List<GroupBean> groupBeans;

    public SignUpResponse() {
    }

    public SignUpResponse(JsonObject object) {
        super(object);

        if (object == null)
            return;

        if (!object.isNull("token"))
            token = object.optString("token", null);

        // A present but non-boolean value reads as true through the fallback; an absent key leaves
        // false.
        if (!object.isNull("newUser"))
            newUser = object.optBoolean("newUser", true);

        if (!object.isNull("data")) {
            try {
                data = new SignUpDataResponse(object.getJsonObject("data"));
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        if (!object.isNull("profile")) {
            try {
                profile = new Profile(object.getJsonObject("profile"));
                if (!object.getJsonObject("profile").isNull("groupBean")) {
                    // Parses the profile's group array into GroupBean objects through JsonUtils,
                    // using a TypeToken for the list type; a failure here keeps the profile
                    // already built.
                    groupBeans = JsonUtils.parseElementList(object.getJsonObject("profile").getJsonArray("groupBean"), new TypeToken<List<GroupBean>>() {
                    }.getType());
                }

            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
    }

    public SignUpDataResponse getData() {
        return data;
    }

    public List<GroupBean> getGroupBeans() {
        return groupBeans;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getToken() {
        return token;
    }

    /**
     * Empty only when both the token and the message are missing, so a reply carrying just a token
     * is not empty.
     */
    @Override
    public boolean isEmpty() {
        return token == null && getMessage() == null;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Same rule as Profile.isVerified: the first main email decides, and with no profile, no
     * emails or no main email the reply counts as verified.
     */
    public boolean isVerified() {
        if (profile != null && profile.getEmails() != null) {
            for (Email email : profile.getEmails()) {
                if (email.getIsMain()) {
                    return email.isVerified();
                }
            }
        }
        return true;
    }

    public void setData(SignUpDataResponse data) {
        this.data = data;
    }

    /**
     * Sets the list that the JSON constructor reads from the profile's groups.
     */
    public void setGroupBean(List<GroupBean> beans) {
        groupBeans = beans;
    }

    public void setNewUser(boolean isNewUser) {
        this.newUser = isNewUser;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
