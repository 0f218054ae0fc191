/*
 * Declares the single call that a screen makes to schedule a post.
 */
package app.post.presenter;

import core.ViewContract;

import io.zenbedor.app.model.bean.Post;

public interface SchedulePostActions extends ViewContract {

    void schedulePost(Post post);

}
