package app.imagecache;

public interface LoadCallback {
    void onSuccess();
    void onError(Exception e);
}
