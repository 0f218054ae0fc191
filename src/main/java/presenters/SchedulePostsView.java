/*
 * View callbacks for label loading and for single or batch scheduling; the presenter calls both
 * result methods only with success true.
 */
package presenters;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface SchedulePostsView extends ToastView {

    void onLabelTypesLoaded(List labelInfoList);

    void onSchedulePostResult(boolean success, String message, Post post);

    void onScheduleMultipleResult(boolean success, String message, List<Post> posts);
}
