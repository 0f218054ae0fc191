/*
 * Plain mutable holder, not parceled, for one scheduled call to a single contact, along with alert
 * settings, schedule time, postId and repeat settings. All fields start null.
 */
package io.zenbedor.app.model.params;

import io.zenbedor.app.model.bean.Contact;

import java.util.Calendar;

public class SchedulePhoneCallParam {
    private AlertParam alert;
    private Contact contact;
    private Calendar scheduleTime;
    private Integer postId;
    private String repeatType;
    private Integer repetition;
    private Integer timeRange;

    /**
     * Shares the caller's Calendar, so later changes to it show up here.
     */
    public void setScheduleTime(Calendar scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public SchedulePhoneCallParam() {

    }

    /**
     * Sets only postId; every other field stays null.
     */
    public SchedulePhoneCallParam(Integer postId) {
        this.postId = postId;
    }

    /**
     * Replaces any earlier Calendar with a new one at the current time, then overwrites year
     * through minute. Seconds and milliseconds stay as they were when the Calendar was created,
     * month counts from 0, and a null argument throws NullPointerException.
     */
    public void setScheduleTime(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
        scheduleTime = Calendar.getInstance();
        scheduleTime.set(year, month, day, hour, minute);
    }

    public AlertParam getAlert() {
        return alert;
    }

    public Contact getContact() {
        return contact;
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

    public Integer getTimeRange() {
        return timeRange;
    }

    public void setAlert(AlertParam alert) {
        this.alert = alert;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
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

    public void setTimeRange(Integer timeRange) {
        this.timeRange = timeRange;
    }
}
