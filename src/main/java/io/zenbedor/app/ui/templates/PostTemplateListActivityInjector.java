/*
 * Hands the activity its injected LocalDataSource by writing the activity's package-visible
 * dataSource field directly, with no checks.
 */
package io.zenbedor.app.ui.templates;

import dagger.MembersInjector;

import io.zenbedor.app.data.datasource.LocalDataSource;

public abstract class PostTemplateListActivityInjector implements MembersInjector {
    public static void injectDataSource(PostTemplateListActivity activity, LocalDataSource dataSource) {
        activity.dataSource = dataSource;
    }
}
