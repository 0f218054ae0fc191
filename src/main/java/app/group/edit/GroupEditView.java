/*
 * View callbacks for the group edit screen: validity, contact and email lists, and closing the
 * screen.
 */
package app.group.edit;

import app.base.ToastView;

import java.util.List;

public interface GroupEditView extends ToastView {
    public void showValidity(boolean valid);
    public void showPhoneContacts(List contacts);
    public void showEmails(List emails);

    public void finishScreen();
}
