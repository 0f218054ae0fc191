package reviews;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.zenbedor.app.model.reloaded.subscription.Review;
import io.zenbedor.app.ui.subscription.fragments.PremiumReviewFragment;

import java.util.List;

/**
 * The premium screen's review pager: one PremiumReviewFragment per review.
 */
public class ReviewsAdapter extends FragmentStatePagerAdapter {

    private final List reviews;

    public ReviewsAdapter(FragmentManager fm, List reviews) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.reviews = reviews;
    }

    @Override
    public Fragment getItem(int position) {
        return PremiumReviewFragment.newInstance((Review) reviews.get(position));
    }

    @Override
    public int getCount() {
        return reviews == null ? 0 : reviews.size();
    }
}
