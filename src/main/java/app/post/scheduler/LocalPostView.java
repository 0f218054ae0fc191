/*
 * View callbacks; showLocalPost receives false and null when loading fails.
 */
package app.post.scheduler;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

public interface LocalPostView extends ToastView {


    void showLocalPost(boolean available, Post post);
}
