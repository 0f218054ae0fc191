package addemails;

import addemailactivity.AddEmailActivityPresenter;
import dagger.internal.Factory;

/**
 * Builds a new AddEmailActivityPresenter on every get(); nothing is cached here.
 */
public final class AddEmailsPresenter_Factory implements Factory<AddEmailActivityPresenter> {

  public AddEmailsPresenter_Factory() {
  }

  @Override
  public AddEmailActivityPresenter get() {
    return newInstance();
  }

  public static AddEmailsPresenter_Factory create() {
    return new AddEmailsPresenter_Factory();
  }

  public static AddEmailActivityPresenter newInstance() {
    return new AddEmailActivityPresenter();
  }
}
