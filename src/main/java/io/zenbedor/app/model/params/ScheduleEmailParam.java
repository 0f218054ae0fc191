/*
 * Holds one scheduled email and can travel between Android components as a Parcelable. Its fields
 * are caption, subject, recipient contacts, attachments, alert settings, send time, post and email
 * ids, and repeat settings. writeToParcel and the Parcel constructor share a fixed field order
 * that both must keep. Only caption, subject, the two lists, alert, scheduleTime, postId and
 * emailId are parceled, so repeatType, repetition and timeRange are null on an object rebuilt from
 * a Parcel.
 */
package io.zenbedor.app.model.params;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;

import java.util.Calendar;
import java.util.List;

public class ScheduleEmailParam implements Parcelable {
    private String caption;
    private String subject;
    private List<Contact> emails;
    private List<Attach> attachments;
    private AlertParam alert;
    private Calendar scheduleTime;
    private Integer postId;
    private Integer emailId;
    private String repeatType;
    private Integer repetition;
    private Integer timeRange;

    /**
     * Stores the caller's Calendar itself, so later changes the caller makes to it also change
     * this schedule time.
     */
    public void setScheduleTime(Calendar scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public ScheduleEmailParam() {

    }

    public ScheduleEmailParam(Integer postId) {
        this.postId = postId;
    }

    /**
     * Starts from the current time, so seconds and milliseconds keep their current values. Month
     * is zero-based, so 0 is January, and because Calendar is lenient by default a month of 12
     * rolls into January of the next year. A null argument throws NullPointerException when it is
     * unboxed.
     */
    public void setScheduleTime(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
        scheduleTime = Calendar.getInstance();
        scheduleTime.set(year, month, day, hour, minute);
    }

    /**
     * Must read in the same order writeToParcel writes. A null list written by writeTypedList
     * comes back as null from createTypedArrayList, and a null alert or scheduleTime also comes
     * back null.
     */
    protected ScheduleEmailParam(Parcel in) {
        caption = in.readString();
        subject = in.readString();
        emails = in.createTypedArrayList(Contact.CREATOR);
        attachments = in.createTypedArrayList(Attach.CREATOR);
        alert = in.readParcelable(AlertParam.class.getClassLoader());
        scheduleTime = (Calendar) in.readSerializable();
        // readValue keeps a written null, so postId and emailId may be null after unparceling.
        postId = (Integer) in.readValue(Integer.class.getClassLoader());
        emailId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Lets the framework rebuild instances and arrays from a Parcel, as Parcelable requires.
     */
    public static final Creator<ScheduleEmailParam> CREATOR = new Creator<ScheduleEmailParam>() {
        @Override
        public ScheduleEmailParam createFromParcel(Parcel in) {
            return new ScheduleEmailParam(in);
        }

        @Override
        public ScheduleEmailParam[] newArray(int size) {
            return new ScheduleEmailParam[size];
        }
    };

    public AlertParam getAlert() {
        return alert;
    }

    public List<Attach> getAttachments() {
        return attachments;
    }

    public String getCaption() {
        return caption;
    }

    public Integer getEmailId() {
        return emailId;
    }

    public List<Contact> getEmails() {
        return emails;
    }

    public Integer getPostId() {
        return postId;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public Integer getRepetition() {
        return repetition;
    }

    public Calendar getScheduleTime() {
        return scheduleTime;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getTimeRange() {
        return timeRange;
    }

    public void setAlert(AlertParam alert) {
        this.alert = alert;
    }

    public void setAttachments(List<Attach> attachments) {
        this.attachments = attachments;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setEmailId(Integer emailId) {
        this.emailId = emailId;
    }

    public void setEmails(List<Contact> emails) {
        this.emails = emails;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setRepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public void setRepetition(Integer repetition) {
        this.repetition = repetition;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTimeRange(Integer timeRange) {
        this.timeRange = timeRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The alert is written through its own writeToParcel with the same flags. scheduleTime is
     * written with Java serialization because Calendar is Serializable, not Parcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(caption);
        parcel.writeString(subject);
        parcel.writeTypedList(emails);
        parcel.writeTypedList(attachments);
        parcel.writeParcelable(alert,i);
        parcel.writeSerializable(scheduleTime);
        // writeValue keeps postId and emailId as they are, so either may be null when parceling.
        parcel.writeValue(postId);
        parcel.writeValue(emailId);
    }
}
