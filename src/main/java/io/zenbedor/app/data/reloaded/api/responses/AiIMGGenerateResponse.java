package io.zenbedor.app.data.reloaded.api.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AiIMGGenerateResponse {

    @Expose
    @SerializedName("previewUrl")
    private String previewUrl;

    public String getPreviewUrl() {
        return previewUrl;
    }
}
