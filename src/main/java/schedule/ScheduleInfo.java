package schedule;

import java.util.Objects;

/**
 * A post's scheduled alarm: the post id and the time it is due. Two infos are equal when both
 * match.
 */
public class ScheduleInfo {
    private int id;
    private long scheduleTime;

    public ScheduleInfo() {
    }

    public ScheduleInfo(int postId, long scheduleTime) {
        this.id = postId;
        this.scheduleTime = scheduleTime;
    }

    public int getId() {
        return id;
    }

    public int getPostId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getScheduleTime() {
        return scheduleTime;
    }

    public long getAlarmTime() {
        return scheduleTime;
    }

    public long getTime() {
        return scheduleTime;
    }

    public void setScheduleTime(long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScheduleInfo)) return false;
        ScheduleInfo other = (ScheduleInfo) o;
        return id == other.id && scheduleTime == other.scheduleTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, scheduleTime);
    }
}
