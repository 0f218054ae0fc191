/*
 * Gives BaseMessage a concrete Parcelable form for use as a drip element's post template. The
 * parcel layout is left entirely to BaseMessage's parcel constructor and writeToParcel.
 */
package io.zenbedor.app.model.reloaded.drips;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.model.reloaded.base.BaseMessage;

public class DripMessage extends BaseMessage implements Parcelable {

    public static final Creator<DripMessage> CREATOR = new Creator<DripMessage>() {
        @Override
        public DripMessage createFromParcel(Parcel in) {
            return new DripMessage(in);
        }

        @Override
        public DripMessage[] newArray(int size) {
            return new DripMessage[size];
        }
    };

    public DripMessage() {
        super();
    }

    public DripMessage(int userId, int serviceType, String title, String body) {
        super(userId, serviceType, title, body);
    }

    /**
     * Copies user id, service type, title and body through the four-argument constructor, then id,
     * attachments and post template type through setters. message must not be null.
     */
    public DripMessage(BaseMessage message) {
        this(message.getUserId(), message.getServiceType(), message.getTitle(), message.getBody());
        setId(message.getId());
        setBaseAttachments(message.getBaseAttachments());
        setPostTemplateType(message.getPostTemplateType());
    }

    protected DripMessage(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
