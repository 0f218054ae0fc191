package app.post2;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;

import java.util.List;

/**
 * Display side of post loading; each show method gets one load result.
 */
public interface PostListView extends ToastView {

    void showHistory(List<Post> posts);

    void showFutureHistory(List<Post> posts);

    void showLocalPost(Post post);
}
