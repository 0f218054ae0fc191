/*
 * Models a message with title, body, user id, service type, id, a template type, attachments and a
 * list of used credits, mapped to JSON by Gson names and passed between Android components through
 * Parcel. Attachments are stored as BaseAttachment and exposed either directly, as a live list
 * created on demand, or as a fresh list of Attach wrappers. The template type is compared against
 * the DRIP and SINGLE constants to tell the two template kinds apart.
 */
package io.zenbedor.app.model.reloaded.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.reloaded.credits.UsedCredits;

import java.util.ArrayList;
import java.util.List;

public class BaseMessage implements Parcelable {

    public static final String TYPE_DRIP = "DRIP";
    public static final String TYPE_SINGLE = "SINGLE";

    public BaseMessage() {

    }

    /**
     * Leaves id, template type, attachments and credits unset; the two lists are created later by
     * their getters when first asked for.
     */
    public BaseMessage(int userId, int serviceType, String title, String body) {
        this.title = title;
        this.body = body;
        this.userId = userId;
        this.serviceType = serviceType;
    }

    /**
     * Field order here must match writeToParcel, starting with id even though the fields are
     * declared in another order; the two lists are read with the CREATOR of BaseAttachment and of
     * UsedCredits.
     */
    protected BaseMessage(Parcel in) {
        id = in.readInt();
        title = in.readString();
        body = in.readString();
        userId = in.readInt();
        postTemplateType = in.readString();
        serviceType = in.readInt();
        attachments = in.createTypedArrayList(BaseAttachment.CREATOR);
        productCredits = in.createTypedArrayList(UsedCredits.CREATOR);
    }

    public static final Creator<BaseMessage> CREATOR = new Creator<BaseMessage>() {
        @Override
        public BaseMessage createFromParcel(Parcel in) {
            return new BaseMessage(in);
        }

        @Override
        public BaseMessage[] newArray(int size) {
            return new BaseMessage[size];
        }
    };

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("userId")
    private int userId;

    @Expose
    @SerializedName("serviceType")
    private int serviceType;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("postTemplateType")
    private String postTemplateType;

    @Expose
    @SerializedName("attachments")
    protected ArrayList<BaseAttachment> attachments;

    @Expose
    @SerializedName("productCredits")
    private List<UsedCredits> productCredits;

    /**
     * Builds a new list on every call, wrapping each stored attachment in an Attach, so adding to
     * or removing from the result does not change the message's own attachment list.
     */
    public List<Attach> getAttachments() {
        List<Attach> list = new ArrayList<>();
        for (BaseAttachment baseAttachment : getBaseAttachments()) {
            list.add(new Attach(baseAttachment));
        }
        return list;
    }

    public ArrayList<BaseAttachment> getBaseAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        return attachments;
    }

    public String getBody() {
        return body;
    }

    public int getId() {
        return id;
    }

    public String getPostTemplateType() {
        return postTemplateType;
    }

    public List<UsedCredits> getProductCredits() {
        if (productCredits == null) {
            productCredits = new ArrayList<>();
        }
        return productCredits;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getTitle() {
        return title;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Calling equals on the constant makes a null template type return false instead of throwing;
     * the same holds for isSingleTemplate.
     */
    public boolean isDripTemplate() {
        return TYPE_DRIP.equals(getPostTemplateType());
    }

    public boolean isSingleTemplate() {
        return TYPE_SINGLE.equals(getPostTemplateType());
    }

    public void setBaseAttachments(ArrayList<BaseAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostTemplateType(String postTemplateType) {
        this.postTemplateType = postTemplateType;
    }

    public void setProductCredits(List<UsedCredits> productCredits) {
        this.productCredits = productCredits;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeInt(userId);
        dest.writeString(postTemplateType);
        dest.writeInt(serviceType);
        // A null list is written as such and read back as null; the getters then replace it with
        // an empty list.
        dest.writeTypedList(attachments);
        dest.writeTypedList(productCredits);
    }
}
