package io.zenbedor.app.model.reloaded.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.data.reloaded.api.responses.base.ApiResponse;
import io.zenbedor.app.model.response.Profile;

public class ProfileResponse extends ApiResponse {

    @Expose
    @SerializedName("profile")
    private Profile profile;

    public Profile getProfile() {
        return profile;
    }
}
