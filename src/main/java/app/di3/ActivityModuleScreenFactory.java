/*
 * Supplies Screen by handing the provider's BaseScreen through ActivityModule.bindScreen.
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import javax.inject.Provider;
import screenbase.BaseScreen;
import screenbase.Screen;

public final class ActivityModuleScreenFactory implements Factory<Screen> {
  private final ActivityModule module;

  private final Provider<BaseScreen> provider;

  public ActivityModuleScreenFactory(ActivityModule module, Provider<BaseScreen> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Screen get() {
    // Each get takes a BaseScreen from the provider; none is kept here.
    return proxy(module, provider.get());
  }

  public static ActivityModuleScreenFactory create(ActivityModule module,
      Provider<BaseScreen> provider) {
    return new ActivityModuleScreenFactory(module, provider);
  }

  public static Screen proxy(ActivityModule instance, BaseScreen implementation) {
    // Returns the BaseScreen typed as Screen, or throws NullPointerException if the provider gave
    // null.
    return Preconditions.checkNotNullFromProvides(instance.bindScreen(implementation));
  }
}
