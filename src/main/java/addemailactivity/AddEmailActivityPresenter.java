package addemailactivity;

import app.base.BasePresenter;

/**
 * Presenter of the sender email screen itself; its fragments do the work.
 */
public class AddEmailActivityPresenter extends BasePresenter {
}
