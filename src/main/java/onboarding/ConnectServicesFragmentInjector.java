package onboarding;

import Z6.a_2;
import Z6.b_2;

public abstract class ConnectServicesFragmentInjector implements b_2 {
    public static void injectPresenter(ConnectServicesFragment target, a_2 injectedValue) {
        // Writes the package-private field directly, so that field must not become private.
        target.presenterProvider = injectedValue;
    }
}
