package events;

/**
 * An event posted through an EventSink to the subscribers of its class.
 */
public interface Event {
}
