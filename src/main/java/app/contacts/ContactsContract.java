package app.contacts;

import core.ViewContract;

/**
 * Presenter contract bound in ActivityModule; it adds no actions to ViewContract.
 */
public interface ContactsContract extends ViewContract {
}
