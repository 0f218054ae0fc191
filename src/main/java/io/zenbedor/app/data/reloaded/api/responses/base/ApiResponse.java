/*
 * Base JSON reply model carrying a message and a description, with helpers that print an object as
 * JSON through Gson limited to fields marked @Expose. Subclass fields only appear in that output
 * if they carry @Expose too.
 */
package io.zenbedor.app.data.reloaded.api.responses.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.GsonBuilder;

public class ApiResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * The object must be non-null because getClass() is called on it; a new Gson is built on every
     * call.
     */
    public static <T> String logClassAsJson(T object) {
        return object.getClass().getSimpleName() + " " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(object);
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String logMeAsJson() {
        return getClass().getSimpleName() + " " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toJson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
