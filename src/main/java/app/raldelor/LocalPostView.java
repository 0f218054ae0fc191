/*
 * View callback that receives the outcome of a local post load; the post is null on failure.
 */
package app.raldelor;

import app.base.ToastView;

import io.zenbedor.app.model.bean.Post;

public interface LocalPostView extends ToastView {
	void onLocalPostResult(boolean loaded, Post post);
}
