/*
 * Posts screen view; the presenter calls only setLoadingVisible and showToast on it.
 */
package app.posts2;

import app.base.ToastView;

public interface PostsView extends ToastView {

}
