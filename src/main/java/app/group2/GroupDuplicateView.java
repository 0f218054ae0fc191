/*
 * View callbacks for duplication, adding a pass/fail result to toast support.
 */
package app.group2;

import app.base.ToastView;

public interface GroupDuplicateView extends ToastView {

    void showDuplicateResult(boolean success);

}
