package app.analytics;

import java.io.File;

public abstract class CacheKeyGenerator {

    /**
     * The id of a download: the same url, folder and file name always give the same id
     */
    public static int generate(String url, String dirPath, String fileName) {
        return (url + File.separator + dirPath + File.separator + fileName).hashCode();
    }
}
