package events;

public interface EventSink {
    void post(Event event);
}
