/*
 * View callbacks for label types and for a scheduling result with message and post.
 */
package app.schedule;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface SchedulePostView extends ToastView {

    void showLabelTypes(List labelTypes);

    void showSchedulePostResult(boolean success, String description, Post post);

}
