/*
 * Turns a string into an Aztec barcode bitmap. encode reads optional hints for charset,
 * error-correction percentage and layer count. encodeAztec checks the format and converts the text
 * to bytes. renderMatrix scales the encoder's module matrix into an output at least as large as
 * requested.
 */
package barcode.aztec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.barcode.BarcodeFormat;
import app.barcode.BarcodeWriter;
import app.barcode.EncodeHint;

import obvirel.BitMatrix;

import aztecencoder.AztecCode;

import aztecencoder.AztecEncoder;

public final class AztecWriter implements BarcodeWriter {


  private static BitMatrix encodeAztec(String contents,
                                             BarcodeFormat format,
                                             int width, 
                                             int height,
                                             Charset charset,
                                             int eccPercent, 
                                             int layers) {
    // Any format other than AZTEC is rejected before encoding starts.
    if (format != BarcodeFormat.AZTEC) {
      throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
    }

    // Characters the charset cannot represent are replaced by getBytes with the charset's default
    // replacement bytes.
    byte[] bytes = contents.getBytes(charset);
    return renderMatrix(AztecEncoder.encode(bytes, eccPercent, layers), width, height);
  }

  private static BitMatrix renderMatrix(AztecCode aztec, int width, int height) {
    BitMatrix matrix = aztec.getMatrix();
    if (matrix == null) {
      throw new IllegalStateException();
    }
    int originalWidth = matrix.getWidth();
    int originalHeight = matrix.getHeight();

    // Scale the code up to the requested size and center it
    int outputWidth = Math.max(width, originalWidth);
    int outputHeight = Math.max(height, originalHeight);
    // For example, a 23x23 code requested at 100x80 keeps the output at 100x80, with scale min(4,
    // 3) = 3, left padding (100-69)/2 = 15 and top padding (80-69)/2 = 5. A requested size smaller
    // than the code, or zero, yields the code's own size at scale 1.
    int scaleX = outputWidth / originalWidth ;
    int scaleY = outputHeight / originalHeight;
    int scale = Math.min(scaleX, scaleY);

    int padLeft = (outputWidth - (originalWidth * scale)) / 2 ;
    int padTop = (outputHeight - (originalHeight * scale)) / 2 ;
    BitMatrix output = new BitMatrix(outputWidth, outputHeight);

    for (int inputY = 0, outputY = padTop; inputY < originalHeight; inputY++, outputY += scale) {
      for (int inputX = 0, outputX = padLeft; inputX < originalWidth; inputX++, outputX += scale) {
        // Only set modules are drawn, each as a scale-by-scale block at its padded position.
        if (matrix.get(inputX, inputY)) {
          output.setRegion(outputX, outputY, scale, scale);
        }
      }
    }
    return output;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) {
    // The defaults ISO-8859-1, 33 and 0 go unchanged to AztecEncoder.encode when no hint overrides
    // them. Hint values are read through toString, so a non-numeric value makes Integer.parseInt
    // throw NumberFormatException, and an unknown charset name makes Charset.forName throw.
    Charset charset = StandardCharsets.ISO_8859_1;
    int eccPercent = 33;
    int layers = 0;
    if (hints != null) {
      if (hints.containsKey(EncodeHint.CHARACTER_SET)) {
        charset = Charset.forName(hints.get(EncodeHint.CHARACTER_SET).toString());
      }
      if (hints.containsKey(EncodeHint.ERROR_CORRECTION)) {
        eccPercent = Integer.parseInt(hints.get(EncodeHint.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHint.AZTEC_LAYERS)) {
        layers = Integer.parseInt(hints.get(EncodeHint.AZTEC_LAYERS).toString());
      }
    }

    return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
  }
}
