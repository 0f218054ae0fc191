package io.zenbedor.app.data.reloaded.api.responses;

/**
 * Interface fields are implicitly public static final int constants.
 */
public interface ErrorCode {

    int INVALID_ACCESS_TOKEN = 2;

    int EMAIL_NOT_ACTIVATED = 3;

    int EMAIL_ALREADY_USED = 4;

}
