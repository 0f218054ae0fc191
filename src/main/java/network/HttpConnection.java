package network;

/**
 * Plain HTTP connection, the download default.
 */
public class HttpConnection implements Connection {
}
