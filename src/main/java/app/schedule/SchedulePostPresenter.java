/*
 * Contract: fetch label types for display, and schedule a given post.
 */
package app.schedule;

import core.ViewContract;
import io.zenbedor.app.model.bean.Post;

public interface SchedulePostPresenter extends ViewContract {

    void loadLabelTypes();

    void schedulePost(Post post);

}
