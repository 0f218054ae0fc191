package tasks;

/**
 * Work for the local database executor: run() runs on its thread, then post() runs on the main
 * thread. Override the parts needed.
 */
public abstract class DatabaseTask implements Runnable {

    @Override
    public void run() {
    }

    public void post() {
    }
}
