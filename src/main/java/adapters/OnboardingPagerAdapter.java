package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.onboarding.PermissionType;

import io.zenbedor.app.ui.onboarding.fragments.PermissionFragment;

/**
 * One onboarding page per step left in PermissionType.permissionList, in list order.
 */
public class OnboardingPagerAdapter extends FragmentStatePagerAdapter {

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return PermissionFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PermissionType.permissionList.size();
    }
}
