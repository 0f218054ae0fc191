/*
 * Base for encoders whose request carries a ByteBuffer in its d field; encode checks the buffer's
 * layout and then hands it to encodeBuffer.
 */
package encoding;

import c0.z_2;
import f0.a_2;

import java.nio.ByteBuffer;

public abstract class ByteBufferEncoder implements Encoder {

    @Override
    public final z_2 encode(EncodeRequest encodeRequest) {
        ByteBuffer byteBuffer = (ByteBuffer) a_2.e(encodeRequest.d);
        // True only when the buffer is at position 0 and backed by an array that starts at offset
        // 0.
        a_2.a(
                byteBuffer.position() == 0 && byteBuffer.hasArray() && byteBuffer.arrayOffset() == 0);
        return encodeBuffer(encodeRequest, byteBuffer);
    }

    protected abstract z_2 encodeBuffer(EncodeRequest encodeRequest, ByteBuffer buffer);
}
