/*
 * ViewState subtype that BaseScreen casts its bound view callbacks to.
 */
package screenbase;

import core.ViewContract;

public interface ScreenCallback extends ViewContract.ViewState {
}
