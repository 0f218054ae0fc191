package mvp;

import app.base.BasePresenter;

/**
 * Presenter of the main email screen itself; its fragments do the work.
 */
public class MainEmailView extends BasePresenter {
}
