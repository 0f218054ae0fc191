package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: the default EventBus, through which screens receive post events.
 */
public class AppEventBus {
    private static final AppEventBus instance = new AppEventBus();

    public static AppEventBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void send(Object event) {
        post(event);
    }

    public void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
