/*
 * Screen callback that receives the schedule outcome, the server's description and the post.
 */
package app.post.presenter;

import io.zenbedor.app.model.bean.Post;

import app.base.ToastView;

public interface SchedulePostView extends ToastView {

    void showScheduleResult(boolean success, String message, Post result);
}
