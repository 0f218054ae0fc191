package io.zenbedor.app.data.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import io.zenbedor.app.data.database.LocalDatabaseHandler;
import io.zenbedor.app.data.preferences.AppPreferencesHelper;
import io.zenbedor.app.model.ServiceItem;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;
import io.zenbedor.app.model.response.SignUpResponse;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local store under Robolectric's SQLite, fed with what the server sends, read as the screens read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalDataSourceImplTest {

    private static final String POST = "{\"id\":7,\"type\":4,\"postStatus\":\"pending\",\"caption\":\"Happy birthday\","
            + "\"scheduleDate\":1900000000000,\"repeatType\":\"NOT_REPEAT\","
            + "\"recipients\":[{\"number\":\"+15550001\",\"name\":\"Ann\"}],"
            + "\"labels\":[{\"type\":\"RED\",\"text\":\"family\"}],\"pollOptions\":[{\"id\":3,\"text\":\"Yes\"}]}";

    private LocalDataSourceImpl dataSource;

    @Before
    public void openStore() {
        Context context = RuntimeEnvironment.getApplication();
        dataSource = new LocalDataSourceImpl(new LocalDatabaseHandler(context),
                new AppPreferencesHelper(context, context.getSharedPreferences("app_pref_name", Context.MODE_PRIVATE)));
    }

    @Test
    public void serverPostIsListedWithItsChildRowsOnceEvenWhenStoredAgain() {
        Post post = new Gson().fromJson(POST, Post.class);
        dataSource.addAllPosts(List.of(post), true);
        dataSource.addAllPosts(List.of(new Gson().fromJson(POST, Post.class)), true);

        List<Post> pending = dataSource.getPostList(true, "pending");
        assertEquals(1, pending.size());
        Post stored = pending.get(0);
        assertEquals("Happy birthday", stored.getCaption());
        assertEquals(Integer.valueOf(4), stored.getTypeId());
        assertEquals(Long.valueOf(1900000000000L), stored.getScheduleDate());
        assertEquals(1, stored.getContacts().size());
        assertEquals("+15550001", stored.getContacts().get(0).getPhoneNumber());
        assertEquals("family", stored.getFirstLabel().getName());
        assertEquals("Yes", stored.getPollOptions().get(0).getText());
        assertEquals(0, dataSource.getPostList(true, "sent").size());
    }

    @Test
    public void aStoreWithoutServicesListsEveryServiceAsNotSetUp() {
        List<ServiceItem> services = dataSource.getServiceList().blockingFirst();
        assertEquals(5, services.size());
        for (ServiceItem service : services) {
            assertFalse(service.getServiceId(), service.isServiceSetUp());
        }
    }

    @Test
    public void sendingAOneOffPostKeepsItsDateAndDoesNotMakeItRepeat() {
        Post post = new Gson().fromJson(POST, Post.class);
        dataSource.addAllPosts(List.of(post), true);

        dataSource.updateRepetition(post, null, 1, false);

        assertFalse(post.isRepeatForever());
        assertEquals(Integer.valueOf(0), post.getRepetition());
        assertEquals(Long.valueOf(1900000000000L), post.getScheduleDate());
    }

    @Test
    public void signedInUserIsReadBackWithTheTokenTheRequestsCarry() {
        SignUpResponse response = new Gson().fromJson(
                "{\"message\":\"valid\",\"token\":\"t0k\",\"data\":{\"id\":5,\"name\":\"Ann\"}}", SignUpResponse.class);
        dataSource.addUser(response, "push");

        User user = dataSource.getUser();
        assertEquals(Integer.valueOf(5), user.getId());
        assertEquals("t0k", user.getToken());
        assertFalse(user.isGuest());
    }
}
