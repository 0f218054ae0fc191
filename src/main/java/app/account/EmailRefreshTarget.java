/*
 * Marker view-state type with no members; reloadEmails accepts one but does not use it.
 */
package app.account;

import core.ViewContract;

public interface EmailRefreshTarget extends ViewContract.ViewState {
}
