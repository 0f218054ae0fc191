package io.zenbedor.app.model.reloaded.ai;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A text-to-speech voice with a sample to play.
 */
public class Voice {

    @Expose
    @SerializedName("voiceId")
    private String voiceId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("previewUrl")
    private String previewUrl;

    public String getVoiceId() {
        return voiceId;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
