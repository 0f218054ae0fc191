package io.zenbedor.app.ui.group.grouptypes;

import Z6.a_2;
import Z6.b_2;

/**
 * The static setter assigns the package-private presenterProvider field, so this class must stay
 * in the activity's package.
 */
public abstract class GroupsTypesListActivityInjector implements
    b_2 {
  public static void injectPresenterProvider(GroupsTypesListActivity instance,
      a_2 presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
