package app.barcode.pdf417;

import app.barcode.pdf417.encoder.Pdf417Compaction;
import app.barcode.pdf417.encoder.Pdf417Encoder;

import app.barcode.BarcodeFormat;
import app.barcode.BarcodeWriter;
import app.barcode.EncodeHint;

import obvirel.BitMatrix;

import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements BarcodeWriter {
    /**
     * Copies a 0/1 image into a matrix with the margin on all four sides, flipping it vertically.
     * With margin 30 and 10 rows, the height is 70 and rows land at y = 39 down to 30. Only byte
     * value 1 sets a module. Needs at least one row.
     */
    private static BitMatrix toBitMatrix(byte[][] image, int margin) {
        BitMatrix bitMatrix = new BitMatrix((margin * 2) + image[0].length, (margin * 2) + image.length);
        bitMatrix.clear();
        int y = bitMatrix.getHeight() - margin;
        for (byte[] row : image) {
            int row2 = y - 1;
            for (int x = 0; x < image[0].length; x++) {
                if (row[x] == (byte) 1) {
                    bitMatrix.set(x + margin, row2);
                }
            }
            y = row2;
        }
        return bitMatrix;
    }

    /**
     * Renders once at 1x wide by 4x tall modules to choose orientation and scale, then renders
     * again at the final scale.
     */
    private static BitMatrix encodeBarcode(Pdf417Encoder encoder, String contents, int errorCorrection, int width, int height, int margin) {
        encoder.generateBarcode(contents, errorCorrection);
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
        // Rotates when the requested box and the barcode disagree on which side is longer.
        boolean autoRotate = height > width != originalScale[0].length < originalScale.length;
        if (autoRotate) {
            originalScale = rotateMatrix(originalScale);
        }
        // Uses the rotated sizes and integer division. For example, a 400x200 box and a 100x50
        // base give scale 4. The smaller axis wins so both fit.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = scaleX < scaleY ? scaleX : scaleY;
        // At scale 0 or 1 the base matrix is used even if it is larger than the requested box.
        if (scale <= 1) {
            return toBitMatrix(originalScale, margin);
        }
        // Re-renders from the unrotated encoder matrix with the same 1:4 ratio (scale << 2), so
        // the rotation has to be applied again.
        byte[][] scaledMatrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
        if (autoRotate) {
            scaledMatrix = rotateMatrix(scaledMatrix);
        }
        return toBitMatrix(scaledMatrix, margin);
    }

    /**
     * Rotates 90 degrees clockwise: row i becomes column rows-1-i, and the result is cols x rows.
     */
    private static byte[][] rotateMatrix(byte[][] matrix) {
        byte[][] rotated = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{matrix[0].length, matrix.length});
        for (int i = 0; i < matrix.length; i++) {
            int ii = (matrix.length - i) - 1;
            for (int j = 0; j < matrix[0].length; j++) {
                rotated[j][ii] = matrix[i][j];
            }
        }
        return rotated;
    }

    @Override // app.barcode.BarcodeWriter
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map map) {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }
        Pdf417Encoder encoder = new Pdf417Encoder();
        int margin = 30;
        int errorCorrectionLevel = 2;
        if (map != null) {
            EncodeHint encodeHint = EncodeHint.PDF417_COMPACT;
            if (map.containsKey(encodeHint)) {
                encoder.setCompact(Boolean.valueOf(map.get(encodeHint).toString()));
            }
            EncodeHint encodeHint2 = EncodeHint.PDF417_COMPACTION;
            if (map.containsKey(encodeHint2)) {
                encoder.setCompaction(Pdf417Compaction.valueOf(map.get(encodeHint2).toString()));
            }
            EncodeHint encodeHint3 = EncodeHint.PDF417_DIMENSIONS;
            if (map.containsKey(encodeHint3)) {
                android.support.v4.media.session.b_2.a(map.get(encodeHint3));
                throw null;
            }
            EncodeHint encodeHint4 = EncodeHint.MARGIN;
            if (map.containsKey(encodeHint4)) {
                margin = Integer.parseInt(map.get(encodeHint4).toString());
            }
            EncodeHint encodeHint5 = EncodeHint.ERROR_CORRECTION;
            if (map.containsKey(encodeHint5)) {
                errorCorrectionLevel = Integer.parseInt(map.get(encodeHint5).toString());
            }
            EncodeHint encodeHint6 = EncodeHint.CHARACTER_SET;
            if (map.containsKey(encodeHint6)) {
                encoder.setEncoding(Charset.forName(map.get(encodeHint6).toString()));
            }
        }
        return encodeBarcode(encoder, contents, errorCorrectionLevel, width, height, margin);
    }
}
