/*
 * Presenter contract for loading label types and for scheduling either one post or a batch.
 */
package presenters;

import core.ViewContract;
import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface SchedulePostsPresenter extends ViewContract {

    void loadLabelTypes();

    void schedulePost(Post post);

    void scheduleMultiplePosts(List<Post> posts);
}
