/*
 * Names a ViewState type for local posts without adding any members.
 */
package app.post;

import core.ViewContract;

public interface LocalPostCallback extends ViewContract.ViewState {
}
