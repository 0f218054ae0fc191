/*
 * Holds one user subscription record: ids, sku, dates, payment details, state flags, an optional
 * PrioritySku and an email. It moves as JSON through a Gson limited to @Expose fields in fromJson
 * and toJson. It also moves through a Parcel, whose constructor must read every field in the order
 * writeToParcel writes it. Status checks work only from stored data. isPendingPurchase,
 * isPurchased and isTrial match paymentState against fixed strings, and isEndDateReached compares
 * endDate with the clock. isExpired and isCanceled return their flags as received. Equality and
 * hashing use the same six fields.
 */
package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.GsonBuilder;

import java.util.Objects;

public class UserSubscription implements Parcelable {

    public static final Creator<UserSubscription> CREATOR = new Creator<UserSubscription>() {
        @Override
        public UserSubscription createFromParcel(Parcel in) {
            return new UserSubscription(in);
        }

        @Override
        public UserSubscription[] newArray(int size) {
            return new UserSubscription[size];
        }
    };
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("sku")
    private String sku;
    /**
     * The class itself never interprets startDate; the value only takes part in equals and
     * hashCode.
     */
    @Expose
    @SerializedName("startDate")
    private long startDate;
    @Expose
    @SerializedName("endDate")
    private long endDate;
    @Expose
    @SerializedName("purchaseToken")
    private String purchaseToken;
    @Expose
    @SerializedName("priceCurrencyCode")
    private String priceCurrencyCode;
    /**
     * Boxed so that an unknown price stays null. The parcel keeps that with a presence byte
     * written before the double.
     */
    @Expose
    @SerializedName("price")
    private Double price;
    @Expose
    @SerializedName("countryCode")
    private String countryCode;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("expired")
    private boolean expired;
    @Expose
    @SerializedName("canceled")
    private boolean canceled;
    @Expose
    @SerializedName("manual")
    private boolean manual;
    /**
     * The Java name differs from the JSON key "updatedAt", and the getter and setter follow the
     * Java name.
     */
    @Expose
    @SerializedName("updatedAt")
    private long updateAt;
    @Expose
    @SerializedName("createdAt")
    private long createdAt;
    @Expose
    @SerializedName("deletedAt")
    private long deletedAt;
    @Expose
    @SerializedName("paymentState")
    private String paymentState;
    @Expose
    @SerializedName("paymentProvider")
    private String paymentProvider;
    @Expose
    @SerializedName("promotionCode")
    private String promotionCode;
    /**
     * Filled from the JSON key "subscriptionSku". It may be null, and getPriority handles that
     * case.
     */
    @Expose
    @SerializedName("subscriptionSku")
    private PrioritySku prioritySku;
    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The field order here is a fixed contract with writeToParcel. Inserting, removing or moving
     * one read shifts every later field onto the wrong bytes.
     */
    protected UserSubscription(Parcel in) {
        id = in.readLong();
        sku = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        purchaseToken = in.readString();
        priceCurrencyCode = in.readString();
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readDouble();
        }
        countryCode = in.readString();
        orderId = in.readString();
        // The three flags arrive as single bytes, with nonzero meaning true, matching the 1 or 0
        // written for each.
        expired = in.readByte() != 0;
        canceled = in.readByte() != 0;
        manual = in.readByte() != 0;
        updateAt = in.readLong();
        createdAt = in.readLong();
        deletedAt = in.readLong();
        paymentState = in.readString();
        paymentProvider = in.readString();
        promotionCode = in.readString();
        prioritySku = in.readParcelable(PrioritySku.class.getClassLoader());
        email = in.readString();
    }

    public UserSubscription() {
    }

    public static UserSubscription fromJson(String json) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, UserSubscription.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares only id, startDate, endDate, sku, purchaseToken and paymentState. Two records that
     * differ only in price, flags, email or other fields are equal. Objects.equals treats two null
     * strings as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserSubscription that = (UserSubscription) o;
        if (id != that.id) return false;
        if (startDate != that.startDate) return false;
        if (endDate != that.endDate) return false;
        if (!Objects.equals(sku, that.sku)) return false;
        if (!Objects.equals(purchaseToken, that.purchaseToken)) return false;
        return Objects.equals(paymentState, that.paymentState);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public String getEmail() {
        return email;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentProvider() {
        return paymentProvider;
    }

    public String getPaymentState() {
        return paymentState;
    }

    public Double getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * Falls back to 0 when no PrioritySku is set, which is the same result as a PrioritySku whose
     * priority is 0.
     */
    public int getPriority() {
        return prioritySku != null ? prioritySku.getPriority() : 0;
    }

    public PrioritySku getPrioritySku() {
        return prioritySku;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    /**
     * Mixes the same six fields that equals compares, using the usual multiplier of 31, so equal
     * objects get equal hashes. Each long is folded as value ^ (value >>> 32), and a null string
     * adds 0.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (sku != null ? sku.hashCode() : 0);
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        result = 31 * result + (purchaseToken != null ? purchaseToken.hashCode() : 0);
        result = 31 * result + (paymentState != null ? paymentState.hashCode() : 0);
        return result;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * An endDate of 0 or below counts as unset and gives false. Otherwise endDate is read as epoch
     * milliseconds: for example, endDate 1000 gives true at any moment after 1000 ms past the
     * epoch. This check ignores the expired flag, so the two can disagree.
     */
    public boolean isEndDateReached() {
        return this.endDate > 0 && System.currentTimeMillis() > this.endDate;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isManual() {
        return manual;
    }

    /**
     * The match is exact and case-sensitive. A null or differently spelled paymentState makes this
     * method, isPurchased and isTrial all return false.
     */
    public boolean isPendingPurchase() {
        return "PENDING".equals(paymentState);
    }

    public boolean isPurchased() {
        return "RECEIVED".equals(paymentState);
    }

    public boolean isTrial() {
        return "TRIAL".equals(paymentState);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentProvider(String paymentProvider) {
        this.paymentProvider = paymentProvider;
    }

    public void setPaymentState(String paymentState) {
        this.paymentState = paymentState;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPrioritySku(PrioritySku prioritySku) {
        this.prioritySku = prioritySku;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    /**
     * Output keys follow SerializedName, so updateAt appears as "updatedAt" and prioritySku as
     * "subscriptionSku".
     */
    public String toJson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(sku);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(purchaseToken);
        dest.writeString(priceCurrencyCode);
        // For a null price, writes only a 0 byte. Otherwise writes a 1 byte followed by the
        // double. The constructor reads these back as null or as the value.
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(price);
        }
        dest.writeString(countryCode);
        dest.writeString(orderId);
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeByte((byte) (canceled ? 1 : 0));
        dest.writeByte((byte) (manual ? 1 : 0));
        dest.writeLong(updateAt);
        dest.writeLong(createdAt);
        dest.writeLong(deletedAt);
        dest.writeString(paymentState);
        dest.writeString(paymentProvider);
        dest.writeString(promotionCode);
        // writeParcelable records a null PrioritySku so that readParcelable returns null. This
        // keeps the email read after it aligned.
        dest.writeParcelable(prioritySku, flags);
        dest.writeString(email);
    }
}
