package helpers;

import app.util2.FacebookUtils;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.data.datasource.utils.PostJsonObjectBuilder;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.User;

import json.JsonObject;

import network.RequestUtils;

import okhttp3.RequestBody;

/**
 * The body that schedules a post through a drip campaign: the same post request the schedule
 * endpoints take, for the signed-in user.
 */
public final class PostSerializer {

    private PostSerializer() {
    }

    public static JsonObject toRequest(Post post) {
        User user = MyApplication.getCurrentUser();
        Integer userId = user == null || user.isGuest() ? null : user.getId();
        Integer guestId = user != null && user.isGuest() ? user.getId() : null;
        return PostJsonObjectBuilder.buildJsonObjectForSchedulePost(MyApplication.getInstance().getContentResolver(),
                post, userId, guestId, FacebookUtils.getAccessToken(), null);
    }

    public static RequestBody toRequestBody(JsonObject request) {
        return RequestUtils.toRequestBody(request.toString());
    }
}
