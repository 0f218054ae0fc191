package app.core;

import java.util.Map;

import events.Event;

/**
 * Delivers one event to one subscriber entry on that subscriber's executor.
 */
class DispatchTask implements Runnable {
    private final Map.Entry entry;
    private final Event event;

    DispatchTask(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public void run() {
        EventDispatcher.dispatch(entry, event);
    }
}
