/*
 * Immutable pair of an integer response code and a debug message, each set once by the
 * constructor.
 */
package app.billing;

public final class ResponseInfo {

	private final int responseCode;
	private final String debugMessage;

	public ResponseInfo(int responseCode, String debugMessage) {
		this.responseCode = responseCode;
		this.debugMessage = debugMessage;
	}
}
