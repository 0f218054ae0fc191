package app.util2;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import io.zenbedor.app.MyApplication;

/**
 * Reads a whole text file (such as an imported CSV) as UTF-8. A file that cannot be read gives
 * null.
 */
public abstract class FileTextReader {

    public static String readUri(Uri uri) {
        try (InputStream in = MyApplication.getInstance().getContentResolver().openInputStream(uri)) {
            return read(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    public static String readText(Uri uri) {
        return readUri(uri);
    }

    public static String readText(File file) {
        return readFile(file);
    }

    public static String readTextFromUri(Uri uri) {
        return readUri(uri);
    }

    public static String readTextFromFile(File file) {
        return readFile(file);
    }

    public static String readFromUri(Uri uri) {
        return readUri(uri);
    }

    public static String readFromFile(File file) {
        return readFile(file);
    }
}
