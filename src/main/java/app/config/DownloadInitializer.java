package app.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.DownloadProgress;
import app.download.DownloadResult;
import app.download.ProgressListener;
import app.download.Status;
import app.executor.ExecutorProvider;
import app.request.DownloadRequest;

/**
 * The queue of running downloads. Each request is fetched over HTTP into its folder and file
 * name on the download executor, reporting progress, then completes or fails.
 */
public class DownloadInitializer {
    private static final DownloadInitializer instance = new DownloadInitializer();
    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    public static DownloadInitializer getInstance() {
        return instance;
    }

    public static void initialize() {
        getInstance().requests.clear();
    }

    public void addRequest(DownloadRequest request) {
        requests.put(request.getResultCode(), request);
        request.setState(Status.QUEUED);
        request.setCreatedAt(System.currentTimeMillis());
        request.setFuture(ExecutorProvider.getInstance().getExecutorSupplier().getDownloadExecutor().submit(() -> download(request)));
    }

    public void removeRequest(DownloadRequest request) {
        requests.remove(request.getResultCode());
    }

    public void cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request != null) {
            request.stop();
            request.setState(Status.CANCELLED);
        }
    }

    private void download(DownloadRequest request) {
        if (request.getState() == Status.CANCELLED) {
            return;
        }
        request.setState(Status.RUNNING);
        long start = System.currentTimeMillis();
        File file = new File(request.getDirPath(), request.getFileName());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setRequestProperty("User-Agent", request.getUserAgent());
            if (request.getHeaders() != null) {
                for (Object entry : request.getHeaders().entrySet()) {
                    Map.Entry header = (Map.Entry) entry;
                    connection.addRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                DownloadResult result = new DownloadResult();
                result.setCode(code);
                result.setMessage(connection.getResponseMessage());
                request.fail(result);
                return;
            }
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (request.getState() == Status.CANCELLED) {
                        file.delete();
                        return;
                    }
                    out.write(buffer, 0, read);
                    written += read;
                    reportProgress(request, written, total);
                }
            }
            request.setDuration(System.currentTimeMillis() - start);
            request.complete();
        } catch (Exception e) {
            DownloadResult result = new DownloadResult();
            result.setError(e);
            result.setMessage(e.getMessage());
            request.fail(result);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void reportProgress(DownloadRequest request, long written, long total) {
        ProgressListener listener = request.getProgressListener();
        if (listener != null) {
            DownloadProgress progress = new DownloadProgress(written, total);
            ExecutorProvider.getInstance().getExecutorSupplier().getCallbackExecutor().execute(() -> listener.onProgress(progress));
        }
    }
}
