package app.imagecache;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Interface for performing HTTP requests.
 */
public interface HttpClient {

    /**
     * @return the response for the given request.
     */
    Response execute(Request request) throws IOException;
}
