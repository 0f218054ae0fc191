/*
 * View contract whose single added operation loads a local post by id.
 */
package app.post.scheduler;

import core.ViewContract;

public interface LocalPostContract extends ViewContract {

    void loadLocalPost(int id);
}
