/*
 * Screen extends ViewContract without adding members; BaseScreen implements it.
 */
package screenbase;

import core.ViewContract;

public interface Screen extends ViewContract {
}
