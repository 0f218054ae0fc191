package app.misc;

import android.os.Handler;

import java.util.List;

/**
 * Handles a list one item per run on the given handler, posting itself again until every item is
 * done, then calls onComplete. Long lists so never block the handler's thread for long.
 */
public abstract class BatchRunnable implements Runnable {
    private final Handler handler;
    private final List<?> items;
    private int index;

    public BatchRunnable(Handler handler, List<?> items) {
        this.handler = handler;
        this.items = items;
    }

    @Override
    public void run() {
        if (items != null && index < items.size()) {
            processItem(handler, index, items);
            process(handler, index, items);
            onItem(handler, index, items);
            index++;
            handler.post(this);
        } else {
            onComplete();
        }
    }

    /**
     * Handles the item at index; process and onItem are the same step under other names.
     */
    public void processItem(Handler handler, int index, List<?> items) {
    }

    public void process(Handler handler, int index, List<?> items) {
    }

    public void onItem(Handler handler, int index, List<?> items) {
    }

    public void onComplete() {
    }
}
