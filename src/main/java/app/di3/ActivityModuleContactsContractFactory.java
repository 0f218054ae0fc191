package app.di3;

import app.contacts.ContactsContract;
import app.contacts.ContactsPresenter;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory that supplies ContactsContract by taking a ContactsPresenter from its provider and
 * passing it through ActivityModule.bindContactsContract.
 */
public final class ActivityModuleContactsContractFactory implements Factory<ContactsContract> {
  private final ActivityModule module;

  private final Provider<ContactsPresenter> provider;

  public ActivityModuleContactsContractFactory(ActivityModule module,
      Provider<ContactsPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ContactsContract get() {
    // Asks the provider on every call, so whether callers share one presenter depends on that
    // provider, not on this factory.
    return proxy(module, provider.get());
  }

  public static ActivityModuleContactsContractFactory create(ActivityModule module,
      Provider<ContactsPresenter> provider) {
    return new ActivityModuleContactsContractFactory(module, provider);
  }

  public static ContactsContract proxy(ActivityModule instance,
      ContactsPresenter implementation) {
    // checkNotNullFromProvides throws NullPointerException when the binding returns null, which
    // happens only for a null presenter.
    return Preconditions.checkNotNullFromProvides(instance.bindContactsContract(implementation));
  }
}
