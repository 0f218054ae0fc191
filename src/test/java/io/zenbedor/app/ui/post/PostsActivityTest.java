package io.zenbedor.app.ui.post;

import static io.zenbedor.app.ui.home.HomeTests.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.posts.PostsAdapter;
import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.ui.home.HomeTests;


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
}
