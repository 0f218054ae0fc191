/*
 * Presenter contract for loading label types and scheduling a post.
 */
package app.post.schedule;

import core.ViewContract;

import io.zenbedor.app.model.bean.Post;

public interface PostSchedulerPresenter extends ViewContract {
    public void loadLabelTypes();
    public void schedulePost(Post post);
}
