/*
 * Six boolean flags record which channels are on: facebook, email, SMS, phone call, WhatsApp and
 * Telegram. They can come from the six-argument constructor, from Gson through the SerializedName
 * keys, or from a JsonObject. All flags default to false.
 */
package io.zenbedor.app.model.bean;

import com.google.gson.annotations.SerializedName;

import json.JsonObject;

public class Services {

  @SerializedName("facebook")
  private boolean facebook;

  @SerializedName("email")
  private boolean email;

  @SerializedName("sms")
  private boolean sms;

  @SerializedName("phoneCall")
  private boolean phoneCall;

  @SerializedName("whatsapp")
  private boolean whatsapp;

  @SerializedName("telegram")
  private boolean telegram;

  public Services() {

  }

  public Services(boolean facebook, boolean email, boolean sms, boolean phoneCall, boolean whatsapp, boolean telegram) {
    this.facebook = facebook;
    this.email = email;
    this.sms = sms;
    this.phoneCall = phoneCall;
    this.whatsapp = whatsapp;
    this.telegram = telegram;
  }

  /**
   * Only keys present in the JSON change a flag. A missing key leaves the field at its default of
   * false, so {"sms":true} yields only SMS enabled.
   */
  public Services(JsonObject jsonObject) {
    if (jsonObject.has("facebook")) {
      setFacebook(jsonObject.getBoolean("facebook"));
    }
    if (jsonObject.has("email")) {
      setEmail(jsonObject.getBoolean("email"));
    }
    if (jsonObject.has("sms")) {
      setSms(jsonObject.getBoolean("sms"));
    }
    if (jsonObject.has("phoneCall")) {
      setPhoneCall(jsonObject.getBoolean("phoneCall"));
    }
    if (jsonObject.has("whatsapp")) {
      setWhatsapp(jsonObject.getBoolean("whatsapp"));
    }
    if (jsonObject.has("telegram")) {
      setTelegram(jsonObject.getBoolean("telegram"));
    }
  }

  public boolean isEmail() {
    return email;
  }

  public boolean isFacebook() {
    return facebook;
  }

  public boolean isPhoneCall() {
    return phoneCall;
  }

  public boolean isSms() {
    return sms;
  }

  public boolean isTelegram() {
    return telegram;
  }

  public boolean isWhatsapp() {
    return whatsapp;
  }

  public void setEmail(boolean email) {
    this.email = email;
  }

  public void setFacebook(boolean facebook) {
    this.facebook = facebook;
  }

  public void setPhoneCall(boolean phoneCall) {
    this.phoneCall = phoneCall;
  }

  public void setSms(boolean sms) {
    this.sms = sms;
  }

  public void setTelegram(boolean telegram) {
    this.telegram = telegram;
  }

  public void setWhatsapp(boolean whatsapp) {
    this.whatsapp = whatsapp;
  }

}
