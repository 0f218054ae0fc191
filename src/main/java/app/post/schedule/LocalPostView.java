/*
 * View callback that receives a loaded post together with a success flag.
 */
package app.post.schedule;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;

public interface LocalPostView extends ToastView {
    void showPost(boolean success, Post post);
}
