package io.zenbedor.app.model.response;

import com.google.gson.annotations.SerializedName;

import io.zenbedor.app.model.bean.Post;

/**
 * Reply to scheduling, editing or loading a post: the ResponseBean fields plus the post's server id
 * and the post itself.
 */
public class PostResponse extends ResponseBean {
    @SerializedName("id")
    private Integer id;

    @SerializedName("post")
    private Post post;

    public Integer getId() {
        return id;
    }

    public Post getPost() {
        return post;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
