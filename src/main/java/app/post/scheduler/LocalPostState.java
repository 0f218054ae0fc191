/*
 * Marker ViewState subtype used as LocalPostPresenter's state type; it declares no members.
 */
package app.post.scheduler;

import core.ViewContract;

public interface LocalPostState extends ViewContract.ViewState {
}
