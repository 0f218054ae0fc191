/*
 * Static helper that Dagger-generated code can call to store the Lazy presenter provider into the
 * activity's package-visible field.
 */
package io.zenbedor.app.ui.group.grouptypes;

import dagger.Lazy;
import dagger.MembersInjector;

public abstract class GroupsTypesListActivityInjector implements
    MembersInjector<GroupsTypesListActivity> {
  public static void injectPresenterProvider(GroupsTypesListActivity instance,
      Lazy presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
