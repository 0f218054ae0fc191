package io.zenbedor.app.model.reloaded.functions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A server-side switch; name is one of FunctionName.
 */
public class Functionality {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("enabled")
    private boolean enabled;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
