/*
 * Group list actions: load by type, star, move to an index, remove at a list position.
 */
package app.group2;

import core.ViewContract;
import io.zenbedor.app.model.bean.GroupBean;

public interface GroupListPresenter extends ViewContract {

    void loadGroups(int groupType);

    void starGroup(GroupBean groupBean);

    void moveGroup(GroupBean groupBean, Integer index);

    void removeGroup(int position, GroupBean groupBean);

}
