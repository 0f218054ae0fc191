package io.zenbedor.app.ui.post;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.posts.PostsAdapter;
import events.RefreshPostsEvent;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.ui.home.HomeTests;
import io.zenbedor.app.ui.post.fragments.PostsFragment;


/** The tabbed posts screen lists the stored posts on the tab of their status. */
@RunWith(RobolectricTestRunner.class)
public class PostsActivityTest {

    @BeforeClass
    public static void startServer() {
        HomeTests.startServer();
    }

    @Before
    public void setUp() {
        HomeTests.start();
    }

    @Test
    public void thePendingTabListsTheStoredPosts() {
        HomeTests.signIn();
        Post post = new Post();
        post.setTypeId(3);
        post.setCaption("Book the flights");
        post.setScheduleDate(System.currentTimeMillis() + 3_600_000);
        MyApplication.getInstance().getDataRepository().schedulePost(post).blockingFirst();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class).putExtra("pageIndex", 0);
        PostsActivity activity = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Book the flights"));
    }

    @Test
    public void aRowThatShowedAttachmentsShowsTheNextPostsCaption() {
        HomeTests.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class).putExtra("pageIndex", 0);
        PostsActivity activity = Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
        Post photo = new Post();
        photo.setTypeId(4);
        photo.setAttachments(Arrays.asList(new Attach(new BaseAttachment("ticket.pdf", "ticket.pdf", "pdf", "application", (String) null, 1L))));
        Post sms = new Post();
        sms.setTypeId(3);
        sms.setCaption("Book the flights");

        PostsAdapter adapter = new PostsAdapter(activity, Arrays.asList(photo, sms), "Hana", false);
        RecyclerView.ViewHolder row = adapter.createViewHolder(activity.findViewById(android.R.id.content), 1);
        adapter.bindViewHolder(row, 0);
        assertTrue(HomeTests.shows(row.itemView, "ticket.pdf"));
        adapter.bindViewHolder(row, 1);
        assertTrue(HomeTests.shows(row.itemView, "Book the flights"));
    }

    @Test
    public void aCancelTheServerRefusesShowsItsErrorAndRefreshesNothing() {
        int userId = HomeTests.signIn();
        storePost("Renew the lease");
        PostsActivity activity = openPosts();
        await(() -> HomeTests.shows(activity.getWindow().getDecorView(), "Renew the lease"));
        assertEquals(0, bulkActionTheServerRefuses(userId, page(activity, "Renew the lease")));
    }

    @Test
    public void aRemovalTheServerRefusesShowsItsErrorAndRefreshesNothing() {
        int userId = HomeTests.signIn();
        Post post = storePost("Return the keys");
        MyApplication.getInstance().getDataRepository().cancelPosts(Collections.singletonList(post.getId())).blockingFirst();
        PostsActivity activity = openPosts();
        await(() -> page(activity, "Return the keys") != null);
        assertEquals(0, bulkActionTheServerRefuses(userId, page(activity, "Return the keys")));
    }

    private static Post storePost(String caption) {
        Post post = new Post();
        post.setTypeId(3);
        post.setCaption(caption);
        post.setScheduleDate(System.currentTimeMillis() + 3_600_000);
        MyApplication.getInstance().getDataRepository().schedulePost(post).blockingFirst();
        return post;
    }

    private static PostsActivity openPosts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class).putExtra("pageIndex", 0);
        return Robolectric.buildActivity(PostsActivity.class, intent).setup().get();
    }

    /** The tab whose list shows the caption. */
    private static PostsFragment page(PostsActivity activity, String caption) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostsFragment && f.getView() != null && HomeTests.shows(f.getView(), caption)) return (PostsFragment) f;
        }
        return null;
    }

    /**
     * Confirms the tab's bulk action after the session ended on the server, waits for the server's
     * error to show and returns how many list refreshes were asked for meanwhile.
     */
    private static int bulkActionTheServerRefuses(int userId, PostsFragment page) {
        HomeTests.call("GET", "v1/signOut/" + userId, null);
        RefreshCounter refreshes = new RefreshCounter();
        EventBus.getDefault().register(refreshes);
        try {
            ShadowToast.reset();
            page.onOptionsItemSelected(new RoboMenuItem(R.id.action_post_bulk));
            ShadowDialog.getLatestDialog().findViewById(R.id.firstBtn).performClick();
            await(() -> "Invalid access token".equals(ShadowToast.getTextOfLatestToast()));
            return refreshes.count;
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
    }

    public static class RefreshCounter {
        int count;

        @Subscribe
        public void onRefresh(RefreshPostsEvent event) {
            count++;
        }
    }
}
