package io.zenbedor.app.ui.post;

import static io.zenbedor.app.ui.home.HomeTests.await;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.model.bean.Post;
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
}
