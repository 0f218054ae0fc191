/*
 * Backs a four-tab pager of post lists, one tab per status in the order pending, done, failed and
 * deleted. instantiateItem records each fragment the pager hands back, and the load callbacks push
 * each tab's list from a status-keyed map into those recorded fragments. Deliveries are staggered
 * on the handler created with the adapter, tab i after i × 300 ms, while the per-tab counts update
 * at once.
 */
package app.posts;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util2.Logger;

import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.ui.post.fragments.PostsFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PostsPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "d";
    private Context context;
    /**
     * Titles share their index order with statusKey, so tab i shows the list stored under the key
     * for i.
     */
    private final String[] pageTitles = new String[4];
    /**
     * Running count per tab: onPostsLoaded replaces it and onMorePostsLoaded adds to it.
     */
    private int[] pageCounts = new int[4];
    private PostsFragment[] pageFragments = new PostsFragment[4];
    private Handler handler = new Handler();

    public PostsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        pageTitles[0] = this.context.getString(R.string.pending);
        pageTitles[1] = this.context.getString(R.string.done);
        pageTitles[2] = this.context.getString(R.string.failed);
        pageTitles[3] = this.context.getString(R.string.deleted);
        // Every slot stays null until instantiateItem stores the fragment for that index, and the load methods
        // skip pages whose slot is still null.
        Arrays.fill(pageFragments, null);
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a fresh fragment for the tab index; the pager may return a saved fragment instead,
        // which is why instantiateItem, not this method, records them.
        return PostsFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    private String statusKey(int position) {
        // Turns a tab index into its map key; any index outside 0 to 3 gives null.
        switch (position) {
            case 0:
                return "pending";
            case 1:
                return "done";
            case 2:
                return "failed";
            case 3:
                return "deleted";
        }
        return null;
    }

    public void onPostsLoaded(Map postsByTab) {
        for (int i = 0; i < pageFragments.length; i++) {
            PostsFragment fragment = pageFragments[i];
            if (fragment != null) {
                // The map must hold a list under each key whose tab has a fragment, because size()
                // is called on it at once.
                List<Post> posts = (List<Post>) postsByTab.get(statusKey(i));
                pageCounts[i] = posts.size();

                final int position = i;
                // Tab 0 runs at once and tab 3 after 900 ms.
                handler.postDelayed(
                        () -> setPostsOn(fragment, posts),
                        position * 300
                );
            }
        }
        notifyDataSetChanged();
    }

    public void onMorePostsLoaded(Map postsByTab) {
        for (int i = 0; i < pageFragments.length; i++) {
            PostsFragment fragment = pageFragments[i];
            if (fragment != null) {
                final String key = statusKey(i);
                List<Post> posts = (List<Post>) postsByTab.get(key);
                // Adds rather than replaces, so the count grows with each page: 20 posts and then
                // 10 give 30.
                pageCounts[i] += posts.size();
                Logger.d(TAG, String.format(Locale.US, "onMorePostsLoaded: key=%s, postsCount=%d", key, posts.size()));

                final int position = i;
                handler.postDelayed(
                        () -> {
                            appendPostsOn(fragment, posts);
                        },
                        position * 300
                );
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int idx) {
        // super returns the existing or restored fragment for this index as well as a new one, so
        // storing it here keeps the array pointing at the live instance.
        PostsFragment pageFragment = (PostsFragment) super.instantiateItem(container, idx);
        pageFragments[idx] = pageFragment;
        return pageFragment;
    }

    private static void setPostsOn(PostsFragment fragment, List<Post> posts) {
        fragment.onPostsLoaded(posts);
    }

    private static void appendPostsOn(PostsFragment fragment, List<Post> posts) {
        fragment.onMorePostsLoaded(posts);
    }

    public void setAllRefreshing(boolean refreshing) {
        // Tabs whose fragment has not been instantiated yet are skipped.
        for (PostsFragment pageFragment : pageFragments) {
            if (pageFragment != null) pageFragment.setRefreshing(refreshing);
        }
    }
}
