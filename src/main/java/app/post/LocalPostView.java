/*
 * Receives a loaded local post, or false with null after a failed load.
 */
package app.post;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;

public interface LocalPostView extends ToastView {
    void showLocalPost(boolean fromLocal, Post post);
}
