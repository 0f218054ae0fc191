/*
 * Wraps a BaseMessage as a parcelable item that can be offered as a selectable option, with its
 * title serving as both the shown label and the chosen value. All stored state and the parcel
 * layout come from BaseMessage, and this class adds no fields of its own.
 */
package io.zenbedor.app.model.reloaded.templates;

import app.option.OptionTextProvider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.model.reloaded.base.BaseMessage;

public class PostTemplate extends BaseMessage implements Parcelable, OptionTextProvider {
    public static final Creator<PostTemplate> CREATOR = new Creator<PostTemplate>() {
        @Override
        public PostTemplate createFromParcel(Parcel source) {
            return new PostTemplate(source);
        }

        @Override
        public PostTemplate[] newArray(int size) {
            return new PostTemplate[size];
        }
    };

    public PostTemplate() {
    }

    public PostTemplate(int userId, int serviceType, String title, String body) {
        super(userId, serviceType, title, body);
    }

    /**
     * Copies user, service type, title and body through the main constructor, then id, attachments
     * and template type through setters, so a plain message becomes a template carrying the same
     * fields.
     */
    public PostTemplate(BaseMessage msg) {
        this(msg.getUserId(), msg.getServiceType(), msg.getTitle(), msg.getBody());
        setId(msg.getId());
        setBaseAttachments(msg.getBaseAttachments());
        setPostTemplateType(msg.getPostTemplateType());
    }

    protected PostTemplate(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Delegates fully to BaseMessage, so the parcel constructor that reads through super stays in
     * step with this write order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public String getDisplayText(Context activity) {
        return getTitle();
    }

    @Override
    public String getValueText(Context activity) {
        return getTitle();
    }
}
