package registration;

import dagger.internal.Factory;

/**
 * Builds a new RegistrationPresenter on every get(); nothing is cached here.
 */
public final class RegistrationPresenter_Factory implements Factory<RegistrationPresenter> {

  public RegistrationPresenter_Factory() {
  }

  @Override
  public RegistrationPresenter get() {
    return newInstance();
  }

  public static RegistrationPresenter_Factory create() {
    return new RegistrationPresenter_Factory();
  }

  public static RegistrationPresenter newInstance() {
    return new RegistrationPresenter();
  }
}
