/*
 * Extends a posts reply with posts grouped under string keys, copying the plain reply's posts,
 * message and description first.
 */
package io.zenbedor.app.model.response;

import io.zenbedor.app.model.bean.Post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedPostsResponse extends PostsResponse {
    private Map<String, List<Post>> groupedPosts = new HashMap<>();

    public GroupedPostsResponse(PostsResponse response) {
        super(response);
    }

    public GroupedPostsResponse(PostsResponse response, Map<String, List<Post>> postMap) {
        super(response);
        setGroupedPosts(postMap);
    }

    /**
     * Sums the sizes of all groups, counting a null group as zero; for groups holding two posts,
     * one post and null, the result is 3.
     */
    public int getPostCount() {
        int postCount = 0;
        for (String time : getPostsGrouped().keySet()) {
            postCount += getPostsGrouped().get(time) != null ? getPostsGrouped().get(time).size() : 0;
        }
        return postCount;
    }

    public Map<String, List<Post>> getPostsGrouped() {
        return groupedPosts;
    }

    public void setGroupedPosts(Map<String, List<Post>> groupedPosts) {
        this.groupedPosts = groupedPosts;
    }

}
