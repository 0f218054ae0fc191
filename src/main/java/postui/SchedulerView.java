/*
 * View for the scheduling screen, fed lists of carriers, contacts and label types, and the result
 * of scheduling a post with a description.
 */
package postui;

import app.base.ToastView;
import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface SchedulerView extends ToastView {
    void showSimCarriers(List list);

    void showContacts(List list);

    void showLabelTypes(List list);

    void showSchedulePostResult(boolean success, String description, Post post);
}
