/*
 * View that receives the result of a local post load, with a success flag and the post.
 */
package postui;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

public interface LocalPostView extends ToastView {
    void showLocalPost(boolean success, Post post);
}
