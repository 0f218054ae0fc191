/*
 * Single-method contract that turns an EncodeRequest into a z_2 result.
 */
package encoding;

import c0.z_2;

public interface Encoder {
    z_2 encode(EncodeRequest request);
}
