/*
 * Dagger helper that writes the Lazy presenter straight into the activity's package-private field.
 */
package io.zenbedor.app.ui.schedule.schedulefacebook;

import dagger.Lazy;
import dagger.MembersInjector;

import app.post.presenter.LocalPostActions;

public abstract class ScheduleFbActivity_MembersInjector implements MembersInjector<ScheduleFbActivity> {
  public static void injectPresenter(
      ScheduleFbActivity instance, Lazy<LocalPostActions> presenter) {
    instance.presenterProvider = presenter;
  }
}
