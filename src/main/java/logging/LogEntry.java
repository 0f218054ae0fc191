package logging;

/**
 * One row of the local debug log: id, date, tag and message; the header line shows the date.
 */
public class LogEntry {
    private long id;
    private String date;
    private String tag;
    private String message;
    private long sendingId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendingId() {
        return sendingId;
    }

    public String getHeader() {
        return "#" + id + " " + date;
    }
}
