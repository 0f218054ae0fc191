/*
 * Receives the scheduling result, label types and contacts; both lists arrive empty after a failed
 * load.
 */
package app.post;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface SchedulePostView extends ToastView {
    void onPostScheduled(boolean success, String message, Post post);
    void showLabelTypes(List types);
    void showContacts(List contacts);
}
