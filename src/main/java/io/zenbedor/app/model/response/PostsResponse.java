/*
 * Holds a list of posts on top of the shared message fields.
 */
package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.bean.Post;

import java.util.ArrayList;
import java.util.List;

public class PostsResponse extends ResponseBean {
    @SerializedName("posts")
    private List<Post> posts;

    public PostsResponse() {
    }

    /**
     * Copies the posts list reference, message and description only; the HTTP code, group and
     * upload results keep their defaults.
     */
    PostsResponse(PostsResponse postsResponse) {
        setPosts(postsResponse.getPosts());
        setMessage(postsResponse.getMessage());
        setDescription(postsResponse.getDescription());
    }

    /**
     * Creates an empty list on first read, so callers never get null here.
     */
    public List<Post> getPosts() {
        if (posts == null)
            posts = new ArrayList<>();
        return posts;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }
}
