/*
 * Presenter contract for the scheduling screen: loading carriers, contacts and label types, and
 * sending a post to be scheduled.
 */
package postui;

import core.ViewContract;
import io.zenbedor.app.model.bean.Post;

public interface SchedulerContract extends ViewContract {
    void loadSimCarriers();
    void loadContacts();
    void schedulePost(Post post);
    void loadLabelTypes();
}
