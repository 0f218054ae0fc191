/*
 * View contract that adds schedulePost and loadLabels to ViewContract.
 */
package app.post.scheduler;

import core.ViewContract;
import io.zenbedor.app.model.bean.Post;

public interface PostSchedulerContract extends ViewContract {
    void schedulePost(Post post);

    void loadLabels();
}
