/*
 * Dagger helpers that write the fragment's injected Context and Lazy presenter straight into its
 * package-private fields, one field per helper.
 */
package io.zenbedor.app.ui.schedule.schedulefacebook;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

import app.post.presenter.SchedulePostActions;

public abstract class ScheduleFbFragment_MembersInjector implements MembersInjector<ScheduleFbFragment> {
  public static void injectContext(ScheduleFbFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectPresenter(
      ScheduleFbFragment instance, Lazy<SchedulePostActions> presenter) {
    instance.presenterProvider = presenter;
  }
}
