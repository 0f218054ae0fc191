package network;

/**
 * The connection kind a download config carries.
 */
public interface Connection {
}
