/*
 * Holds the account data block of a sign-up reply: id, name, email addresses as plain strings,
 * services, referral codes and phones. The JsonObject constructor reads each key only when it is
 * present and not JSON null. A parse failure in a nested part is printed, and the rest of the
 * object is still read. It is a standalone holder, not a ResponseBean.
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.bean.Services;

import java.util.ArrayList;
import java.util.List;

import json.JsonElement;
import json.JsonException;
import json.JsonObject;

public class SignUpDataResponse {
    @SerializedName("id")
    private Integer id;

    @SerializedName("name")
    private String name;

    @SerializedName("emails")
    private List<String> emails;

    @SerializedName("services")
    private Services services;

    @SerializedName("referralCode")
    private String referralCode;

    @SerializedName("referrerCode")
    private String referrerCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("recoveryPhone")
    private String recoveryPhone;

    /**
     * Keeps the caller's email list as given; services, codes and phones stay null.
     */
    public SignUpDataResponse(Integer id, String name, List<String> emails) {
        this.emails = new ArrayList<>();
        this.id = id;
        this.name = name;
        this.emails = emails;
    }

    /**
     * A null object yields only an empty email list.
     */
    public SignUpDataResponse(JsonObject object) {
        emails = new ArrayList<>();

        if (object == null)
            return;

        // optInt runs only after the null check, so an absent id stays null rather than becoming
        // zero.
        if (!object.isNull("id"))
            id = object.optInt("id");

        // Unlike the other strings here, name falls back to null rather than an empty string.
        if (!object.isNull("name"))
            name = object.optString("name", null);

        if (!object.isNull("emails")) {
            try {
                JsonElement emailArray = object.getJsonArray("emails");
                for (int i = 0; i < emailArray.length(); i++) {
                    // Each array element is stored through toString, so a non-string entry is kept
                    // as its text form.
                    emails.add(emailArray.get(i).toString());
                }
            } catch (JsonException e) {
                // An array that fails to read keeps whatever addresses were added before the
                // failure.
                e.printStackTrace();
            }
        }


        if (!object.isNull("services")) {
            try {
                // A services object that fails to parse leaves services null, while the codes and
                // phones below are still read.
                services = new Services(object.getJsonObject("services"));
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }

        // optString falls back to an empty string; a key holding JSON null is skipped by the check
        // and stays null.
        if (!object.isNull("referralCode"))
            referralCode = object.optString("referralCode", "");

        if (!object.isNull("referrerCode"))
            referrerCode = object.optString("referrerCode", "");

        if (!object.isNull("phone"))
            phone = object.optString("phone", "");

        if (!object.isNull("recoveryPhone"))
            recoveryPhone = object.optString("recoveryPhone", "");
    }

    public List<String> getEmails() {
        return emails;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecoveryPhone() {
        return recoveryPhone;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferrerCode() {
        return referrerCode;
    }

    public Services getServices() {
        return services;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecoveryPhone(String recoveryPhone) {
        this.recoveryPhone = recoveryPhone;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public void setServices(Services services) {
        this.services = services;
    }
}
