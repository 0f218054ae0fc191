/*
 * Removes one selected chip per processItem call, taking the item at index from the list given to
 * the constructor. The view first unselects it, then the controller's removeChip removes it and
 * updates the summary chip.
 */
package app.base;

import chips.ChipData;
import app.misc.BatchRunnable;

import android.os.Handler;

import java.util.List;

class ChipSelectTask extends BatchRunnable {
    final ChipDialogController controller;

    ChipSelectTask(ChipDialogController controller, Handler handler, List<?> array) {
        super(handler, array);
        this.controller = controller;
    }

    @Override
    public void processItem(Handler handler, int index, List<?> array) {
        final ChipData d = (ChipData) array.get(index);
        controller.getChipsView().unselect(d);
        controller.removeChip(d);
    }
}
