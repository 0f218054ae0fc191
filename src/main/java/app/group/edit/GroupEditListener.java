/*
 * Empty ViewContract.ViewState subtype used as the group edit screen's listener type.
 */
package app.group.edit;

import core.ViewContract;

public interface GroupEditListener extends ViewContract.ViewState {
}
