/*
 * Reads a raw resource into a String line by line and closes the stream afterwards, ignoring
 * errors on close.
 */
package app.util;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResourceText {
    public static String readRawResource(Resources res, int resourceId) {
        InputStream is = res.openRawResource(resourceId);
        String text = readStream(is);
        try {
            is.close();
        } catch (IOException ignore) {
        }
        return text;
    }

    private static String readStream(InputStream is) {
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder buffer = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing "\n", so "\r\n" endings become
                // "\n"; a read error stops reading and returns the text collected so far.
                buffer.append(line + "\n");
            }
        } catch (IOException ignore) {
        }
        return buffer.toString();
    }
}
