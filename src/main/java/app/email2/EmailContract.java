/*
 * Actions a view triggers to add an email address and verify it.
 */
package app.email2;

import core.ViewContract;

public interface EmailContract extends ViewContract {

    void addEmail(String email);

    void verifyEmail(String code, int emailId, String email);
}
