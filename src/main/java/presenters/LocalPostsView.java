/*
 * View callbacks for a single-post load; on failure the presenter passes a null post.
 */
package presenters;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

public interface LocalPostsView extends ToastView {

    void onPostResult(boolean success, Post post);
}
