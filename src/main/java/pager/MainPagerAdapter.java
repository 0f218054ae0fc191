package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.zenbedor.app.ui.home.fragments.scheduler.SchedulerPagerFragment;
import io.zenbedor.app.ui.responder.fragments.ResponderRuleListFragment;

/**
 * The home pages in the order of the toolbar spinner (R.array.labels_post_filter): 0 the scheduled
 * posts, 1 the auto-responder rules, whose on/off switch MainActivity shows on that page.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? SchedulerPagerFragment.newInstance() : ResponderRuleListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
