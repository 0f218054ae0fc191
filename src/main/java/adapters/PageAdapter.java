package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.zenbedor.app.ui.requirements.fragments.RequirementScreenshotFragment;

/**
 * One screenshot page per image URL of a requirement step.
 */
public class PageAdapter extends FragmentStatePagerAdapter {

    private final String[] pages;

    public PageAdapter(FragmentManager fm, String[] pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return RequirementScreenshotFragment.newInstance(pages[position]);
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
