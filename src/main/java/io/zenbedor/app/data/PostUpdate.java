/*
 * Plain holder for a post update; its fields match the postUpdate table's columns, except result,
 * which has no column there.
 */
package io.zenbedor.app.data;

public class PostUpdate {

    private long postId;
    /**
     * Boxed so that no schedule time can be told apart from zero; postId, synced and result are
     * primitives and read as 0 or false until set.
     */
    private Long scheduleDate;
    private String postStatus;
    /**
     * Also boxed, so null means no repetition count was given.
     */
    private Integer repetitions;
    private boolean synced;
    private boolean result;

    public long getPostId() {
        return postId;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public Integer getRepetitions() {
        return repetitions;
    }

    public Long getScheduleDate() {
        return scheduleDate;
    }

    public boolean isResult() {
        return result;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public void setRepetitions(Integer repetitions) {
        this.repetitions = repetitions;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setScheduleDate(Long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
