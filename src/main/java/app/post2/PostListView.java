/*
 * Receives results for a post screen: past history, future history and one local post, with toasts
 * from ToastView.
 */
package app.post2;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.bean.PostHistory;

import java.util.List;

public interface PostListView extends ToastView {

    void showHistory(List<PostHistory> posts);

    void showFutureHistory(List<PostHistory> posts);

    void showLocalPost(Post post);
}
