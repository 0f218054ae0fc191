/*
 * A mutable holder for one history row. Its title, post type, date and time are stored as
 * ready-made strings, and its history type as an int. Nothing is validated, so the no-arg
 * constructor leaves every string null and the history type at 0.
 */
package io.zenbedor.app.model.bean;

public class PostHistoryItem {

    private String title;
    private String postType;
    private int historyType;
    private String date;
    private String time;

    public PostHistoryItem() {
    }

    public PostHistoryItem(String title, String postType, int historyType, String date, String time) {
        this.title = title;
        this.postType = postType;
        this.historyType = historyType;
        this.date = date;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public int getHistoryType() {
        return historyType;
    }

    public String getPostType() {
        return postType;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
