/*
 * Integer codes for which contacts a responder rule targets, enforced at call sites through
 * ResponderRule's annotation.
 */
package io.zenbedor.app.model.reloaded.responder;

public interface ContactType {
    int CONTACT_TYPE_ALL_CONTACTS = 1;
    int CONTACT_TYPE_SELECTED_CONTACTS = 2;
    int CONTACT_TYPE_EXCLUDE_SELECTED_CONTACTS = 3;
}
