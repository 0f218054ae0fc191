/*
 * Presenter contract for the group edit screen, covering contact and email loading and saving a
 * group.
 */
package app.group.edit;

import core.ViewContract;

import io.zenbedor.app.model.bean.GroupBean;

public interface GroupEditPresenter extends ViewContract {
    public void loadPhoneContacts();
    public void loadContactsEmails();
    public void saveGroup(GroupBean group);
}
