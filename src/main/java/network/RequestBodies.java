package network;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The same bodies as RequestUtils, under the names some callers use.
 */
public abstract class RequestBodies {

    public static RequestBody fromJson(String json) {
        return RequestUtils.toRequestBody(json);
    }

    public static MultipartBody.Part createPart(String name, String path) {
        return RequestUtils.createFilePart(name, path);
    }
}
