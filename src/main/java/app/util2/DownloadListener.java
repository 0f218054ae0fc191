/*
 * Callbacks for one download's saved path, failure message or progress value.
 */
package app.util2;

public interface DownloadListener {
    void onSuccess(String path);
    void onFailure(String msg);
    void onProgress(int progress);
}
