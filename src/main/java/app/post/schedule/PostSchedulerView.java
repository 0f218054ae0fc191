/*
 * View callbacks for showing label choices and reporting the outcome of scheduling a post.
 */
package app.post.schedule;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface PostSchedulerView extends ToastView {
    void showLabelTypes(List labelTypes);
    void onScheduled(boolean scheduled, String message, Post post);
}
