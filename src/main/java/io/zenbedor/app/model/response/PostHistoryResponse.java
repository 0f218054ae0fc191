/*
 * Plain holder for a post history reply: message, description and the list of history entries. It
 * does not extend ResponseBean, so it has no JSON constructor or validity checks.
 */
package io.zenbedor.app.model.response;

import io.zenbedor.app.model.bean.PostHistory;

import java.util.List;

public class PostHistoryResponse {

    String description;
    List<PostHistory> history;
    String message;

    public String getDescription() {
        return description;
    }

    public List<PostHistory> getHistory() {
        return history;
    }

    public String getMessage() {
        return message;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHistory(List<PostHistory> history) {
        this.history = history;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
