package grouptypes;

import app.presenter.PresenterImpl;
import dagger.internal.Factory;

/**
 * Builds a new PresenterImpl on every get(); nothing is cached here.
 */
public final class GroupTypesPresenter_Factory implements Factory<PresenterImpl> {

  public GroupTypesPresenter_Factory() {
  }

  @Override
  public PresenterImpl get() {
    return newInstance();
  }

  public static GroupTypesPresenter_Factory create() {
    return new GroupTypesPresenter_Factory();
  }

  public static PresenterImpl newInstance() {
    return new PresenterImpl();
  }
}
