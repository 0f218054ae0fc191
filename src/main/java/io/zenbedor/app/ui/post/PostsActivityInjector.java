/*
 * Static setters through which dependency injection writes the three package-private fields of
 * PostsActivity; the Lazy set by setPresenterProvider is what PostsActivity.createView resolves
 * into the presenter.
 */
package io.zenbedor.app.ui.post;

import android.content.Context;

import dagger.Lazy;
import dagger.MembersInjector;

import io.zenbedor.app.data.preferences.PreferencesHelper;

public abstract class PostsActivityInjector implements MembersInjector<PostsActivity> {

    public static void setContext(PostsActivity target, Context context) {
        target.context = context;
    }

    public static void setPreferencesHelper(PostsActivity target, PreferencesHelper helper) {
        target.preferencesHelper = helper;
    }

    public static void setPresenterProvider(PostsActivity target, Lazy provider) {
        target.presenterProvider = provider;
    }

}
