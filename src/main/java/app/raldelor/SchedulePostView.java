/*
 * Screen callbacks for scheduling: the schedule result with the server message and post, dialog
 * dismissal, and the email, contact and label lists.
 */
package app.raldelor;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.Post;

import java.util.List;

public interface SchedulePostView extends ToastView {
	void onPostScheduleResult(boolean postScheduled, String message, Post post);

	void dismissDialog();

	void showEmails(List<Email> emails);

	void showContacts(List<String> contacts);

	void showLabelTypes(List labelInfoList);

}
