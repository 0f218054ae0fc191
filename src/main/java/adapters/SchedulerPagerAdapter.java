/*
 * Supplies one pager page per entry of Statuses.ALL. Each page is titled with the string resource
 * that the entry's getCode returns, and each page's fragment is a SchedulerPostsFragment keyed by
 * the entry's label. Ids handed over through setSelectedIds are used up as pages are built, so
 * each listed label marks only the first fragment created for it as selected.
 */
package adapters;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.ItemCollection;
import app.model.StatusLabel;
import app.model.Statuses;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPostsFragment;

import java.util.List;

public class SchedulerPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> selectedIds;
    private ItemCollection callbacks;

    public SchedulerPagerAdapter(FragmentManager fm) {
        // Passing 1 picks FragmentStatePagerAdapter's resume-only-current-fragment behavior, so
        // only the visible page's fragment reaches the resumed state.
        super(fm, 1);
    }

    @Override
    public int getCount() {
        return Statuses.ALL.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return MyApplication.getInstance().getString(Statuses.ALL.get(position).getCode());
    }

    @Override
    public Fragment getItem(int position) {
        StatusLabel status = Statuses.ALL.get(position);
        String selectedId = status.getLabel();
        boolean isSelected = selectedIds != null && selectedIds.contains(selectedId);
        if (isSelected) {
            // Removing the label here means a later rebuild of the same page gets isSelected
            // false.
            selectedIds.remove(selectedId);
        }

        return SchedulerPostsFragment.newInstance(selectedId, callbacks
                , isSelected
                , status == Statuses.PENDING_RETRY
        );
    }

    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setCallbacks(ItemCollection callbacks) {
        this.callbacks = callbacks;
    }
}
