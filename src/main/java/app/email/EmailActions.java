package app.email;

import core.ViewContract;

public interface EmailActions extends ViewContract {

    /**
     * emailId is passed unchanged to the remote verification call.
     */
    void verifyEmail(String code, int emailId, String email);

    void addEmail(String email);
}
