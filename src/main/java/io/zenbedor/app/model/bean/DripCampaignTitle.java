package io.zenbedor.app.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a drip campaign duplicate: the new title, left out when unset.
 */
public class DripCampaignTitle {

    @SerializedName("title")
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
