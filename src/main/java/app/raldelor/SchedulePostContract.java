/*
 * Presenter requests for the scheduling screen: schedule a post, and load stored emails, contacts
 * and label types.
 */
package app.raldelor;

import core.ViewContract;

import io.zenbedor.app.model.bean.Post;

public interface SchedulePostContract extends ViewContract {

	void schedulePost(Post post);

	void getEmails();

	void loadContactsEmails();

	void loadLabelTypes();

}
