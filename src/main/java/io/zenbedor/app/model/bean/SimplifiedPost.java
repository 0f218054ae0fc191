/*
 * A lighter copy of a Post. It keeps the id, type, type id, status, schedule date and location
 * flag, and stores the source's brief caption and brief recipients title as its own caption and
 * title. containsLocationSpecificPlaceholder is evaluated once on the source post and answered
 * from that stored flag afterwards. Parcelling writes the Post fields first and then one byte for
 * the flag.
 */
package io.zenbedor.app.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SimplifiedPost extends Post implements Parcelable {

    private final boolean containsLocationPlaceholders;

    public SimplifiedPost(Post post) {
        super();
        this.setId(post.getId());
        this.setType(post.getType());
        this.setTypeId(post.getTypeId());
        this.setPostStatus(post.getPostStatus());
        this.setScheduleDate(post.getScheduleDate());
        this.setIncludesLocation(post.isIncludesLocation());
        // The caption holds the source's brief caption, not its full caption.
        this.setCaption(post.getBriefCaption());
        this.setTitle(post.getBriefRecipientsTitle());
        // Captured from the source, so later answers do not depend on this copy's shortened
        // fields.
        containsLocationPlaceholders = post.containsLocationSpecificPlaceholder();
    }

    protected SimplifiedPost(Parcel in) {
        super(in);
        // Read after super has consumed its fields, matching the byte that writeToParcel appends
        // last.
        containsLocationPlaceholders = in.readByte() != 0;
    }

    @Override
    public boolean containsLocationSpecificPlaceholder() {
        return containsLocationPlaceholders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (containsLocationPlaceholders ? 1 : 0));
    }

    public static final Creator<SimplifiedPost> CREATOR = new Creator<SimplifiedPost>() {
        @Override
        public SimplifiedPost createFromParcel(Parcel in) {
            return new SimplifiedPost(in);
        }

        @Override
        public SimplifiedPost[] newArray(int size) {
            return new SimplifiedPost[size];
        }
    };
}
