/*
 * Holds the reply to skipping login: a token, a profile and the profile's groups, read from a
 * JsonObject after the shared message fields. It reads these the same way SignUpResponse does, but
 * without a data block or a new-user flag.
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import app.util2.JsonUtils;

import io.zenbedor.app.model.bean.GroupBean;

import java.util.List;

import json.JsonException;
import json.JsonObject;

public class SkipLoginResponse extends ResponseBean {
    @SerializedName("token")
    private String token;

    @SerializedName("profile")
    private Profile profile;

    @SerializedName("groupBeans")
    private List<GroupBean> groupBeans;

    public SkipLoginResponse() {
    }

    public SkipLoginResponse(JsonObject object) {
        super(object);

        if (object == null)
            return;

        if (!object.isNull("token"))
            token = object.optString("token", null);

        if (!object.isNull("profile")) {
            try {
                profile = new Profile(object.getJsonObject("profile"));
                // Groups come from the "groupBean" array nested in the profile object; a parse
                // failure leaves the groups null but keeps the profile.
                if (!object.getJsonObject("profile").isNull("groupBean")) {
                    groupBeans = JsonUtils.parseElementList(object.getJsonObject("profile").getJsonArray("groupBean"), new TypeToken<List<GroupBean>>() {
                    }.getType());
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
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
     * Empty only when neither a token nor a message arrived.
     */
    @Override
    public boolean isEmpty() {
        return token == null && getMessage() == null;
    }

    public void setGroupBeans(List<GroupBean> groupBeans) {
        this.groupBeans = groupBeans;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
