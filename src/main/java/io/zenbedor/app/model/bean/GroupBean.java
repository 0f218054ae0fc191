/*
 * A Parcelable group holds an id, a name, an owner user id, a member list, check and star flags,
 * and a channel type code, and Gson maps its fields to JSON keys. Identity rests on the id alone,
 * because equals, hashCode and compareTo all read only the id, so it must be set before a group is
 * compared, hashed or sorted. writeToParcel and the Parcel constructor must read and write fields
 * in the same order, with a presence byte before each nullable Integer. Static helpers convert
 * between the seven type codes and localized labels held in string resources.
 */
package io.zenbedor.app.model.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import io.zenbedor.app.R;
import json.JsonException;
import json.JsonObject;

public class GroupBean implements Parcelable, Comparable {

    /**
     * Must match the SerializedName of the type field, so code that reads raw JSON finds the same
     * key Gson writes.
     */
    public static final String GROUP_TYPE_FIELD_NAME = "type";

    @Override
    public int compareTo(Object o) {
        // Equal ids return 0 here. Otherwise the ids are ordered numerically, so ids 3 and 7 give
        // a negative result. o must be a GroupBean whose id is non-null, or the cast or the
        // unboxing throws.
        if (equals(o)) {
            return 0;
        }
        return this.id.compareTo(((GroupBean) o).id);
    }

    /**
     * The codes run from 0 to 6, and both getGroupType and getGroupTitleStringRes switch over
     * exactly this set.
     */
    public static final int GROUP_TYPE_SMS = 0,
            GROUP_TYPE_EMAIL = 1,
            GROUP_TYPE_WHATSAPP = 2,
            GROUP_TYPE_WHATSAPP_BUSINESS = 3,
            GROUP_TYPE_TELEGRAM = 4,
            GROUP_TYPE_MESSENGER = 5,
            GROUP_TYPE_INSTAGRAM = 6;

    /**
     * Source retention means this annotation is dropped at compile time. It declares no members
     * here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType {
    }

    // Parcelable
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            return new GroupBean[size];
        }
    };

    @SerializedName("id")
    private Integer id;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("idUser")
    private Integer userId;

    @SerializedName("memberBeans")
    private List<MemberBean> memberBeans;

    @SerializedName("isCheck")
    private boolean isCheck;

    @SerializedName("star")
    private Boolean star;

    @SerializedName("type")
    private Integer type;

    public GroupBean() {
    }

    public GroupBean(Integer id, String groupName, Integer type, List<MemberBean> memberBeans) {
        this.id = id;
        this.groupName = groupName;
        this.memberBeans = memberBeans;
        this.type = type;
    }

    public JsonObject getJsonObjectToSchedulePost() {
        // Only id and groupName go into this object, and null fields are skipped. For example, id
        // 5 with a null name gives {"id":5}. If put throws, the object is returned with whatever
        // was added before the failure.
        JsonObject jsonObject = new JsonObject();
        try {
            if (id != null) {
                jsonObject.put("id", id);
            }
            if (groupName != null) {
                jsonObject.put("groupName", groupName);
            }
        } catch (JsonException e) {
            e.printStackTrace();
            return jsonObject;
        }
        return jsonObject;
    }

    @Override
    public int hashCode() {
        // Unboxes id, so a group with a null id throws here. Groups that are equal share an id,
        // which keeps hashCode consistent with equals.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof GroupBean)) return false;
        GroupBean temp = (GroupBean) obj;
        // Compares ids only. Groups with different names, members or flags still count as equal
        // when their ids match.
        return id.equals(temp.id);
    }

    protected GroupBean(Parcel in) {
        // A presence byte of 0 means null, and 1 means an int follows. This mirrors writeToParcel.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        groupName = in.readString();
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        // After unparcelling, memberBeans is always a fresh non-null list, even when a null list
        // was written, because createTypedArrayList then returns null and nothing is added.
        memberBeans = new ArrayList<>();
        List<MemberBean> parcelledMembers = in.createTypedArrayList(MemberBean.CREATOR);
        if (parcelledMembers != null) {
            memberBeans.addAll(parcelledMembers);
        }
        isCheck = in.readByte() != 0;
        byte tmpStar = in.readByte();
        // The star flag has three states, matching the encoding in writeToParcel: byte 0 is null,
        // 1 is true and 2 is false.
        star = tmpStar == 0 ? null : tmpStar == 1;
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
    }

    public String getGroupName() {
        return groupName;
    }

    public Integer getId() {
        return id;
    }

    public List<MemberBean> getMemberBeans() {
        return memberBeans;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isStar() {
        // A null star reads as not starred.
        return star != null && star;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMemberBeans(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
    }

    public void setStar(Boolean star) {
        this.star = star;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(groupName);
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        // A null member list is written as a null marker, which the Parcel constructor turns into
        // an empty list.
        dest.writeTypedList(memberBeans);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        // Writes 0 for null, 1 for true and 2 for false, so all three states survive the round
        // trip.
        dest.writeByte((byte) (star == null ? 0 : star ? 1 : 2));
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
    }

    /**
     * Maps a localized label back to a type code by comparing it with string resources for the
     * given context. Text matching none of the seven labels checked here returns GROUP_TYPE_SMS.
     */
    public static int getGroupType(Context context, String groupTypeText) {
        // The comparisons run in order and the first match wins. groupTypeText must be non-null,
        // or equals throws.
        if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_sms))) {
            return GroupBean.GROUP_TYPE_SMS;
        } else if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_email))) {
            return GroupBean.GROUP_TYPE_EMAIL;
        } else if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_whatsapp))) {
            return GroupBean.GROUP_TYPE_WHATSAPP;
        } else if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_whatsapp_business))) {
            return GroupBean.GROUP_TYPE_WHATSAPP_BUSINESS;
        } else if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_telegram))) {
            return GroupBean.GROUP_TYPE_TELEGRAM;
        } else if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_messenger))) {
            return GroupBean.GROUP_TYPE_MESSENGER;
        } else if (groupTypeText.equals(context.getString(R.string.scheduled_posts_group_type_instagram))) {
            return GroupBean.GROUP_TYPE_INSTAGRAM;
        } else {
            return GroupBean.GROUP_TYPE_SMS;
        }
    }

    public static int getGroupTitleStringRes(int groupType) {
        // Gives the inverse of getGroupType for codes 0 to 6. Any other code returns 0, which is
        // not a usable resource id, so callers must check for 0 before resolving the result.
        switch (groupType) {
            case GROUP_TYPE_SMS:
                return R.string.scheduled_posts_group_type_sms;
            case GROUP_TYPE_EMAIL:
                return R.string.scheduled_posts_group_type_email;
            case GROUP_TYPE_WHATSAPP:
                return R.string.scheduled_posts_group_type_whatsapp;
            case GROUP_TYPE_WHATSAPP_BUSINESS:
                return R.string.scheduled_posts_group_type_whatsapp_business;
            case GROUP_TYPE_TELEGRAM:
                return R.string.scheduled_posts_group_type_telegram;
            case GROUP_TYPE_MESSENGER:
                return R.string.scheduled_posts_group_type_messenger;
            case GROUP_TYPE_INSTAGRAM:
                return R.string.scheduled_posts_group_type_instagram;
            default:
                return 0;
        }
    }
}
