/*
 * Presenter contract for scheduling a post and loading label types and contacts.
 */
package app.post;

import core.ViewContract;

import io.zenbedor.app.model.bean.Post;

public interface SchedulePostPresenter extends ViewContract {
    void schedulePost(Post post);
    void loadLabelTypes();
    void loadContacts();
}
