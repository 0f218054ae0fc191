/*
 * Screen callbacks for the local-post load result and the support-ending dialog.
 */
package app.post.presenter;

import io.zenbedor.app.model.bean.Post;

import app.base.ToastView;

public interface LocalPostView extends ToastView {

    void showSaveResult(boolean success, Post post);

    void showFbPostSupportEndingDialog();
}
