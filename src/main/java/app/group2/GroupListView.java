/*
 * List view callbacks: empty state, full list, removed row by position, starred group (null on
 * failure), and remove/move pass-fail flags.
 */
package app.group2;

import app.base.ToastView;
import io.zenbedor.app.model.bean.GroupBean;

import java.util.List;

public interface GroupListView extends ToastView {

    void showEmptyState();

    void showGroups(List<GroupBean> groupBeans);

    void showRemovedGroup(int position, GroupBean groupBean);

    void showStarredGroup(GroupBean groupBean);

    void showRemoveGroupResult(boolean success);

    void showMoveGroupResult(boolean success);

}
