/*
 * Writes the Lazy presenter handle directly into the fragment's package-private presenterProvider
 * field.
 */
package onboarding;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class ConnectServicesFragmentInjector implements MembersInjector {
    public static void injectPresenter(ConnectServicesFragment target, Lazy injectedValue) {
        target.presenterProvider = injectedValue;
    }
}
