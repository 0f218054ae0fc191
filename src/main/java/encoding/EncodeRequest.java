/*
 * Request passed to Encoder.encode, adding a public sequenceNumber field.
 */
package encoding;

import i0.f_2;

public final class EncodeRequest extends f_2 {

    public long sequenceNumber;

    public EncodeRequest() {
        super(1);
    }
}
