/*
 * Presenter contract with one action: duplicating the given group.
 */
package app.group2;

import core.ViewContract;
import io.zenbedor.app.model.bean.GroupBean;

public interface GroupDuplicatePresenter extends ViewContract {


    void duplicateGroup(GroupBean groupBean);

}
