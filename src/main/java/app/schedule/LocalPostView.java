/*
 * Receives a success flag and the post, which is null on failure.
 */
package app.schedule;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

public interface LocalPostView extends ToastView {

    void showLocalPost(boolean success, Post localPost);

}
