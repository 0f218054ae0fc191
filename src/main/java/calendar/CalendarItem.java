package calendar;

import io.zenbedor.app.model.bean.Post;

/**
 * One occurrence of a post on the posts calendar.
 */
public class CalendarItem {
    private String id;
    private String caption;
    private long timestamp;
    private Post post;
    private int color;
    private boolean sent;

    public void setId(String id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }
}
