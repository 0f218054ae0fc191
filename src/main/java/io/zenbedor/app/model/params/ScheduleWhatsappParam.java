/*
 * Plain mutable holder, not parceled, for one scheduled message: recipient contacts, caption, one
 * attachment, alert settings, schedule time, postId, repeat settings and a list of week-day
 * strings. Unlike the other fields, weekDays starts as an empty list, so getWeekDays returns a
 * non-null list unless setWeekDays was given null.
 */
package io.zenbedor.app.model.params;

import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleWhatsappParam {
    private List<Contact> contacts;
    private String caption;
    private Attach attach;
    private AlertParam alert;
    private Calendar scheduleTime;
    private Integer postId;
    private String repeatType;
    private Integer repetition;
    private Integer timeRange;
    private ArrayList<String> weekDays = new ArrayList<>();

    public void setScheduleTime(Calendar scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public ScheduleWhatsappParam() {

    }

    /**
     * Builds a Calendar from the current time and overwrites year through minute. Month is
     * zero-based, seconds and milliseconds keep their current values, and a null argument throws
     * NullPointerException on unboxing.
     */
    public void setScheduleTime(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
        scheduleTime = Calendar.getInstance();
        scheduleTime.set(year, month, day, hour, minute);
    }

    public ScheduleWhatsappParam(Integer postId) {
        this.postId = postId;
    }


    public AlertParam getAlert() {
        return alert;
    }

    public Attach getAttach() {
        return attach;
    }

    public String getCaption() {
        return caption;
    }

    public List<Contact> getContacts() {
        return contacts;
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

    /**
     * Returns the live list, so a caller adding days through it changes this object without
     * calling setWeekDays.
     */
    public ArrayList<String> getWeekDays() {
        return weekDays;
    }

    public void setAlert(AlertParam alert) {
        this.alert = alert;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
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

    /**
     * Replaces the list reference rather than copying its entries, so the caller's list is shared
     * from then on.
     */
    public void setWeekDays(ArrayList<String> weekDays) {
        this.weekDays = weekDays;
    }
}
