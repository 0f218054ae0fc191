/*
 * Carries three strings for a cancellation event: a reason identifier, a free-text comment and a
 * customer identifier. Gson maps them to the JSON keys reason_id, comment and customer_oid, and
 * the same strings move between Android components as a Parcel. Callers fill it through the
 * setters after the empty constructor, while the Parcel constructor and writeToParcel rebuild and
 * flatten the strings in one fixed order.
 */
package io.zenbedor.app.data.reloaded.api.requests.baremetrics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCancellationEventRequest implements Parcelable {

    @Expose
    @SerializedName("reason_id")
    private String reasonId;

    @Expose
    @SerializedName("comment")
    private String comment;

    @Expose
    @SerializedName("customer_oid")
    private String customerOid;

    /**
     * Lets callers build an instance and fill it through the setters; until then every field is
     * null.
     */
    public AddCancellationEventRequest() {

    }


    /**
     * Reads the strings in the order writeToParcel wrote them; changing one order without the
     * other silently swaps the values.
     */
    protected AddCancellationEventRequest(Parcel in) {
        reasonId = in.readString();
        comment = in.readString();
        customerOid = in.readString();
    }

    public static final Creator<AddCancellationEventRequest> CREATOR = new Creator<AddCancellationEventRequest>() {
        @Override
        public AddCancellationEventRequest createFromParcel(Parcel in) {
            return new AddCancellationEventRequest(in);
        }

        @Override
        public AddCancellationEventRequest[] newArray(int size) {
            return new AddCancellationEventRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getComment() {
        return comment;
    }

    public String getCustomerOid() {
        return customerOid;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCustomerOid(String customerOid) {
        this.customerOid = customerOid;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonId);
        dest.writeString(comment);
        dest.writeString(customerOid);
    }
}
