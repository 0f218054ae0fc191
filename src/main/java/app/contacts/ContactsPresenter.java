package app.contacts;

import app.base.BasePresenter;

public class ContactsPresenter extends BasePresenter implements ContactsContract {
}
